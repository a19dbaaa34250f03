package com.seldelix.appmodes.home.infos;

import seldelix.modeafrique.R;

import android.view.View;

import butterknife.Unbinder;

import d2.b_2;
import d2.c_2;

public class InfosFragment_ViewBinding implements Unbinder {
    private InfosFragment target;

    private View developerNameView;

    /**
     * The click listener captures target, so the view keeps the fragment reachable until unbind()
     * clears it.
     */
    public InfosFragment_ViewBinding(final InfosFragment target, View source) {
        this.target = target;

        View view;
        view = c_2.b(source, R.id.developper_name, "method 'gotToDeveloperPage'");
        developerNameView = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void b(View v) {
                target.gotToDeveloperPage();
            }
        });
    }

    @Override
    public void unbind() {
        InfosFragment target = this.target;
        // The second call to unbind() fails here, because target is nulled below on the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // Removing the listener drops the view's reference to the fragment.
        developerNameView.setOnClickListener(null);
        developerNameView = null;
    }
}
