/*
 * Shows a swipeable list of models to rate, one page each, and passes each rating to the
 * presenter. Loading starts in onCreateView, and the page number is kept in currentRequest. The
 * presenter answers through onNotesLoaded or showError. A rating from the adapter goes to
 * submitRating. onRatingSubmitted then moves to the next page, asks for the next batch with first
 * set to false, or shows the end view. The notes list is shared with the adapter, so new items are
 * appended here and the adapter is only told to refresh.
 */
package com.seldelix.appmodes.home.notes;

import seldelix.modeafrique.R;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import models.Modele;

import notescontract.NotesView;

import requests.NotesRequest;
import requests.RatingRequest;

import utils.AdManager;

public class NotesFragment extends Fragment implements NotesView, NotesPagerAdapter.RatingListener {

    @BindView(R.id.viewpager)
    CustomViewPager mViewPager;
    @BindView(R.id.no_more_item)
    View no_more_item;
    @BindView(R.id.error_layout)View error_layout;
    @BindView(R.id.loading_layout)View loading_view;
    @BindView(R.id.txt_error)TextView txtError;

    /**
     * Whether the server reports more models than are held. It starts true so the first load is
     * not blocked, and it is recomputed on each non-empty load.
     */
    private boolean hasMore = true;
    private NotesPresenter presenter;
    private NotesPagerAdapter adapter;
    private List<Modele> notes;
    /**
     * Reused across loads, so its page number, advanced after each batch, carries into the next
     * fetch and into retry.
     */
    private NotesRequest currentRequest;


    private ProgressDialog progressDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.note_models_fragment, container, false);
        // Binding comes before the presenter starts loading, because its callbacks touch the bound
        // views.
        ButterKnife.bind(this, v);

        presenter = new NotesPresenter();
        presenter.attachView(this);

        progressDialog = new ProgressDialog(getContext(), R.style.AppCompatAlertDialogStyle);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.loading));

        // The same list instance goes to the adapter. It is only appended to, never replaced, so
        // the pager keeps seeing what is added.
        notes = new ArrayList<>();
        adapter = new NotesPagerAdapter(notes, this);
        mViewPager.setAdapter(adapter);

        currentRequest = new NotesRequest();
        presenter.loadNotes(currentRequest, true);
       return v;
    }

    @Override
    public void showError(String message) {
        progressDialog.dismiss();
        if (message != null) {
            txtError.setText(message);
        }
        error_layout.setVisibility(View.VISIBLE);
        loading_view.setVisibility(View.GONE);
        mViewPager.setVisibility(View.GONE);
        no_more_item.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        error_layout.setVisibility(View.GONE);
        loading_view.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.GONE);
        no_more_item.setVisibility(View.GONE);
    }

    @Override
    public void onRatingChanged(Modele modele, float rating) {
        RatingRequest request = new RatingRequest();
        request.setModeleId(modele.getId());
        request.setRating(rating);
        presenter.submitRating(request);
    }

    @Override
    public void onNotesLoaded(List<Modele> newItems, int total, boolean first) {
        // With a total of 0, nothing is appended and the page is not advanced, so a retry asks for
        // the same page.
        if (total == 0) {
           loading_view.setVisibility(View.GONE);
           no_more_item.setVisibility(View.VISIBLE);
            return;
        }
        notes.addAll(newItems);
        hasMore = notes.size() < total;
        adapter.notifyDataSetChanged();
        // Example: after a first batch of 10 with a total of 25, hasMore is true and the page goes
        // up by one, so the next load fetches the following batch.
        currentRequest.setPage(currentRequest.getPage() + 1);
        hasMore = total > notes.size();
        // A later batch is only requested from the last page after a rating. The pager therefore
        // moves onto the first new item and closes the dialog from showProgress. The interstitial
        // callback does nothing.
        if (!first) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
            progressDialog.dismiss();
            if (AdManager.getInstance().shouldShowInterstitial())
                AdManager.getInstance().showInterstitial(getActivity(), NotesFragment::noOp);
        } else {
            error_layout.setVisibility(View.GONE);
            loading_view.setVisibility(View.GONE);
            mViewPager.setVisibility(View.VISIBLE);
            no_more_item.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posts the menu title string on the default EventBus each time the screen comes back to
        // the foreground.
        EventBus.getDefault().post(getString(R.string.noter_menu));
    }

    private static void noOp() {}
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void showProgress() {
        progressDialog.show();
    }

    @Override
    public void onRatingSubmitted() {
        progressDialog.dismiss();
        // Moves to the next loaded model if there is one. On the last one it fetches the next page
        // when more were reported, and otherwise shows the end view. Example: at item 9 of 10, 9+1
        // is not below 10, so the next batch loads.
        if (mViewPager.getCurrentItem() + 1 < notes.size())
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
        else {
            if (hasMore) {
                presenter.loadNotes(currentRequest, false);
            } else {
                error_layout.setVisibility(View.GONE);
                loading_view.setVisibility(View.GONE);
                mViewPager.setVisibility(View.GONE);
                no_more_item.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick
    void retry() {
        presenter.loadNotes(currentRequest, true);
    }
}
