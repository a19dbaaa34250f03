/*
 * Makes the two network calls behind the rating screen, fetching a page of models and sending one
 * rating, and reports each outcome to the attached view. Each call first puts the view into a busy
 * state, then enqueues the request so the reply arrives on a callback. HTTP errors and missing
 * bodies become a generic error message, while transport failures that are IOExceptions get the
 * connectivity message.
 */
package com.seldelix.appmodes.home.notes;

import seldelix.modeafrique.R;

import com.seldelix.appmodes.SeldelixApp;

import java.io.IOException;

import base.BasePresenter;

import network.AppBootstrap;

import notescontract.NotesView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import requests.NotesRequest;
import requests.RatingRequest;

import responses.NotesResponse;
import responses.RatingResponse;

public class NotesPresenter extends BasePresenter<NotesView> {


    /**
     * first picks the full loading view for an initial or retried load, and the dialog for a
     * follow-up page. It is passed through to onNotesLoaded so the view can tell the two apart.
     * The view must be attached when this is called.
     */
    void loadNotes(NotesRequest request, boolean first) {
         if (first)
            view.showLoading();
         else
            view.showProgress();

        AppBootstrap.getApi()
                .fetchNotes(request)
                .enqueue(new Callback<NotesResponse>() {
                    @Override
                    public void onResponse(Call<NotesResponse> call, Response<NotesResponse> response) {
                        // The view is checked in each callback because the reply may arrive after
                        // it has been cleared.
                        if (response.isSuccessful() && view != null) {
                            NotesResponse notesResponse = response.body();
                            if (notesResponse != null) {
                                view.onNotesLoaded(notesResponse.getItems(), notesResponse.getTotal(), first);
                            }
                            else
                                view.showError(SeldelixApp.getInstance().getString(R.string.technical_error));
                        } else if (view != null)
                            view.showError(SeldelixApp.getInstance().getString(R.string.technical_error));
                    }

                    @Override
                    public void onFailure(Call<NotesResponse> call, Throwable t) {
                        if (view != null) {
                            // Retrofit reports network problems such as no connection as
                            // IOException. Other failures, such as a body that cannot be parsed,
                            // get the generic message.
                            view.showError(t instanceof IOException ?
                                    SeldelixApp.getInstance().getString(R.string.message_connectivity) :
                                    SeldelixApp.getInstance().getString(R.string.technical_error)
                            );
                        }
                    }
                });
    }
    /**
     * Submits a rating for a modele.
     *
     * @param request The rating to send.
     */
    void submitRating(RatingRequest request) {
        // Needs an attached view. The dialog shown here is dismissed by onRatingSubmitted or
        // showError.
        view.showProgress();

        AppBootstrap.getApi()
                .sendRating(request)
                .enqueue(new Callback<RatingResponse>() {
                    @Override
                    public void onResponse(Call<RatingResponse> call, Response<RatingResponse> response) {
                        if (response.isSuccessful() && view != null) {
                            RatingResponse ratingResponse = response.body();
                            // A 2xx reply counts only when its body reports success. A null body
                            // or a false flag becomes the generic error.
                            if (ratingResponse != null && ratingResponse.isSuccess())
                                view.onRatingSubmitted();
                            else
                                view.showError(SeldelixApp.getInstance().getString(R.string.technical_error));
                        } else if (view != null) {
                            view.showError(SeldelixApp.getInstance().getString(R.string.technical_error));
                        }
                    }

                    @Override
                    public void onFailure(Call<RatingResponse> call, Throwable t) {
                        if (view != null) {
                            view.showError(t instanceof IOException
                                    ? SeldelixApp.getInstance().getString(R.string.message_connectivity) :
                                    SeldelixApp.getInstance().getString(R.string.technical_error));
                        }
                    }
                });
    }
}
