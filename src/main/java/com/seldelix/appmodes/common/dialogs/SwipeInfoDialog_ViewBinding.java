/*
 * Connects the ok view of a SwipeInfoDialog to removeSwipeInfo, and detaches it on unbind.
 */
package com.seldelix.appmodes.common.dialogs;

import seldelix.modeafrique.R;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SwipeInfoDialog_ViewBinding implements Unbinder {
  private SwipeInfoDialog target;

  private View okView;

  public SwipeInfoDialog_ViewBinding(final SwipeInfoDialog target, View source) {
    this.target = target;

    View view;
    // The message names the method, so a missing ok id reports which binding failed.
    view = Utils.findRequiredView(source, R.id.ok, "method 'removeSwipeInfo'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.removeSwipeInfo();
      }
    });
  }


  /**
   * Clears the target and removes the listener so the view no longer calls the dialog.
   */
  public void unbind() {
    target = null;

    okView.setOnClickListener(null);
    okView = null;
  }
}
