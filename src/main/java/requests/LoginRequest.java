package requests;

/**
 * Body of the login call.
 */
public class LoginRequest {

    private String provider;

    public void setProvider(String provider) {
        this.provider = provider;
    }
}
