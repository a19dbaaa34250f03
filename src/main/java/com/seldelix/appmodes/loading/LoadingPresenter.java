package com.seldelix.appmodes.loading;

import seldelix.modeafrique.R;

import androidx.preference.PreferenceManager;

import com.seldelix.appmodes.SeldelixApp;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

import java.io.IOException;

import base.BasePresenter;

import loadingcontract.LoadingView;

import network.AppBootstrap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import requests.LoginRequest;

import responses.LoginResponse;

import utils.AppUtils;
import utils.Session;

/**
 * A single presenter instance outlives activity recreation, and each new Loading attaches itself
 * to it.
 */
public class LoadingPresenter extends BasePresenter<LoadingView> {

    private static LoadingPresenter instance;

    /**
     * Created lazily on the first call; every later call returns the same object.
     */
    public static LoadingPresenter getInstance() {
        if (instance == null) {
            instance = new LoadingPresenter();
        }
        return instance;
    }

    /**
     * Authenticates to the application server.
     *
     * @param response The response from FirebaseAuth.
     */
    private void authenticateWithServer(AuthResult response) {
        // The session user id is set before the server call, so it stays set even when the server
        // login fails.
        Session.userId = response.getUser().getUid();
        LoginRequest request = new LoginRequest();
        request.setProvider(Session.PROVIDER);

        AppBootstrap.getApi()
                .login(request)
                .enqueue(new Callback<LoginResponse>() {
                    @Override
                    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {

                        // The screen may have closed while the login was under way.
                        if (view == null) return;
                        LoginResponse loginResponse = response.body();
                        // A missing body or a false success flag counts as a failed login and is
                        // shown with no message.
                        if (loginResponse == null || !loginResponse.isSuccess())
                            view.showError(null);
                        else
                            view.onLoginSucceeded(loginResponse);
                    }

                    @Override
                    public void onFailure(Call<LoginResponse> call, Throwable t) {
                        if(view != null) {
                            // Only network failures get a message; all other errors pass null.
                            view.showError(t instanceof IOException
                                    ? SeldelixApp.getInstance().getString(R.string.message_connectivity) : null);
                        }
                    }
                });
    }

    private void onAuthFailed(Exception e) {
           if (view != null)
            view.showError(e instanceof IOException ?
                    SeldelixApp.getInstance().getString(R.string.message_connectivity) : null);
    }

    /**
     * Checks if the user is authenticated, signing in first when no user is present.
     */
    void checkAuthentication() {
        // The loading state comes first, so a retry from the error screen hides the error layout.
        view.showLoading();
        // With no user, or no token stored because the server login failed, a sign-in task runs
        // first, with success passed to authenticateWithServer and failure to onAuthFailed.
        // Otherwise stored credentials are used.
        if (FirebaseAuth.getInstance().getCurrentUser() == null || !PreferenceManager
                .getDefaultSharedPreferences(SeldelixApp.getInstance()).contains(AppUtils.KEY_AUTH_TOKEN)) {
            FirebaseAuth.getInstance().signInAnonymously()
                    .addOnSuccessListener(this::authenticateWithServer)
                    .addOnFailureListener(this::onAuthFailed);
        } else {
            view.onAlreadyLoggedIn();
        }
    }

}
