/*
 * Shows a vertically paged feed of videos that moves on by itself, loads pages through a
 * presenter, and lets the user like, download or share the video on screen. onCreateView wires the
 * pager, adapter and presenter, then asks for the first page. The presenter answers through the
 * VideosView callbacks, which append items, track whether more pages exist and advance the
 * PageCursor. When a video ends, the fragment reports a view, then scrolls to the next item,
 * fetches the next page, or shows the end screen. Download and share first ask for storage
 * permissions; the returned bytes are written under the public Downloads folder and handed to
 * another app through a FileProvider URI.
 */
package com.seldelix.appmodes.videos;

import seldelix.modeafrique.R;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seldelix.appmodes.SeldelixApp;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import utils.AdManager;

import models.ListItem;
import model.VideoInfo;

import mvp.VideosPresenter;
import mvp.VideosView;

import params.PageCursor;
import params.VideoAction;

public class VideosFragment extends Fragment implements VideosView,
        VideosAdapter.VideoListener, RecyclerViewPager.OnPageChangedListener {

    @BindView(R.id.pager)
    RecyclerViewPager pager;

    @BindView(R.id.error_layout)
    View error_layout;

    @BindView(R.id.loading_view)
    View loading_view;

    @BindView(R.id.no_more_item)
    View no_more_item;

    @BindView(R.id.floating_action_menu)
    View floating_action_menu;

    @BindView(R.id.floating_action_download)
    FloatingActionButton floating_action_download;

    @BindView(R.id.floating_action_share)
    FloatingActionButton floating_action_share;

    @BindView(R.id.floating_action_like)
    FloatingActionButton floating_action_like;

    @BindView(R.id.ic_back)
    ImageView ic_back;

    @BindView(R.id.txt_error)
    TextView txtError;

    private VideosAdapter adapter;
    private LinearLayoutManager layoutManager;
    private VideosPresenter presenter;
    private PageCursor pageCursor;
    /**
     * Set after each page as loaded count < total. It is false until the first non-empty page, so
     * reaching the end fetches nothing before that.
     */
    private boolean hasMorePages;
    /**
     * Kept in the same order as the adapter's items, so a pager position also indexes this list.
     * It stays null if the first page is empty.
     */
    private List<VideoInfo> videoItems;
    /**
     * The video view that the lifecycle methods pause, restart and suspend. It stays null until a
     * page change or an action-button tap sets it.
     */
    private VideoView currentVideoView;
    /**
     * The video that likes, view reports, downloads and the saved file name refer to. It is set
     * when a video completes or an action button is tapped.
     */
    private VideoInfo currentVideo;
    /**
     * Not cancelable, so it stays on screen until a presenter callback or a save path dismisses
     * it.
     */
    private ProgressDialog progressDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View root = inflater.inflate(R.layout.videos_fragment, container, false);
        ButterKnife.bind(this, root);
        progressDialog = new ProgressDialog(getContext(), R.style.AppCompatAlertDialogStyle);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.loading));

        presenter = new VideosPresenter();
        presenter.attachView(this);

        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        pager.setLayoutManager(layoutManager);

        // The hosting activity must be a VideosActivity, or this cast throws.
        adapter = new VideosAdapter(new ArrayList<>(),this, (VideosActivity) getActivity());
        pager.setAdapter(adapter);

        pager.addOnPageChangedListener(this);


        pageCursor = new PageCursor();

        pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false only when the pager cannot move further down.
                // Together with the idle state, this means the user has stopped on the last item,
                // so the next page is requested.
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerViewPager.SCROLL_STATE_IDLE) {
                    loadNextPage();
                }
            }
        });

        //get videos list
        presenter.getVideos(pageCursor);


        return root;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with onStart: playback of the last tracked video pauses while the fragment is
        // hidden and resumes when it is shown again.
        if (currentVideoView != null)
            currentVideoView.pause();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (currentVideoView != null)
            currentVideoView.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (currentVideoView != null)
            currentVideoView.suspend();
    }

    @Override
    public void onFirstPageLoaded(List<VideoInfo> data, int total) {
        //if no data
        if (total == 0) {
            loading_view.setVisibility(View.GONE);
            no_more_item.setVisibility(View.VISIBLE);
            return;
        }
        videoItems = new ArrayList<>();
        videoItems.addAll(data);

        List<ListItem> items = wrapVideos(data);
        adapter.getItems().addAll(items);
        adapter.notifyDataSetChanged();

        error_layout.setVisibility(View.GONE);
        loading_view.setVisibility(View.GONE);
        pager.setVisibility(View.VISIBLE);
        floating_action_menu.setVisibility(View.VISIBLE);
        // Example: total 25 with a first page of 10 gives 10 < 25, so more pages exist; the cursor
        // then moves up by one so the next request asks for the following page.
        hasMorePages = videoItems.size() < total;
        pageCursor.setPage(pageCursor.getPage() + 1);


    }

    @Override
    public void onNextPageLoaded(List<VideoInfo> data, int total) {
        // Example: with 10 loaded and total 25, a second page of 10 gives 20 < 25, so hasMorePages
        // stays true; a third page of 5 gives 25, which sets it false.
        videoItems.addAll(data);
        List<ListItem> items = wrapVideos(data);
        adapter.getItems().addAll(items);
        adapter.notifyDataSetChanged();
        hasMorePages = videoItems.size() < total;
        pageCursor.setPage(pageCursor.getPage() + 1);
        //go to next video
        pager.smoothScrollToPosition(pager.getCurrentPosition() + 1);


        // An interstitial shows only if one is already loaded; nothing waits for an ad here.
        if (AdManager.getInstance().isInterstitialLoaded()) {
            AdManager.getInstance().showInterstitial(getActivity(), () -> {/*Do nothing*/});
        }
        progressDialog.dismiss();

    }

    @Override
    public void showError(String message) {
        // A null message keeps whatever text the error view already shows.
        if (message != null)
            txtError.setText(message);
        error_layout.setVisibility(View.VISIBLE);
        loading_view.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        // Hides the pager and action buttons while a page request runs; onFirstPageLoaded shows
        // them again.
        floating_action_menu.setVisibility(View.GONE);
        loading_view.setVisibility(View.VISIBLE);
        pager.setVisibility(View.GONE);
    }

    @Override
    public void showProgress() {
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        progressDialog.dismiss();
    }


    /**
     * Wraps each VideoInfo in a ListItem in the same order, so adapter positions match videoItems
     * indices.
     */
    private List<ListItem> wrapVideos(List<VideoInfo> data) {
        List<ListItem> items = new ArrayList<>();
        for (VideoInfo item : data)
            items.add(new ListItem(item));
        return items;
    }


    @Override
    public void onVideoPrepared(VideoInfo info) {
        floating_action_menu.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingStarted() {
        // The adapter calls this on every bind and onVideoPrepared once the player is ready, so
        // the action buttons are hidden between those two points.
        floating_action_menu.setVisibility(View.GONE);
    }

    @Override
    public void onVideoCompleted(int position) {

        // The video is taken from the pager's current position, not from the position argument.
        // The view report goes out before the next step is chosen.
        currentVideo = videoItems.get(pager.getCurrentPosition()) ;

        VideoAction action = new VideoAction();
        action.setAction("views");
        action.setVideoId(currentVideo.getId());
        presenter.sendAction(action);

        // Example: with 10 items, position 8 scrolls to 9. Position 9 fetches the next page when
        // more exist, and onNextPageLoaded then scrolls forward. Otherwise the end screen replaces
        // the pager.
        if (position < (adapter.getItemCount() - 1))
            pager.smoothScrollToPosition(position + 1);
        else if (hasMorePages)
            presenter.getMoreVideos(pageCursor);
        else {
            pager.setVisibility(View.GONE);
            no_more_item.setVisibility(View.VISIBLE);
        }

    }



    @Override
    public void openVideo(byte[] video) {
        try {
            // An empty path means storage was not mounted or the write failed; both branches
            // dismiss the progress dialog.
            String path = saveToDownloads(video);
            if (!path.isEmpty()) {
                progressDialog.dismiss();
                File file = new File(path);
                Intent videoIntent = new Intent(Intent.ACTION_VIEW);
                if (getContext() == null) return;
                // The authority is the package name plus ".provider". It must match a FileProvider
                // the app declares, or getUriForFile throws.
                Uri fileUri = FileProvider.getUriForFile(getContext(),
                        getContext().getApplicationContext().getPackageName() + ".provider", file);
                videoIntent.setDataAndType(fileUri, "video/*");
                // setFlags replaces any earlier flags before the read grant is added, so the app
                // that opens the URI can read the file.
                videoIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                videoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext())
                        .setCancelable(false)
                        .setTitle(getString(R.string.succes))
                        .setMessage(getString(R.string.video_download_ok))
                        .setPositiveButton(getString(R.string.ouvrir_video), (dialogInterface, i) ->
                                onOpenVideoClicked(videoIntent, dialogInterface, i))
                        .setNegativeButton(getString(R.string.fermer), null);

                // The success dialog appears only after the interstitial step calls back. Opening
                // the video then goes through startOrSayNoApp.
                AdManager.getInstance().showInterstitial(getActivity(), builder::show);

            } else
                progressDialog.dismiss();
        } catch (ActivityNotFoundException e) {
            progressDialog.dismiss();
            Toast.makeText(getActivity(), R.string.aucune_app_pour_lirevideo,
                    Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * The message itself is ignored; this callback only ends the progress dialog.
     */
    @Override
    public void onStatusMessage(String message) {
        progressDialog.dismiss();
    }

    /**
     * Called from the scroll listener; it does nothing until a page shows that more items exist.
     */
    private void loadNextPage() {
        if (hasMorePages) {
            presenter.getMoreVideos(pageCursor);
        }
    }

    @OnClick
    void retry() {
        // Retries with the same cursor, which advances only after a page has loaded.
        presenter.getVideos(pageCursor);
    }




    @Override
    public void OnPageChanged(int oldPosition, int newPosition) {
        // Uses the pager's current position rather than newPosition to find the page's VideoView.
        currentVideoView = layoutManager.findViewByPosition(pager.getCurrentPosition())
                .findViewById(R.id.video_view);
    }

    @OnClick
    void clickDownload(View view) {

        if(currentVideoView == null){
            currentVideoView = layoutManager.findViewByPosition(pager.getCurrentPosition()).findViewById(R.id.video_view);

        }

        currentVideoView.pause();
        currentVideo = videoItems.get(pager.getCurrentPosition()) ;

        switch (view.getId()) {
            case R.id.floating_action_share:
                // The flag passed on tells the download whether to share the video (true) or save
                // and open it (false).
                requestStorageAndSave(true);
                break;
            case R.id.floating_action_download:
                requestStorageAndSave(false);
                break;
            case R.id.floating_action_like:
                VideoAction action = new VideoAction();
                action.setAction("favories");
                action.setVideoId(currentVideo.getId());
                presenter.sendAction(action);
                break;
            default:
                break;
        }

    }

    @OnClick
    void back() {
        getActivity().onBackPressed();
    }

    private String saveToDownloads(byte[] video) {
        // The name is taken from the last '/' onward, including that slash. For example, a URL
        // ending in "/v/clip.mp4" gives "/clip.mp4", which resolves inside the download folder.
        String mediaName = currentVideo.getUrl().substring(currentVideo.getUrl().lastIndexOf("/"));

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String baseDir = String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
            String directoryPath = baseDir + File.separator +
                    SeldelixApp.getInstance().getString(R.string.download_folder);

            File file = new File(directoryPath);
            // An existing file with the same name is deleted first, so the new bytes replace it
            // completely.
            file.mkdirs();
            File outputFile = new File(file, mediaName);
            if (outputFile.exists()) {
                outputFile.delete();
            }
            try {
                outputFile.createNewFile();
                try (FileOutputStream output = new FileOutputStream(outputFile)) {
                    output.write(video);
                    output.flush();
                }

                // Registers the written file with the media scanner so media listings pick it up;
                // the scanner takes its type from the file's extension.
                MediaScannerConnection.scanFile(getContext(), new String[]{
                                outputFile.toString()}, null,
                        null);
                // The returned path is built from the same folder and name as outputFile, so
                // callers can rebuild the File from it.
                directoryPath = directoryPath + File.separator + mediaName;
                return directoryPath;
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getContext(), getString(R.string.technical_error), Toast.LENGTH_SHORT).show();
                return "";
            }

        } else {
            return "";
        }
    }

    private void requestStorageAndSave(boolean isShare) {

        // Asks for both storage permissions; callbacks run on the calling thread. A full grant
        // starts the download, and a permanent denial of either permission leads to the settings
        // dialog. Both checks run independently.
        Dexter.withActivity(getActivity())
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {

                if (report.areAllPermissionsGranted()) {
                    presenter.downloadVideo(currentVideo.getId(), isShare);
                }

                // check for permanent denial of any permission
                if (report.isAnyPermissionPermanentlyDenied()) {
                    // show alert dialog navigating to Settings
                    showPermissionDialog();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // Goes straight on to the system prompt without showing a rationale first.
                token.continuePermissionRequest();
            }
        })
                .withErrorListener(error -> onPermissionError(error))
                .onSameThread()
                .check();
    }


    private void onPermissionError(DexterError error) {
        Toast.makeText(getContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
    }

    /**
     * Offers to open this app's system settings page so the user can grant the storage permissions
     * by hand.
     */
    private void showPermissionDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setTitle(R.string.need_permissions);
        builder.setMessage(R.string.need_permissions_message);

        builder.setPositiveButton(R.string.goto_settings, (dialog, which) -> {
            onGotoSettingsClicked(dialog, which);
        });

        builder.setNegativeButton(R.string.cancel, (dialog, wich) -> dialog.cancel());
        builder.show();
    }

    private void onGotoSettingsClicked(DialogInterface dialog, int which) {
        dialog.cancel();
        openAppSettings();
    }

    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" scheme URI selects this app's details screen in system settings.
        Uri uri = Uri.fromParts("package", requireActivity().getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    @Override
    public void shareVideo(byte[] video) {

        try {
            String path = saveToDownloads(video);
            if (!path.isEmpty()) {
                progressDialog.dismiss();
                File file = new File(path);
                Intent videoIntent = new Intent(Intent.ACTION_SEND);
                if (getContext() == null) return;
                Uri fileUri = FileProvider.getUriForFile(getContext(),
                        getContext().getApplicationContext().getPackageName() + ".provider", file);
                videoIntent.setType("video/*");
                videoIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                videoIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                videoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                AdManager.getInstance().showInterstitial(getActivity(), () -> startShareIntent(videoIntent));

            } else
                progressDialog.dismiss();
        } catch (ActivityNotFoundException e) {
            progressDialog.dismiss();
            Toast.makeText(getActivity(), R.string.aucune_app_pour_lirevideo,
                    Toast.LENGTH_SHORT).show();
        }
    }


    private void startShareIntent(Intent intent) {
        startOrSayNoApp(intent);
    }
    private  void onOpenVideoClicked(Intent intent, DialogInterface dialogInterface, int i) {
        startOrSayNoApp(intent);
    }

    /** Both run from a later callback, outside the callers' catch, so each says itself when no app takes the video. */
    private void startOrSayNoApp(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), R.string.aucune_app_pour_lirevideo, Toast.LENGTH_SHORT).show();
        }
    }

}
