/*
 * Connects the ok view of an OfflineInfoDialog to its removeOfflineInfo method, and detaches it on
 * unbind.
 */
package com.seldelix.appmodes.common.dialogs;

import seldelix.modeafrique.R;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OfflineInfoDialog_ViewBinding implements Unbinder {
  private OfflineInfoDialog target;

  /**
   * Kept so unbind can remove the listener from the same view.
   */
  private View okView;

  public OfflineInfoDialog_ViewBinding(final OfflineInfoDialog target, View source) {
    this.target = target;

    View view;
    // Clicks on R.id.ok go through the debounced listener to removeOfflineInfo.
    view = Utils.findRequiredView(source, R.id.ok, "method 'removeOfflineInfo'");
    okView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.removeOfflineInfo();
      }
    });
  }


  public void unbind() {
    target = null;

    okView.setOnClickListener(null);
    okView = null;
  }
}
