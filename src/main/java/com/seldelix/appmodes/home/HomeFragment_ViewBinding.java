/*
 * Connects HomeFragment.mTabLayout to the TabLayout with id tab_layaout inside the given view,
 * checking its type, and clears the field again on unbind.
 */
package com.seldelix.appmodes.home;

import seldelix.modeafrique.R;

import android.view.View;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;

import butterknife.internal.Utils;

public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;

        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layaout, "field 'mTabLayout'", TabLayout.class);
    }

    @Override
    public void unbind() {
        HomeFragment target = this.target;
        // A second unbind fails here because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabLayout = null;
    }
}
