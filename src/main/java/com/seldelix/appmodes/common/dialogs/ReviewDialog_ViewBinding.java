/*
 * Connects the annuler and review views of a ReviewDialog to annuler and goToPlayStore, and
 * removes both listeners on unbind.
 */
package com.seldelix.appmodes.common.dialogs;

import seldelix.modeafrique.R;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ReviewDialog_ViewBinding implements Unbinder {
  private ReviewDialog target;

  private View annulerView;

  private View reviewView;

  public ReviewDialog_ViewBinding(final ReviewDialog target, View source) {
    this.target = target;

    // One local is reused for both lookups; each view is also kept in its own field for unbind.
    View view;
    view = Utils.findRequiredView(source, R.id.annuler, "method 'annuler'");
    annulerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.annuler();
      }
    });
    // A missing review id in the layout makes this lookup fail, even after the first listener is
    // set.
    view = Utils.findRequiredView(source, R.id.review, "method 'goToPlayStore'");
    reviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.goToPlayStore();
      }
    });
  }


  /**
   * Clears the target first, then removes each listener so the views stop calling into the dialog.
   */
  public void unbind() {
    target = null;

    annulerView.setOnClickListener(null);
    annulerView = null;
    reviewView.setOnClickListener(null);
    reviewView = null;
  }
}
