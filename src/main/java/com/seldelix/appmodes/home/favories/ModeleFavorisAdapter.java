/*
 * Displays favourite models in a RecyclerView, one modele_view cell per ListItem, and opens
 * FavorisActivity for a tapped cell. Each cell prefers a bitmap saved on the device under the
 * model's file name and falls back to downloading the image URL with Picasso. The holder is an
 * inner class, so it uses the adapter's context both for bitmap loading and for starting the
 * activity.
 */
package com.seldelix.appmodes.home.favories;

import seldelix.modeafrique.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seldelix.appmodes.favories_viewer.FavorisActivity;
import com.squareup.picasso.Picasso;

import base.BaseRecyclerAdapter;
import base.BaseViewHolder;

import java.util.List;

import models.ListItem;
import models.Modele;

import utils.AppUtils;

public class ModeleFavorisAdapter extends BaseRecyclerAdapter {

    private Context context;

    protected ModeleFavorisAdapter(Context context, List<ListItem> items) {
        super(items);
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.modele_view, parent, false);
        return new ModeleHolder(itemView);
    }

    /**
     * Views are bound once per holder in the constructor, and bind then refills them for whichever
     * item the recycled holder shows next.
     */
    class ModeleHolder extends BaseViewHolder<ListItem<Modele>> {

        @BindView(R.id.image_modele)
        ImageView illustration;
        @BindView(R.id.modele_views)
        TextView modele_views;
        @BindView(R.id.modele_reviews)
        TextView modele_reviews;
        @BindView(R.id.lyt_stats)
        View lyt_stats;

        protected ModeleHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(ListItem<Modele> item) {
            Modele modele = item.getData();
            lyt_stats.setVisibility(View.GONE); //Don't display stats for favories

            // A null result selects the network path below.
            Bitmap bitmap = AppUtils.loadBitmap(context, modele.getFileName());
            if (bitmap != null) {
                // A load that this recycled cell started earlier must not replace the file.
                Picasso.get().cancelRequest(illustration);
                illustration.setImageBitmap(bitmap);
            } else {
                Picasso.get()
                        .load(modele.getImageUrl())
                        .into(illustration);
            }
            itemView.setOnClickListener(this::openFavoris);
        }

        private void openFavoris(View view) {
            Intent intent = new Intent(context, FavorisActivity.class);
            // The extra carries the cell's current position in the adapter's list rather than any
            // field of the model.
            intent.putExtra(FavorisActivity.KEY_SELECTED_MODELE, getAdapterPosition());
            context.startActivity(intent);
        }
    }
}
