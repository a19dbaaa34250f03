/*
 * Callbacks the videos screen implements: loading states, the first and next pages with the
 * server's total, a downloaded video's bytes to open or share, and status messages.
 */
package mvp;

import java.util.List;

import model.VideoInfo;

/**
 * The videos screen as VideosPresenter drives it.
 */
public interface VideosView {

    void showLoading();

    void showError(String message);

    void showProgress();

    void hideProgress();

    void onFirstPageLoaded(List<VideoInfo> data, int total);

    void onNextPageLoaded(List<VideoInfo> data, int total);

    void openVideo(byte[] video);

    void shareVideo(byte[] video);

    void onStatusMessage(String message);
}
