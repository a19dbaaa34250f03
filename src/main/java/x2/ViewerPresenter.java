/*
 * Drives one ViewerContract between attach and detach through two asynchronous API calls. loadPage
 * asks for that page in the repository's paging sort order and answers the view once per reply;
 * replies arriving after detach are dropped. trackEvent fires the action and ignores both
 * outcomes.
 */
package x2;

import base.BasePresenter;
import data.DataRepository;
import network.AppBootstrap;
import params.VideoAction;
import responses.NotesResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads further pages of models for the viewer and sends the actions it counts.
 */
public class ViewerPresenter {

    private ViewerContract view;

    public static ViewerPresenter create() {
        return new ViewerPresenter();
    }

    public void attach(ViewerContract view) {
        this.view = view;
    }

    public void detach() {
        view = null;
    }

    /**
     * Fetches that page in the grid's sort order; an empty page leaves the viewer as it is.
     */
    public void loadPage(int page) {
        // A view must be attached here; this call is not guarded like the callbacks below.
        view.showLoading();
        AppBootstrap.getApi()
                .getModeles(page, DataRepository.getInstance().getPaging().getSortOrder())
                .enqueue(new Callback<NotesResponse>() {
                    @Override
                    public void onResponse(Call<NotesResponse> call, Response<NotesResponse> response) {
                        // The reply can come after detach, when there is no view left to update.
                        if (view == null) return;
                        NotesResponse body = response.body();
                        // Three outcomes: success with items calls showItems; success with an
                        // empty list calls hideLoading(null); an HTTP error calls hideLoading with
                        // BasePresenter's message for a null throwable.
                        if (response.isSuccessful() && body != null && !body.getItems().isEmpty())
                            view.showItems(body.getItems());
                        else
                            view.hideLoading(response.isSuccessful() ? null : BasePresenter.message(null));
                    }

                    @Override
                    public void onFailure(Call<NotesResponse> call, Throwable t) {
                        // A network failure passes its throwable to BasePresenter for the message
                        // shown.
                        if (view != null)
                            view.hideLoading(BasePresenter.message(t));
                    }
                });
    }

    /**
     * Sends the action; its result is not awaited.
     */
    public void trackEvent(VideoAction action) {
        // Both callbacks are empty, so a failed send is neither retried nor reported.
        AppBootstrap.getApi().sendAction(action).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
            }
        });
    }
}
