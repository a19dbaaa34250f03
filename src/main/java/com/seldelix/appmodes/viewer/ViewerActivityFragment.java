/*
 * Shows the loaded models in a ViewPager and lets the user page through them, like or unlike the
 * current one, and download or share its image. The fragment is the view side of ViewerPresenter:
 * it asks the presenter for the next page and for event tracking, and is called back through
 * showLoading, showItems, onFileReady and onShareFailed. selectedPosition indexes both modelItems
 * and DataRepository's model list, which start equal and grow together in showItems. The
 * favourites database is open only between onResume and onPause, and like, unlike and showItems
 * all use it.
 */
package com.seldelix.appmodes.viewer;

import seldelix.modeafrique.R;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seldelix.appmodes.SeldelixApp;
import com.seldelix.appmodes.common.dialogs.OfflineInfoDialog;
import com.seldelix.appmodes.common.dialogs.SwipeInfoDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import h2.ViewerCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import models.ListItem;
import models.Modele;

import params.VideoAction;

import utils.AdManager;
import utils.AppUtils;
import v2.MediaHandler;
import v2.ShareAction;

import x2.ViewerContract;
import x2.ViewerPagerAdapter;
import x2.ViewerPresenter;

import data.DataRepository;

import formatting.TextFormatter;
import formatting.TranslationContext;

public class ViewerActivityFragment extends Fragment implements ViewPager.OnPageChangeListener, ViewerCallback, ViewerContract {

    /**
     * Argument key for the starting page index; ViewerActivity reads the same key from its launch
     * intent.
     */
    public static final String KEY_SELECTED_MODELE = "seldelix.modeafrique.viewer.SELECTED_MODELE";

    @BindView(R.id.viewpager)
    ViewPager viewpager;

    @BindView(R.id.floating_action_download)
    FloatingActionButton floating_action_download;

    @BindView(R.id.floating_action_share)
    FloatingActionButton floating_action_share;

    @BindView(R.id.floating_action_like)
    FloatingActionButton floating_action_like;

    @BindView(R.id.ic_back)
    ImageView ic_back;

    /**
     * Index of the page on screen, set from the arguments at creation and on every page change;
     * like, share and download all act on this index.
     */
    private int selectedPosition;
    /**
     * Pager items wrapping the models in the same order as DataRepository's list, so one index
     * serves both lists.
     */
    private List<ListItem> modelItems;
    private ProgressDialog loadingDialog;
    /**
     * Blocking spinner shown while an image is fetched for liking, sharing or viewing.
     */
    private ProgressDialog downloadDialog;

    /**
     * Opened in onResume() and closed in onPause(). Favourite lookups and updates only work between those two
     * calls.
     */
    protected TranslationContext database;
    private ViewerPagerAdapter pagerAdapter;
    private ViewerPresenter presenter;
    /** Picasso holds a target only weakly, so the like's image target is kept here until it answers. */
    private Target likeTarget;
    /** Runs the hints that onResume() schedules; onPause() cancels those not yet shown. */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        View view = layoutInflater.inflate(R.layout.fragment_viewer, viewGroup, false);

        ButterKnife.bind(this, view);

        presenter = ViewerPresenter.create();
        // The presenter is attached here and detached only in onDestroy.
        presenter.attach(this);

        // The index must fall inside the repository's list, as the like-state lookup below reads
        // it directly with get.
        selectedPosition = getArguments().getInt(KEY_SELECTED_MODELE, 0);

        // Snapshot of the models already loaded; later pages are appended in showItems rather than
        // rebuilding this list.
        modelItems = wrapItems(DataRepository.getInstance().getModeles());
        pagerAdapter = new ViewerPagerAdapter(getContext(), modelItems);

        viewpager.setAdapter(pagerAdapter);
        viewpager.setCurrentItem(selectedPosition);

        loadingDialog = new ProgressDialog(getContext(), R.style.AppCompatAlertDialogStyle);
        downloadDialog = new ProgressDialog(getContext(), R.style.AppCompatAlertDialogStyle);

        loadingDialog.setMessage(getString(R.string.loading));
        loadingDialog.setCancelable(false);
        downloadDialog.setCancelable(false);
        downloadDialog.setMessage(getString(R.string.download_progress));

        viewpager.setOnPageChangeListener(this);

        // The like button starts in the state of the starting model; onPageSelected keeps it in
        // step afterwards.
        if (DataRepository.getInstance().getModeles().get(selectedPosition).isLiked()) {
            floating_action_like.setImageResource(R.drawable.ic_liked);
        } else {
            floating_action_like.setImageResource(R.drawable.floating_like);
        }

