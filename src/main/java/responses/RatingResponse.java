/*
 * Rating call result parsed by Gson: only a success flag.
 */
package responses;

public class RatingResponse {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
