/*
 * Feeds a list of wrapped VideoInfo items to a pager, inflating one item view per video, and
 * reports playback to a VideoListener. When a holder is bound, it shows its loading view, tells
 * the listener loading started, and sets the video path. When the player is prepared, the holder
 * hides the loading view, reports the video and starts playing. On completion it reports its
 * adapter position and suspends the player. Tapping an item toggles between pause and play.
 */
package com.seldelix.appmodes.videos;

import seldelix.modeafrique.R;

import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import models.ListItem;
import model.VideoInfo;
import base.BaseRecyclerAdapter;
import base.BaseViewHolder;

import java.util.List;

public class VideosAdapter extends BaseRecyclerAdapter {

    private VideoListener listener;
    private VideosActivity activity;

    /**
     * The activity is kept only so each holder can hand its video load to the activity's UI
     * thread.
     */
    protected VideosAdapter(List<ListItem> list, VideoListener listener, VideosActivity activity) {
        super(list);
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item_view, parent, false);
        return new VideoHolder(view);
    }

    /**
     * Implemented by the fragment, which uses these calls to hide and show its action buttons and
     * to move to the next video.
     */
    public interface VideoListener {

        void onLoadingStarted();

        void onVideoCompleted(int position);

        void onVideoPrepared(VideoInfo video);
    }

    class VideoHolder extends BaseViewHolder<ListItem<VideoInfo>> {

        @BindView(R.id.video_view)
        VideoView mVideoView;

        @BindView(R.id.loading_view)
        View loading_layout;

        @BindView(R.id.error_layout)
        View error_layout;

        protected VideoHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Any tap on the item area pauses a playing video or starts a paused one.
            itemView.setOnClickListener(v -> togglePlayback(v));
        }

        @Override
        public void bind(ListItem<VideoInfo> item) {
            super.bind(item);
            final VideoInfo info = item.getData();

            // Both listeners are set again on every bind, replacing the ones from the item this
            // recycled holder showed before, so onPrepared reports the current item's info.
            mVideoView.setOnCompletionListener(mp -> onPlaybackCompleted(mp));
            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    loading_layout.setVisibility(View.GONE);
                    listener.onVideoPrepared(info);
                    mVideoView.start();
                }
            });

            loading_layout.setVisibility(View.VISIBLE);
            error_layout.setVisibility(View.GONE);
            listener.onLoadingStarted();
            // runOnUiThread runs loadVideo at once when already on the UI thread and posts it
            // otherwise. Setting the path starts preparation, which ends in the onPrepared
            // listener above.
            activity.runOnUiThread(() -> loadVideo(info));


        }

        private void loadVideo(VideoInfo info) {
            mVideoView.setVideoPath(info.getUrl());
        }

        private void onPlaybackCompleted(MediaPlayer mp) {
            // The fragment uses this position to choose the next item, fetch the next page, or
            // show the end screen.
            listener.onVideoCompleted(getAdapterPosition());
            // suspend releases the player after a video ends; a later bind sets the path again.
            mVideoView.suspend();
        }

        private void togglePlayback(View view) {

            if (mVideoView.isPlaying()) {
                mVideoView.pause();
            } else {
                mVideoView.start();
            }
        }
    }

}
