/*
 * Login result parsed by Gson: a success flag plus the returned token and user id.
 */
package responses;

public class LoginResponse {

    private boolean success;
    private String token;
    private String userId;

    public boolean isSuccess() {
        return success;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
