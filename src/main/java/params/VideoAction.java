package params;

/**
 * An action counted by the server (views, downloads, shares, favories) on a model or a video.
 */
public class VideoAction {

    private String modeleId;
    private String videoId;
    private String action;

    public void setModeleId(String modeleId) {
        this.modeleId = modeleId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
