package responses;

import java.util.List;

import model.VideoInfo;

/**
 * A page of videos and the total the server holds.
 */
public class VideosResponse {

    private List<VideoInfo> items;
    private int total;

    public List<VideoInfo> getItems() {
        return items;
    }

    public int getTotal() {
        return total;
    }
}
