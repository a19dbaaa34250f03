/*
 * Fetches pages of models for the grid through the repository's shared Paging, so the page number
 * and sort order come from there at request time. A fresh load resets to page 1 and reports an
 * empty list, a full page or an error. A further load appends its page or reports a load-more
 * failure.
 */
package presenter;

import base.BasePresenter;
import data.DataRepository;
import data.Paging;
import network.AppBootstrap;
import responses.NotesResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the models grid page by page, in the repository's sort order.
 */
public class ModelesPresenter extends BasePresenter<ModelesView> {

    public static ModelesPresenter create() {
        return new ModelesPresenter();
    }

    /**
     * Loads the first page again.
     */
    public void loadModeles() {
        view.showLoading();
        // Reset before fetchPage, which reads the shared Paging when it builds the request.
        DataRepository.getInstance().getPaging().setPage(1);
        fetchPage(new Callback<NotesResponse>() {
            @Override
            public void onResponse(Call<NotesResponse> call, Response<NotesResponse> response) {
                if (view == null) return;
                NotesResponse body = response.body();
                // A failed status is checked before emptiness, so showEmpty means the server
                // answered with no items.
                if (!response.isSuccessful() || body == null)
                    view.showError(message(null));
                else if (body.getItems().isEmpty())
                    view.showEmpty();
                else
                    view.showModeles(body.getItems(), body.getTotal());
            }

            @Override
            public void onFailure(Call<NotesResponse> call, Throwable t) {
                if (view != null) view.showError(message(t));
            }
        });
    }

    /**
     * Loads the page after the ones held.
     */
    public void loadMoreModeles() {
        // The page requested is whatever Paging holds now; this method never advances it.
        view.showLoadingDialog();
        fetchPage(new Callback<NotesResponse>() {
            @Override
            public void onResponse(Call<NotesResponse> call, Response<NotesResponse> response) {
                if (view == null) return;
                NotesResponse body = response.body();
                if (!response.isSuccessful() || body == null)
                    view.onLoadMoreFailed(message(null));
                else
                    view.appendModeles(body.getItems(), body.getTotal());
            }

            @Override
            public void onFailure(Call<NotesResponse> call, Throwable t) {
                if (view != null) view.onLoadMoreFailed(message(t));
            }
        });
    }

    /**
     * Reads the page and sort order at call time, so a change made before a call takes effect on
     * that call.
     */
    private void fetchPage(Callback<NotesResponse> callback) {
        Paging paging = DataRepository.getInstance().getPaging();
        AppBootstrap.getApi()
                .getModeles(paging.getPage(), paging.getSortOrder())
                .enqueue(callback);
    }
}
