/*
 * Drives the videos screen over the API. Each method calls the view first, then enqueues a
 * request, and its main-thread callback reports back only if a view is still attached. The first
 * page and later pages go to separate view callbacks. An error on the first load replaces the
 * screen, while a later error only shows a status message.
 */
package mvp;

import java.io.IOException;

import base.BasePresenter;
import network.AppBootstrap;
import okhttp3.ResponseBody;
import params.PageCursor;
import params.VideoAction;
import responses.VideosResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the videos page by page, sends the actions counted on them and fetches a video's bytes.
 */
public class VideosPresenter extends BasePresenter<VideosView> {

    /**
     * Must be called with a view attached, since view is used before the request starts.
     */
    public void getVideos(PageCursor cursor) {
        view.showLoading();
        AppBootstrap.getApi().getVideos(cursor.getPage()).enqueue(new Callback<VideosResponse>() {
            @Override
            public void onResponse(Call<VideosResponse> call, Response<VideosResponse> response) {
                if (view == null) return;
                VideosResponse body = response.body();
                // message(null) is not an IOException, so an HTTP error or an empty body shows the
                // technical error text.
                if (response.isSuccessful() && body != null)
                    view.onFirstPageLoaded(body.getItems(), body.getTotal());
                else
                    view.showError(message(null));
            }

            @Override
            public void onFailure(Call<VideosResponse> call, Throwable t) {
                if (view != null) view.showError(message(t));
            }
        });
    }

    public void getMoreVideos(PageCursor cursor) {
        view.showProgress();
        AppBootstrap.getApi().getVideos(cursor.getPage()).enqueue(new Callback<VideosResponse>() {
            @Override
            public void onResponse(Call<VideosResponse> call, Response<VideosResponse> response) {
                if (view == null) return;
                VideosResponse body = response.body();
                // On success, onNextPageLoaded is left to clear the progress; only the failure
                // paths hide it here.
                if (response.isSuccessful() && body != null) {
                    view.onNextPageLoaded(body.getItems(), body.getTotal());
                } else {
                    view.hideProgress();
                    view.onStatusMessage(message(null));
                }
            }

            @Override
            public void onFailure(Call<VideosResponse> call, Throwable t) {
                if (view == null) return;
                view.hideProgress();
                view.onStatusMessage(message(t));
            }
        });
    }

    /**
     * Sends the action; its result is not awaited.
     */
    public void sendAction(VideoAction action) {
        // Both outcomes are ignored, so a lost action is neither retried nor reported.
        AppBootstrap.getApi().sendAction(action).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
            }
        });
    }

    /**
     * Fetches the video's bytes, then hands them on to be shared or opened.
     */
    public void downloadVideo(String videoId, boolean isShare) {
        view.showProgress();
        AppBootstrap.getApi().downloadVideo(videoId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (view == null) return;
                // The try closes the body on every path. bytes() reads the whole file into memory
                // on the main thread, where the callbacks run.
                try (ResponseBody body = response.body()) {
                    // A failed status or an empty body becomes an IOException, so it joins read
                    // failures in the single catch below.
                    if (!response.isSuccessful() || body == null) throw new IOException("HTTP " + response.code());
                    if (isShare)
                        view.shareVideo(body.bytes());
                    else
                        view.openVideo(body.bytes());
                } catch (IOException e) {
                    view.onStatusMessage(message(null));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (view != null) view.onStatusMessage(message(t));
            }
        });
    }
}
