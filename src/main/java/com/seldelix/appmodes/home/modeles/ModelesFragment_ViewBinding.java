/*
 * Fills ModelesFragment's two RecyclerViews, its loading, error and empty views and its error text
 * from the inflated layout, and routes btn_retry clicks to retry(). unbind() reverses this: it
 * sets the fields to null and detaches the click listener.
 */
package com.seldelix.appmodes.home.modeles;

import seldelix.modeafrique.R;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ModelesFragment_ViewBinding implements Unbinder {
    private ModelesFragment target;

    private View retryView;

    public ModelesFragment_ViewBinding(final ModelesFragment target, View source) {
        this.target = target;

        View view;
        // Every lookup throws if its id is absent, and the AsType variants also throw if the view
        // has a different class, so a mismatched layout shows up when the fragment binds.
        target.recycler_modeles = Utils.findRequiredViewAsType(source, R.id.recycler_modeles, "field 'recycler_modeles'", RecyclerView.class);
        target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
        target.loading_layout = Utils.findRequiredView(source, R.id.loading_layout, "field 'loading_layout'");
        target.error_layout = Utils.findRequiredView(source, R.id.error_layout, "field 'error_layout'");
        target.txtError = Utils.findRequiredViewAsType(source, R.id.txt_error, "field 'txtError'", TextView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_retry, "method 'retry'");
        retryView = view;
        // DebouncingOnClickListener drops a click that arrives while a previous one is still
        // pending, so a quick double tap calls retry() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.retry();
            }
        });
    }

    @Override
    public void unbind() {
        ModelesFragment target = this.target;
        // A second unbind() throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.recycler_modeles = null;
        target.recycler_view = null;
        target.loading_layout = null;
        target.error_layout = null;
        target.txtError = null;
        target.emptyView = null;

        retryView.setOnClickListener(null);
        retryView = null;
    }
}
