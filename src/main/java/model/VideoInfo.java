package model;

/**
 * A video as the server sends it.
 */
public class VideoInfo {

    private String id;
    private String url;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
