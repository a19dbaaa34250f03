// Stand-in for Firebase Authentication (not served, and a sign-in service).
package com.google.firebase.auth;

public interface AuthResult {

    FirebaseUser getUser();
}
