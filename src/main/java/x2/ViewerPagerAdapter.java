/*
 * Builds one ImageView page per list entry for a ViewPager, reading each entry's data as a Modele.
 * A liked model is drawn from the bitmap AppUtils loads by its file name; otherwise, or when that
 * load returns null, Picasso fetches its image URL. The ImageView itself is the page key, so
 * isViewFromObject matches by identity.
 */
package x2;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;

import java.util.List;

import models.ListItem;
import models.Modele;
import utils.AppUtils;

/**
 * One page per model showing its image: a liked model's saved file, else its image URL.
 */
public class ViewerPagerAdapter extends PagerAdapter {

    private final Context context;
    /**
     * Held by reference, so getCount follows whatever list the caller passes.
     */
    private final List<ListItem> items;

    public ViewerPagerAdapter(Context context, List<ListItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Every entry must hold a Modele; any other data fails this cast.
        Modele modele = (Modele) items.get(position).getData();
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // A null bitmap, missing file or unliked model, falls through to the network image.
        Bitmap bitmap = modele.isLiked() ? AppUtils.loadBitmap(context, modele.getFileName()) : null;
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            Picasso.get().load(modele.getImageUrl()).into(imageView);
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
