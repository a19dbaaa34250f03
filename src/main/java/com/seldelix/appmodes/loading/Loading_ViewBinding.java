/*
 * Connects Loading's two layout fields and the retry button's click to the inflated views, and
 * clears them on unbind.
 */
package com.seldelix.appmodes.loading;

import seldelix.modeafrique.R;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class Loading_ViewBinding implements Unbinder {
  private Loading target;

  private View viewRetry;

  public Loading_ViewBinding(final Loading target, View source) {
    this.target = target;

    View view;
    // A missing id throws an exception naming the field.
    target.errorLayout = Utils.findRequiredView(source, R.id.error_layout, "field 'errorLayout'");
    target.mainContent = Utils.findRequiredView(source, R.id.main_content, "field 'mainContent'");
    view = Utils.findRequiredView(source, R.id.btn_retry, "method 'retry'");
    viewRetry = view;
    // Debounced, so a quick second tap does not start another authentication check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.retry();
      }
    });
  }

  @Override
  public void unbind() {
    Loading target = this.target;
    // The guard makes unbind single-use. The listener is cleared so the button no longer calls the
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.errorLayout = null;
    target.mainContent = null;

    viewRetry.setOnClickListener(null);
    viewRetry = null;
  }
}
