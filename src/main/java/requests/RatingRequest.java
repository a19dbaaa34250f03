package requests;

/**
 * Body of the rating call: the stars given to a model.
 */
public class RatingRequest {

    private String modeleId;
    private float rating;

    public void setModeleId(String modeleId) {
        this.modeleId = modeleId;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }
}
