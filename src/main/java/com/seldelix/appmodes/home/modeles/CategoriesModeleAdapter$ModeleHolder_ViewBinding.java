/*
 * Fills the catName field of a CategoriesModeleAdapter.ModeleHolder from its item view and clears
 * it again in unbind().
 */
package com.seldelix.appmodes.home.modeles;

import seldelix.modeafrique.R;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class CategoriesModeleAdapter$ModeleHolder_ViewBinding implements Unbinder {
    private CategoriesModeleAdapter.ModeleHolder target;

    public CategoriesModeleAdapter$ModeleHolder_ViewBinding(CategoriesModeleAdapter.ModeleHolder target, View source) {
        this.target = target;

        // Throws if cat_name is missing or is not a TextView.
        target.catName = Utils.findRequiredViewAsType(source, R.id.cat_name, "field 'catName'", TextView.class);
    }

    @Override
    public void unbind() {
        CategoriesModeleAdapter.ModeleHolder target = this.target;
        // Calling unbind() twice throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.catName = null;
    }
}
