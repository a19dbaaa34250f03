/*
 * Builds one page per model from a list it shares with its owner. Each page shows the model's
 * image, loaded through Picasso, and a rating bar. A page moves through loading, error and loaded
 * states as its image request progresses, and the rating bar stays hidden until the image arrives.
 * Each rating change goes to the RatingListener with that page's model. The page object returned
 * is its view, which isViewFromObject and destroyItem rely on.
 */
package com.seldelix.appmodes.home.notes;

import seldelix.modeafrique.R;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;

import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;

import models.Modele;

public class NotesPagerAdapter extends PagerAdapter {

    //----------------------------------------------
    // Inner Classes
    //----------------------------------------------

    /**
     * Listener for rating changes.
     */
    public interface RatingListener {
        /**
         * Receives the model of the page whose bar changed and the new value.
         */
        void onRatingChanged(Modele modele, float rating);
    }


    //----------------------------------------------
    // Attributes
    //----------------------------------------------

    private final List<Modele> notes;
    /**
     * The owner appends to this list and calls notifyDataSetChanged, and getCount reads its size
     * each time.
     */
    private final RatingListener listener;


    //----------------------------------------------
    // Constructor
    //----------------------------------------------

    public NotesPagerAdapter(List<Modele> notes, RatingListener listener) {
        this.notes = notes;
        this.listener = listener;
    }


    //----------------------------------------------
    // Listeners
    //----------------------------------------------

    private void dispatchRating(Modele modele, RatingBar rbView, float rating, boolean fromUser) {
        // The bar and fromUser are passed in but not read, so every change the bar reports is
        // forwarded.
        listener.onRatingChanged(modele, rating);
    }


    //----------------------------------------------
    // PagerAdapter
    //----------------------------------------------

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // position must be within the list. The model is captured by this page's listeners.
        Modele modele = notes.get(position);
        View v = LayoutInflater.from(container.getContext())
                .inflate(R.layout.note_modele_view, container, false);
         ImageView ivDisplay = v.findViewById(R.id.illustration);
        RatingBar rbView = v.findViewById(R.id.rating);
        View ratingLyt = v.findViewById(R.id.rating_lyt);
        View error_layout = v.findViewById(R.id.error_layout);
        View loading_layout = v.findViewById(R.id.loading_layout);
        // Per-page state switches: the loading view while fetching; the error view on failure,
        // with image and rating still hidden; image and rating on success.
        Target target = new Target() {

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                ivDisplay.setVisibility(View.GONE);
                ratingLyt.setVisibility(View.GONE);
                loading_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                loading_layout.setVisibility(View.GONE);
                error_layout.setVisibility(View.VISIBLE);
                e.printStackTrace();
            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                ivDisplay.setImageBitmap(bitmap);
                ivDisplay.setVisibility(View.VISIBLE);
                ratingLyt.setVisibility(View.VISIBLE);
                loading_layout.setVisibility(View.GONE);
            }
        };
        // A step of 1 snaps ratings to whole stars.
        rbView.setStepSize(1);
        //When the rate bar value changed
        rbView.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> this.dispatchRating(modele, ratingBar, rating, fromUser));

        // Picasso holds a Target only weakly, so the tag keeps this one reachable until the load
        // ends. Without it the callbacks could be lost and the page left on loading.
        ivDisplay.setTag(target);

        Picasso.get()
                .load(modele.getImageUrl())
                .into(target);
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view made by instantiateItem, which is the same object.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Read live from the shared list, so new items count once the owner has notified the
        // adapter.
        return notes.size();
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        return v == o;
    }
}