        // The page listener is attached only above, after setCurrentItem, so onPageSelected() does not run for
        // the starting item. The prefetch on the last item is repeated here.
        if (selectedPosition == DataRepository.getInstance().getModeles().size() - 1) {
            presenter.loadPage(DataRepository.getInstance().getPaging().getPage());
        }

        VideoAction action = new VideoAction();

        // A failure while reading the model id or tracking is printed and swallowed, so the view
        // is still returned.
        try {

            action.setModeleId(DataRepository.getInstance().getModeles().get(selectedPosition).getId());
            action.setAction("views");

            presenter.trackEvent(action);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    @Override
    public void onPageSelected(int position) {

        // Reads from modelItems, the list the adapter shows, so the position refers to an item the
        // adapter holds.
        final Modele modele = (Modele) modelItems.get(position).getData();

        // The back icon is made visible on any page change, whatever its initial visibility.
        ic_back.setVisibility(View.VISIBLE);

        selectedPosition = position;

        if (modele.isLiked()) {
            floating_action_like.setImageResource(R.drawable.ic_liked);
        } else {
            floating_action_like.setImageResource(R.drawable.floating_like);
        }

        // Requests the page number held in Paging. showItems advances it only after a page
        // arrives.
        if (position == modelItems.size() - 1) {
            // Example: with 20 items loaded, selecting index 19 calls loadPage with Paging's
            // current page, say 2; once showItems appends the results the counter becomes 3.
            presenter.loadPage(DataRepository.getInstance().getPaging().getPage());
        }

        VideoAction action = new VideoAction();

        action.setModeleId(modele.getId());
        action.setAction("views");

        // Each page selection counts one "views" event for the model now shown.
        presenter.trackEvent(action);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @OnClick(R.id.ic_back)
    void back() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    @OnClick(R.id.floating_action_download)
    void download() {
        requestStoragePermission(false);
    }

    @OnClick(R.id.floating_action_share)
    void share() {
        requestStoragePermission(true);
    }

    @OnClick(R.id.floating_action_like)
    void like() {

        final Modele modele = (Modele) modelItems.get(selectedPosition).getData();

        if (modele.isLiked()) {

            // An already-liked model is unliked only after the user confirms in this dialog; the
            // negative button just closes it.
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(requireContext())
                    .setTitle(R.string.menu_favories)
                    .setMessage(getString(R.string.modele_in_favoris))
                    .setPositiveButton(getString(R.string.remove_from_favoris), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The favourite row is removed through the database opened in
                            // onResume, before the in-memory flags change.
                            new TextFormatter().removeFavorite(modele.getId(), database);
                            floating_action_like.setImageResource(R.drawable.floating_like);
                            // The flag is cleared on the repository entry and on the pager's
                            // model, then the repository is saved, so both lists and the stored
                            // data agree.
                            DataRepository.getInstance().getModeles().get(selectedPosition).setLiked(false);
                            modele.setLiked(false);
                            DataRepository.getInstance().save();
                            // Deletes the image saved at like time, found by the file name
                            // recorded then.
                            AppUtils.deleteFile(modele.getFileName());
                            Snackbar.make(getView(), getString(R.string.retrait_confirmation), Snackbar.LENGTH_LONG).show();
                        }
                    }).setNegativeButton(R.string.non, null);

            builder.show();

        } else {

            // The dialog stays up until Picasso answers; both the success and failure callbacks
            // dismiss it.
            downloadDialog.show();

            Picasso.get().load(modele.getImageUrl()).into(likeTarget = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                    String url = modele.getImageUrl();
                    // The file name is the part after the last slash: "images/robe.jpg" gives
                    // "robe.jpg"; with no slash lastIndexOf returns -1, plus 1 gives 0, and the
                    // whole URL is used.
                    String filename = url.substring(url.lastIndexOf("/") + 1);

                    // Let's save to disk first
                    AppUtils.saveImage(getContext(), bitmap, filename);

                    // The name is set before addFavorite, so the stored favourite records where
                    // the image was saved; unliking later deletes this file by that name.
                    modele.setFileName(filename);

                    new TextFormatter().addFavorite(modele, database);
                    DataRepository.getInstance().getModeles().get(selectedPosition).setLiked(true);
                    modele.setLiked(true);

                    floating_action_like.setImageResource(R.drawable.ic_liked);
                    DataRepository.getInstance().save();
                    downloadDialog.dismiss();

                    Snackbar.make(getView(), getString(R.string.modele_add_confirmation), Snackbar.LENGTH_SHORT).show();

                    VideoAction action = new VideoAction();

                    action.setModeleId(modele.getId());
                    action.setAction("favories");

                    // A "favories" event is tracked only on this success path.
                    presenter.trackEvent(action);
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                    // On failure nothing is saved and the like state is unchanged; only the dialog
                    // closes.
                    downloadDialog.dismiss();
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new database is opened on each onResume(), paired with the close in onPause().
        database = new TranslationContext(getContext());

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SeldelixApp.getInstance());

        // Both flags default to true when unset, so with fresh preferences only the swipe hint is
        // scheduled; the offline hint needs the swipe flag to be false.
        if (prefs.getBoolean(AppUtils.SWIPE_INFO_KEY, true)) {

            // Shown 500 ms later; if onPause runs first the hint is dropped and scheduled again on
            // the next onResume.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSwipeInfo();
                }
            }, 500);

        } else if (prefs.getBoolean(AppUtils.OFFLINE_INFO_KEY, true)) {

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showOfflineInfo();
                }
            }, 500);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pending hints are removed first, so none can open a dialog after the fragment has
        // paused.
        handler.removeCallbacksAndMessages(null);
        // Closes the instance opened in onResume, so database must not be used while paused.
        database.close();
    }

    /**
     * Wraps each model in a ListItem of view type 1, keeping order so wrapped item i holds model
     * i; an empty list gives an empty result.
     */
    private List<ListItem> wrapItems(List<Modele> modeles) {

        List<ListItem> items = new ArrayList<>();

        for (int i = 0; i < modeles.size(); i++) {

            Modele item = modeles.get(i);

            ListItem<Modele> listItem = new ListItem<>(item);
            listItem.setViewType(1);

            items.add(listItem);
        }

        return items;
    }

    @Override
    public void showLoading() {
        loadingDialog.show();
    }

    @Override
    public void hideLoading(String msg) {
        // The message is not shown; only the loading dialog is dismissed.
        loadingDialog.dismiss();
    }

    @Override
    public void showItems(List<Modele> items) {

        // Liked state of each new model comes from the favourites database: a stored file name
        // means liked, null means not. This needs database open, so the call must arrive between
        // onResume and onPause.
        for (Modele modele : items) {

            String filename = new TextFormatter().getFavoriteFileName(modele.getId(), database);

            modele.setFileName(filename);
            modele.setLiked(filename != null);
        }

        // Appending to the repository and to modelItems in the same order keeps the shared index
        // valid for the new items.
        DataRepository.getInstance().addModeles(items);

        modelItems.addAll(wrapItems(items));

        pagerAdapter.notifyDataSetChanged();

        // The page counter advances only here, after a page has arrived: page 2 becomes 3, so the
        // next loadPage asks for the following page.
        DataRepository.getInstance().getPaging().setPage(DataRepository.getInstance().getPaging().getPage() + 1);

        loadingDialog.dismiss();

        // Each delivered page may show an interstitial, as AdManager decides; closing it triggers
        // nothing further.
        if (AdManager.getInstance().shouldShowInterstitial()) {
            AdManager.getInstance().showInterstitial(getActivity(), () -> onInterstitialClosed());
        }
    }

    @Override
    public void showDownloading() {
        downloadDialog.show();
    }

    @Override
    public void onFileReady(final String path, final ShareAction action) {

        downloadDialog.dismiss();

        // The tracked model is whichever is on screen when the file arrives.
        Modele modele = (Modele) modelItems.get(selectedPosition).getData();

        VideoAction videoAction = new VideoAction();
        videoAction.setModeleId(modele.getId());

        // An empty path means no file was produced; the user gets the same failure dialog as
        // onShareFailed and nothing is tracked.
        if (!path.isEmpty()) {

            // The file is passed to the media scanner so it is indexed in the device's media
            // store.
            scanMediaFile(path);

            final File file = new File(path);
            final Intent intent;

            // Sharing builds an ACTION_SEND; anything else opens the image with ACTION_VIEW. The
            // tracked action follows the same split: "shares" or "downloads".
            if (action.equals(ShareAction.TO_SHARE)) {
                intent = new Intent(Intent.ACTION_SEND);
                videoAction.setAction("shares");

            } else {
                intent = new Intent(Intent.ACTION_VIEW);
                videoAction.setAction("downloads");
            }

            // The file is exposed as a content URI; the authority must match a FileProvider the
            // app declares, or getUriForFile throws.
            Uri photoURI = FileProvider.getUriForFile(requireContext(),
                    "seldelix.modeafrique.provider",
                    file);

            // For sharing the intent carries only a type and the stream extra; for viewing,
            // setDataAndType below replaces this with both data and type.
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, photoURI);
            // A viewer reads the file from the intent's data, which the read grant below covers.
            if (!action.equals(ShareAction.TO_SHARE)) intent.setDataAndType(photoURI, "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // NO_HISTORY keeps the launched activity out of the back stack once the user leaves
            // it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

            // The intent starts only from the interstitial callback, while the tracking event
            // below is sent at once without waiting for the ad.
            AdManager.getInstance().showInterstitial(getActivity(), new Runnable() {
                @Override
                public void run() {
                    launchIntent(intent);
                }
            });

            presenter.trackEvent(videoAction);

        } else {

            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(requireContext())
                    .setTitle(R.string.echec)
                    .setMessage(getString(R.string.echec_message_share))
                    .setPositiveButton(R.string.ok, null);

            builder.show();
        }
    }

    @Override
    public void onShareFailed() {

        downloadDialog.dismiss();

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(requireContext())
                .setTitle(R.string.echec)
                .setMessage(getString(R.string.echec_message_share))
                .setPositiveButton(R.string.ok, null);

        builder.show();
    }

    private void launchIntent(Intent shareIntent) {
        startActivity(shareIntent);
    }

    private void prepareShare() {
        Modele modele = (Modele) modelItems.get(selectedPosition).getData();
        // Fetches the current model's image with this fragment as callback; onFileReady branches
        // on the ShareAction passed here.
        MediaHandler.fetchFile(modele.getImageUrl(), ShareAction.TO_SHARE, this);
    }

    private void prepareView() {
        Modele modele = (Modele) modelItems.get(selectedPosition).getData();
        MediaHandler.fetchFile(modele.getImageUrl(), ShareAction.TO_VIEW, this);
    }

    /***
     * Recuperer les permissions d'accès au stockage.
     */
    private void requestStoragePermission(final boolean isShared) {

        // Both storage permissions are requested together, and the fetch starts only when every
        // one is granted; isShared picks share or view.
        Dexter.withActivity(getActivity())
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {

                            if (isShared)
                                prepareShare();
                            else
                                prepareView();
                        }

                        // Checked separately from the grant test, so a permanent denial leads to
                        // the settings dialog; with all permissions granted this branch is not
                        // taken.
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            showPermissionDeniedDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // The request continues at once, without showing an explanation first.
                        token.continuePermissionRequest();
                    }
                }).withErrorListener(error -> showPermissionError(error))
                .onSameThread()
                .check();
    }

    private void showOfflineInfo() {
        new OfflineInfoDialog(requireActivity()).show();
    }

    private void showSwipeInfo() {
        new SwipeInfoDialog(requireActivity()).show();
    }

    /**
     * Points to the app settings page, where a permanently denied permission can still be granted.
     */
    private void showPermissionDeniedDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setTitle(R.string.need_permissions);
        builder.setMessage(R.string.need_permissions_message);

        builder.setPositiveButton(R.string.goto_settings, (dialog, which) -> onSettingsClicked(dialog, which));

        builder.setNegativeButton(R.string.cancel, (dialog, which) -> onCancelClicked(dialog, which));

        builder.show();
    }

    /**
     * Clicked by the user when permission is denied
     * again and again with a Do not ask again checkbox.
     */
    private void onSettingsClicked(DialogInterface dialog, int which) {
        dialog.cancel();
        openAppSettings();
    }

    // navigating user to app settings
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI makes the settings screen open on this app's own details page.
        Uri uri = Uri.fromParts("package", requireContext().getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    private void showPermissionError(DexterError error) {
        // The user gets a fixed message; the DexterError details are not shown.
        Toast.makeText(getContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
    }

    /***
     * Scanner le media partager par l'utilisateur.
     */
    private void scanMediaFile(String path) {

        // The application context keeps the scan independent of the fragment staying attached; a
        // null type list lets the scanner infer the type from the file name.
        MediaScannerConnection.scanFile(SeldelixApp.getInstance(),
                new String[]{path}, null, (scannedPath, uri) -> onMediaScanned(scannedPath, uri));
    }

    private static void onCancelClicked(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    private static void onMediaScanned(String path, Uri uri) {

    }

    private static void onInterstitialClosed() {

    }
}
