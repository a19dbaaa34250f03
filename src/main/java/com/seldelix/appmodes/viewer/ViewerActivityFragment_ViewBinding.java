/*
 * Connects ViewerActivityFragment's @BindView fields and @OnClick methods to the views of an
 * inflated layout. The constructor looks up each view by ID, fails with an exception naming the
 * field if one is missing or of the wrong type, stores it in the fragment and attaches a click
 * listener that calls the matching method. unbind undoes all of that once, and the clicked views
 * are kept only so their listeners can be removed.
 */
package com.seldelix.appmodes.viewer;

import seldelix.modeafrique.R;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ViewerActivityFragment_ViewBinding implements Unbinder {
  private ViewerActivityFragment target;

  private View downloadView;

  private View likeView;

  private View shareView;

  private View backView;

  /**
   * Reached from ButterKnife.bind in onCreateView, which finds this class by the fragment's class
   * name plus _ViewBinding.
   */
  public ViewerActivityFragment_ViewBinding(final ViewerActivityFragment target, View source) {
    this.target = target;

    View view;
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.floating_action_download, "field 'floating_action_download' and method 'download'");
    target.floating_action_download = Utils.castView(view, R.id.floating_action_download, "field 'floating_action_download'", FloatingActionButton.class);
    downloadView = view;
    // Clicks reach download() only through DebouncingOnClickListener.doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.download();
      }
    });
    view = Utils.findRequiredView(source, R.id.floating_action_share, "field 'floating_action_share' and method 'share'");
    target.floating_action_share = Utils.castView(view, R.id.floating_action_share, "field 'floating_action_share'", FloatingActionButton.class);
    shareView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap does not start two permission checks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.share();
      }
    });
    view = Utils.findRequiredView(source, R.id.floating_action_like, "field 'floating_action_like' and method 'like'");
    target.floating_action_like = Utils.castView(view, R.id.floating_action_like, "field 'floating_action_like'", FloatingActionButton.class);
    likeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.like();
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_back, "field 'ic_back' and method 'back'");
    target.ic_back = Utils.castView(view, R.id.ic_back, "field 'ic_back'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    ViewerActivityFragment target = this.target;
    // target doubles as the bound flag, so a second unbind fails fast instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's view fields are nulled so it no longer refers to views of the released
    // layout.
    target.viewpager = null;
    target.floating_action_download = null;
    target.floating_action_share = null;
    target.floating_action_like = null;
    target.ic_back = null;

    // Listeners are removed from the stored views so clicks no longer reach the fragment after
    // unbinding.
    downloadView.setOnClickListener(null);
    downloadView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    likeView.setOnClickListener(null);
    likeView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
