/*
 * Connects the developper_name view in an InfosFragment layout to its gotToDeveloperPage()
 * handler, and undoes that link in unbind(); ButterKnife.bind in InfosFragment creates it.
 */
package com.seldelix.appmodes.home.infos;

import seldelix.modeafrique.R;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class InfosFragment_ViewBinding implements Unbinder {
    private InfosFragment target;

    private View developerNameView;

    public InfosFragment_ViewBinding(final InfosFragment target, View source) {
        this.target = target;

        View view;
        // Throws if the layout has no developper_name view; the description string names the
        // handler in that error.
        view = Utils.findRequiredView(source, R.id.developper_name, "method 'gotToDeveloperPage'");
        developerNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotToDeveloperPage();
            }
        });
    }

    @Override
    public void unbind() {
        InfosFragment target = this.target;
        // A second unbind() call throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        developerNameView.setOnClickListener(null);
        developerNameView = null;
    }
}
