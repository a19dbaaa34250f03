/*
 * Shows a list footer row that is either a load-more button or a progress view, chosen by the
 * Boolean in its ListItem. The constructor binds the views. bind sets which of the two is visible
 * and wires the button so that a click calls the listener and then switches to progress. The
 * listener field is read at click time, so setListener may come before or after bind.
 */
package com.seldelix.appmodes.common.adapters;

import seldelix.modeafrique.R;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import base.BaseViewHolder;
import models.ListItem;

public class LoadMoreViewHolder extends BaseViewHolder<ListItem<Boolean>> {

    @BindView(R.id.load_more_btn)
    TextView loadMoreBtn;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.progress_view)
    View progressView;

    private LoadMoreListener listener;

    public interface LoadMoreListener {
        void onLoadMore();
    }

    public LoadMoreViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // Tints the spinner with the primary color; SRC_IN keeps the drawable's shape and replaces
        // only its color.
        progressBar.getIndeterminateDrawable()
                .setColorFilter(itemView.getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
    }

    public static LoadMoreViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.load_more_layout, parent, false);
        return new LoadMoreViewHolder(view);
    }

    private void showProgress() {
        loadMoreBtn.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void bind(ListItem<Boolean> item) {
        // true: a load is running, so the progress view replaces the button
        boolean showAsProgress = item.getData();
        loadMoreBtn.setVisibility(showAsProgress ? View.GONE : View.VISIBLE);
        progressView.setVisibility(showAsProgress ? View.VISIBLE : View.GONE);
        loadMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onLoadMore();
                    // Progress is shown only when a listener exists; with none, a click does
                    // nothing and the button stays.
                    showProgress();
                }
            }
        });
    }

    public void setListener(LoadMoreListener listener) {
        this.listener = listener;
    }
}
