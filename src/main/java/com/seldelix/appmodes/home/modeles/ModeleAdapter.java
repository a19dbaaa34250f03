/*
 * Feeds the modele grid. Rows of view type 0 are modele cells showing views, reviews and an image,
 * and any other view type becomes a LoadMoreViewHolder wired to the supplied load-more listener. A
 * tapped cell reports its adapter position to the OnModeleClickListener. A liked modele is drawn
 * from its locally stored bitmap when that loads, and otherwise from its image URL through
 * Picasso.
 */
package com.seldelix.appmodes.home.modeles;

import seldelix.modeafrique.R;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseRecyclerAdapter;
import base.BaseViewHolder;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seldelix.appmodes.SeldelixApp;
import com.seldelix.appmodes.common.adapters.LoadMoreViewHolder;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;

import models.ListItem;
import models.Modele;

import utils.AppUtils;

public class ModeleAdapter extends BaseRecyclerAdapter {
    public interface OnModeleClickListener {
        void onModeleClick(int position);
    }

    /**
     * The owner supplies both listeners; ModelesFragment passes itself for each.
     */
    private OnModeleClickListener listener;
    private LoadMoreViewHolder.LoadMoreListener loadMoreListener;

    public ModeleAdapter(List<ListItem> items, LoadMoreViewHolder.LoadMoreListener loadMoreListener, OnModeleClickListener listener) {
        super(items);
        this.listener = listener;
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // toItems in ModelesFragment tags modele rows 0 and footer rows 1, so the footer reaches
        // the else branch.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.modele_view, parent, false);
            return new ModeleHolder(view);
        } else {
            LoadMoreViewHolder loadMoreViewHolder = LoadMoreViewHolder.create(parent);
            loadMoreViewHolder.setListener(loadMoreListener);
            return loadMoreViewHolder;
        }
    }

    class ModeleHolder extends BaseViewHolder<ListItem<Modele>> {
        @BindView(R.id.modele_views) TextView modele_views;
        @BindView(R.id.modele_reviews) TextView modele_reviews;
        @BindView(R.id.image_modele) ImageView illustration;

        protected ModeleHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private String formatViews(String viewsStr) {
            // Throws NumberFormatException if the count is not a plain integer; below 1000 the
            // text is returned unchanged, so "999" stays "999".
            final int views = Integer.parseInt(viewsStr);
            if (views < 1000) {
                return viewsStr;
            } else {
                // Counts of 1000 and up are shown in thousands with a French decimal comma, for
                // example 2500 becomes "2,5 k".
                return String.format(Locale.FRANCE, "%.1f k", views / 1000.);
            }
        }

        @Override
        public void bind(ListItem<Modele> listItem) {
            final Modele modele = listItem.getData();
            this.modele_reviews.setText(modele.getReviews());
            this.modele_views.setText(formatViews(modele.getViews()));
            if (modele.isLiked()) {
                final Bitmap bitmap = AppUtils.loadBitmap(SeldelixApp.getInstance(), modele.getFileName());
                if (bitmap != null) {
                    // A load that this recycled cell started earlier must not replace the file.
                    Picasso.get().cancelRequest(this.illustration);
                    this.illustration.setImageBitmap(bitmap);
                } else {
                    // When loadBitmap returns null, the cell falls back to the image URL.
                    Picasso.get().load(modele.getImageUrl()).into(this.illustration);
                }
            } else {
                Picasso.get().load(modele.getImageUrl()).into(this.illustration);
            }
            itemView.setOnClickListener(view -> onItemClick(view));
        }

        private void onItemClick(View view) {
            // getAdapterPosition() is read at click time rather than bind time, so it reflects
            // moves since binding; it is RecyclerView.NO_POSITION when the holder is no longer
            // bound.
            listener.onModeleClick(getAdapterPosition());
        }
    }
}
