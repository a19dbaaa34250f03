package utils;

/**
 * Credentials of this run, sent with every API call.
 */
public final class Session {

    /** The sign-in provider that LoginRequest names. */
    public static final String PROVIDER = "anonymous";

    public static String authToken;
    public static String userId;

    private Session() {
    }
}
