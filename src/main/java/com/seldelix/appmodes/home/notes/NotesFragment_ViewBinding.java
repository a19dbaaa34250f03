/*
 * Connects NotesFragment's view fields and its retry click to views in the inflated layout, and
 * undoes that on unbind.
 */
package com.seldelix.appmodes.home.notes;

import seldelix.modeafrique.R;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NotesFragment_ViewBinding implements Unbinder {
  private NotesFragment target;

  private View viewRetry;

  public NotesFragment_ViewBinding(final NotesFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from the layout, and the message names the field.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", CustomViewPager.class);
    target.no_more_item = Utils.findRequiredView(source, R.id.no_more_item, "field 'no_more_item'");
    target.error_layout = Utils.findRequiredView(source, R.id.error_layout, "field 'error_layout'");
    target.loading_view = Utils.findRequiredView(source, R.id.loading_layout, "field 'loading_view'");
    target.txtError = Utils.findRequiredViewAsType(source, R.id.txt_error, "field 'txtError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_retry, "method 'retry'");
    viewRetry = view;
    // The debouncing listener drops further clicks while one is being handled, so a single burst
    // of taps does not start several retries.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.retry();
      }
    });
  }

  @Override
  public void unbind() {
    NotesFragment target = this.target;
    // A second unbind throws, because target was nulled on the first. The click listener is
    // removed so the retry view no longer calls into the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.no_more_item = null;
    target.error_layout = null;
    target.loading_view = null;
    target.txtError = null;

    viewRetry.setOnClickListener(null);
    viewRetry = null;
  }
}
