/*
 * Looks up the views-count, reviews-count and image views of a ModeleAdapter.ModeleHolder, and
 * sets those fields to null in unbind().
 */
package com.seldelix.appmodes.home.modeles;

import seldelix.modeafrique.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class ModeleAdapter$ModeleHolder_ViewBinding implements Unbinder {
    private ModeleAdapter.ModeleHolder target;

    public ModeleAdapter$ModeleHolder_ViewBinding(ModeleAdapter.ModeleHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has the wrong type, and names the
        // field in the message.
        target.modele_views = Utils.findRequiredViewAsType(source, R.id.modele_views, "field 'modele_views'", TextView.class);
        target.modele_reviews = Utils.findRequiredViewAsType(source, R.id.modele_reviews, "field 'modele_reviews'", TextView.class);
        target.illustration = Utils.findRequiredViewAsType(source, R.id.image_modele, "field 'illustration'", ImageView.class);
    }

    @Override
    public void unbind() {
        ModeleAdapter.ModeleHolder target = this.target;
        // After unbinding, a second unbind() throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.modele_views = null;
        target.modele_reviews = null;
        target.illustration = null;
    }
}
