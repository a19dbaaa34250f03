package models;

/**
 * A model as the server sends it. liked and fileName are local: a liked model's image is saved
 * under fileName in the app's storage.
 */
public class Modele {

    private String id;
    private String imageUrl;
    private String views;
    private String reviews;
    private transient boolean liked;
    private transient String fileName;

    public Modele() {
    }

    public Modele(String id, String imageUrl, String fileName) {
        this.id = id;
        this.imageUrl = imageUrl;
        this.fileName = fileName;
        this.liked = true;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getViews() {
        return views;
    }

    public String getReviews() {
        return reviews;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
