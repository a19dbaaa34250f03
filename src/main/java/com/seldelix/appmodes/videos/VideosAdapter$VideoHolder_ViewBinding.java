/*
 * Binds the three views a VideoHolder uses from its item view, and clears them again. The
 * constructor looks each one up by id and fails if a view is missing, or if the video view is not
 * a VideoView. unbind nulls the fields and may run only once; a second call throws.
 */
package com.seldelix.appmodes.videos;

import seldelix.modeafrique.R;

import android.view.View;
import android.widget.VideoView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class VideosAdapter$VideoHolder_ViewBinding implements Unbinder {
  private VideosAdapter.VideoHolder target;

  public VideosAdapter$VideoHolder_ViewBinding(VideosAdapter.VideoHolder target, View source) {
    this.target = target;

    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", VideoView.class);
    target.loading_layout = Utils.findRequiredView(source, R.id.loading_view, "field 'loading_layout'");
    target.error_layout = Utils.findRequiredView(source, R.id.error_layout, "field 'error_layout'");
  }

  @Override
  public void unbind() {
    VideosAdapter.VideoHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoView = null;
    target.loading_layout = null;
    target.error_layout = null;
  }
}
