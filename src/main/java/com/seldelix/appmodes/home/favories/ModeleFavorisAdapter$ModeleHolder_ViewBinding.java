/*
 * Looks up the four views of one favourite cell inside the cell's root view, stores them on the
 * holder, and nulls those fields on unbind. Each lookup fails when its id is missing from the
 * layout. The TextView and ImageView lookups also check the view type, while lyt_stats is stored
 * as a plain View with no type check. A second unbind throws because the first clears target.
 */
package com.seldelix.appmodes.home.favories;

import seldelix.modeafrique.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class ModeleFavorisAdapter$ModeleHolder_ViewBinding implements Unbinder {
    private ModeleFavorisAdapter.ModeleHolder target;

    public ModeleFavorisAdapter$ModeleHolder_ViewBinding(ModeleFavorisAdapter.ModeleHolder target, View source) {
        this.target = target;

        target.modele_views = Utils.findRequiredViewAsType(source, R.id.modele_views, "field 'modele_views'", TextView.class);
        target.illustration = Utils.findRequiredViewAsType(source, R.id.image_modele, "field 'illustration'", ImageView.class);
        target.lyt_stats = Utils.findRequiredView(source, R.id.lyt_stats, "field 'lyt_stats'");
        target.modele_reviews = Utils.findRequiredViewAsType(source, R.id.modele_reviews, "field 'modele_reviews'", TextView.class);
    }

    @Override
    public void unbind() {
        ModeleFavorisAdapter.ModeleHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.modele_views = null;
        target.illustration = null;
        target.lyt_stats = null;
        target.modele_reviews = null;
    }
}
