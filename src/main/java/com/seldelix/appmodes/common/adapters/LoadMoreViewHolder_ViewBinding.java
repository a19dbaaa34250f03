/*
 * Fills the three view fields of a LoadMoreViewHolder from its row view by id, and nulls them
 * again on unbind.
 */
package com.seldelix.appmodes.common.adapters;

import seldelix.modeafrique.R;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class LoadMoreViewHolder_ViewBinding implements Unbinder {
  private LoadMoreViewHolder target;

  public LoadMoreViewHolder_ViewBinding(LoadMoreViewHolder target, View source) {
    this.target = target;

    // findRequiredView fails when the id is absent from the view tree, and the AsType variant also
    // checks that the view has the given class.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.progressView = Utils.findRequiredView(source, R.id.progress_view, "field 'progressView'");
    target.loadMoreBtn = Utils.findRequiredViewAsType(source, R.id.load_more_btn, "field 'loadMoreBtn'", TextView.class);
  }

  public void unbind() {
    // A local copy lets the target field be cleared before the holder's fields are nulled.
    LoadMoreViewHolder target = this.target;
    this.target = null;

    target.progressBar = null;
    target.progressView = null;
    target.loadMoreBtn = null;
  }
}
