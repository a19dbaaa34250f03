/*
 * Binds the fragment's views and click handlers from its root view, and clears them again. The
 * constructor looks up each view by id, failing if one is missing or has the wrong type, and fills
 * the fragment's fields. The like, share and download buttons all call clickDownload, which tells
 * them apart by id; the back icon calls back and the retry button calls retry. unbind nulls every
 * field, removes each listener it set, and may run only once.
 */
package com.seldelix.appmodes.videos;

import seldelix.modeafrique.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VideosFragment_ViewBinding implements Unbinder {
  private VideosFragment target;

  /**
   * These five views are kept only so unbind can remove the click listeners set on them.
   */
  private View downloadView;

  private View shareView;

  private View likeView;

  private View backView;

  private View retryView;

  public VideosFragment_ViewBinding(VideosFragment target, View source) {
    this.target = target;

    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", RecyclerViewPager.class);
    target.error_layout = Utils.findRequiredView(source, R.id.error_layout, "field 'error_layout'");
    target.loading_view = Utils.findRequiredView(source, R.id.loading_view, "field 'loading_view'");
    target.no_more_item = Utils.findRequiredView(source, R.id.no_more_item, "field 'no_more_item'");
    target.floating_action_menu = Utils.findRequiredView(source, R.id.floating_action_menu, "field 'floating_action_menu'");
    View view;
    view = Utils.findRequiredView(source, R.id.floating_action_download, "field 'floating_action_download' and method 'clickDownload'");
    target.floating_action_download = Utils.castView(view, R.id.floating_action_download, "field 'floating_action_download'", FloatingActionButton.class);
    downloadView = view;
    // Wrapped in ButterKnife's debouncing listener, so a second click that arrives right after the
    // first is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDownload(p0);
      }
    });
    // Share is routed to the same handler as download; clickDownload chooses the action by the
    // clicked view's id.
    view = Utils.findRequiredView(source, R.id.floating_action_share, "field 'floating_action_share' and method 'clickDownload'");
    target.floating_action_share = Utils.castView(view, R.id.floating_action_share, "field 'floating_action_share'", FloatingActionButton.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDownload(p0);
      }
    });
    // Like also goes through clickDownload, which sends a like action instead of a download.
    view = Utils.findRequiredView(source, R.id.floating_action_like, "field 'floating_action_like' and method 'clickDownload'");
    target.floating_action_like = Utils.castView(view, R.id.floating_action_like, "field 'floating_action_like'", FloatingActionButton.class);
    likeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDownload(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_back, "field 'ic_back' and method 'back'");
    target.ic_back = Utils.castView(view, R.id.ic_back, "field 'ic_back'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.txtError = Utils.findRequiredViewAsType(source, R.id.txt_error, "field 'txtError'", TextView.class);
    // The retry button has no field on the fragment; it is looked up only to attach the retry
    // click.
    view = Utils.findRequiredView(source, R.id.btn_retry, "method 'retry'");
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retry();
      }
    });
  }

  @Override
  public void unbind() {
    VideosFragment target = this.target;
    // A second unbind throws here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.error_layout = null;
    target.loading_view = null;
    target.no_more_item = null;
    target.floating_action_menu = null;
    target.floating_action_download = null;
    target.floating_action_share = null;
    target.floating_action_like = null;
    target.ic_back = null;
    target.txtError = null;

    // Removing the listeners drops the views' references to the fragment, and clicks after unbind
    // do nothing.
    downloadView.setOnClickListener(null);
    downloadView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    likeView.setOnClickListener(null);
    likeView = null;
    backView.setOnClickListener(null);
    backView = null;
    retryView.setOnClickListener(null);
    retryView = null;
  }
}
