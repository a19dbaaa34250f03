/*
 * Fills the WebView field of a TermsDialog and connects its reject and accept views to the
 * matching methods, then undoes the click wiring on unbind.
 */
package com.seldelix.appmodes.common.dialogs;

import seldelix.modeafrique.R;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TermsDialog_ViewBinding implements Unbinder {
  private TermsDialog target;

  private View rejectView;

  private View acceptView;

  public TermsDialog_ViewBinding(final TermsDialog target, View source) {
    this.target = target;

    View view;
    // The field is set before the listeners, so onCreate can use webView right after binding.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.reject, "method 'reject'");
    rejectView = view;
    // Debounced, so a quick double tap cannot call reject twice and notify the listener twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.reject();
      }
    });
    view = Utils.findRequiredView(source, R.id.accept, "method 'accept'");
    acceptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.accept();
      }
    });
  }


  /**
   * Removes both listeners but leaves the dialog's webView field set.
   */
  public void unbind() {
    target = null;

    rejectView.setOnClickListener(null);
    rejectView = null;
    acceptView.setOnClickListener(null);
    acceptView = null;
  }
}
