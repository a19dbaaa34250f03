/*
 * Tests the full-screen viewer and the favourites screen. The viewer opens at the tapped cell,
 * counts a view for each page shown and loads the next page at the end. Liking saves the image in
 * app storage and unliking removes it after a confirmation. Download and share send a provider URI
 * after an interstitial, and a permanently denied permission leads to the app's settings.
 * viewerWithoutHints turns both hint prefs off before tapping a cell, so hint dialogs cannot cover
 * the buttons. The last two tests cover when each hint shows and how favourites come back on a
 * fresh main screen.
 */
package com.seldelix.appmodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.seldelix.appmodes.common.dialogs.OfflineInfoDialog;
import com.seldelix.appmodes.common.dialogs.SwipeInfoDialog;
import com.seldelix.appmodes.favories_viewer.FavorisActivity;
import com.seldelix.appmodes.home.MainActivity;
import com.seldelix.appmodes.viewer.ViewerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.util.List;

import data.DataRepository;
import models.Modele;
import seldelix.modeafrique.R;
import utils.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    /**
     * Passed to grantPermissions as one set, so downloads and shares run without a prompt.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void server() throws IOException {
        AppDriver.startServer();
    }

    private static List<Modele> held() {
        return DataRepository.getInstance().getModeles();
    }

    private static AppDriver viewerWithoutHints(int position) throws Exception {
        AppDriver app = AppDriver.atMain();
        // The prefs are written after the main screen opens but before the tap, so the viewer
        // reads them as it opens.
        AppDriver.prefs().edit().putBoolean(AppUtils.SWIPE_INFO_KEY, false).putBoolean(AppUtils.OFFLINE_INFO_KEY, false).apply();
        app.tapCell(position);
        return app;
    }

    private static ViewPager pager(AppDriver app) {
        return app.top().findViewById(R.id.viewpager);
    }

    private static int likeIcon(AppDriver app) {
        // The like button's icon is identified by the drawable resource it was created from.
        return shadowOf(((FloatingActionButton) app.top().findViewById(R.id.floating_action_like)).getDrawable()).getCreatedFromResId();
    }

    private static Drawable cellImage(RecyclerView grid, int position) {
        return ((ImageView) grid.getLayoutManager().findViewByPosition(position).findViewById(R.id.image_modele)).getDrawable();
    }

    private static boolean showsImage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Every pager child is cast to ImageView, so any child without a drawable means an
            // image has not loaded yet.
            if (((ImageView) pager.getChildAt(i)).getDrawable() == null) return false;
        }
        // A pager with no children counts as showing nothing.
        return pager.getChildCount() > 0;
    }

    @Test
    public void viewerShowsTheTappedModelCountsEachPageShownAndLoadsTheNextPageAtTheEnd() throws Exception {
        AppDriver app = AppDriver.atMain();
        AppDriver.prefs().edit().putBoolean(AppUtils.SWIPE_INFO_KEY, false).putBoolean(AppUtils.OFFLINE_INFO_KEY, false).apply();
        // Both counts are read before the viewer opens, so each check only needs growth by one.
        int views2 = AppDriver.serverCount(held().get(2).getId(), "views");
        int views3 = AppDriver.serverCount(held().get(3).getId(), "views");
        app.tapCell(2);
        assertTrue(app.top() instanceof ViewerActivity);
        assertEquals(2, pager(app).getCurrentItem());
        assertTrue(showsImage(pager(app)));
        assertEquals(R.drawable.floating_like, likeIcon(app));
        // Opening at item 2 counts a view for that model.
        assertTrue(app.waitFor(() -> AppDriver.serverCount(held().get(2).getId(), "views") == views2 + 1));

        pager(app).setCurrentItem(3);
        assertTrue(app.waitFor(() -> AppDriver.serverCount(held().get(3).getId(), "views") == views3 + 1));
        // Moving to item 11, the last of the first page, loads the next page: 24 models, and
        // getPage reads 3.
        pager(app).setCurrentItem(11);
        app.settle();
        assertEquals(24, held().size());
        assertEquals(24, pager(app).getAdapter().getCount());
        assertEquals(3, DataRepository.getInstance().getPaging().getPage());

        app.tap("id:ic_back");
        assertTrue(app.top() instanceof MainActivity);
    }

    @Test
    public void likeSavesTheImageAsAFavourite_likingAgainAsksAndRemovesIt() throws Exception {
        AppDriver app = viewerWithoutHints(0);
        Modele modele = held().get(0);
        app.tap("id:floating_action_like");
        app.settle();
        assertTrue(modele.isLiked());
        // The liked image is stored under "favories" in the app's files directory, with the
        // model's file name.
        File saved = new File(AppDriver.app().getFilesDir(), "favories/" + modele.getFileName());
        assertTrue(saved.isFile());
        assertEquals(modele.getId(), DataRepository.getInstance().getFavories().get(0).getId());
        assertEquals(R.drawable.ic_liked, likeIcon(app));
        assertTrue(app.screen(), app.screen().contains("Modèle ajouté aux favoris"));
        assertTrue(app.waitFor(() -> AppDriver.serverCount(modele.getId(), "favories") == 1));

        app.tap("id:floating_action_like");
        // A second tap on like asks for confirmation instead of removing at once.
        assertTrue(app.screen(), app.screen().contains("Ce modèle est dans vos favoris. Le retirer ?"));
        app.tap("Retirer");
        assertFalse(modele.isLiked());
        // "Retirer" deletes the saved file, removes the favourite entry and restores the plain
        // like icon.
        assertFalse(saved.exists());
        assertTrue(DataRepository.getInstance().getFavories().isEmpty());
        assertEquals(R.drawable.floating_like, likeIcon(app));
    }

    @Test
    public void downloadAndShareSendTheFetchedFileAfterTheInterstitial_aFailedFetchSaysSo() throws Exception {
        AppDriver app = viewerWithoutHints(1);
        shadowOf(AppDriver.app()).grantPermissions(STORAGE);
        String id = held().get(1).getId();
        app.tap("id:floating_action_download");
        app.settle();
        // Two interstitials have been shown by the time the download's intent goes out.
        assertEquals(2, AppDriver.interstitialsShown());
        Intent view = app.external.get(0);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The download's VIEW intent carries the same provider URI both as its data and as
        // EXTRA_STREAM.
        Uri uri = view.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("seldelix.modeafrique.provider", uri.getAuthority());
        assertEquals(uri, view.getData());
        assertEquals("image/*", view.getType());
        // read() returns -1 at end of stream, so a value of 0 or more shows the provider serves
        // the file's bytes.
        assertTrue(AppDriver.app().getContentResolver().openInputStream(uri).read() >= 0);
        assertTrue(app.waitFor(() -> AppDriver.serverCount(id, "downloads") == 1));

        app.tap("id:floating_action_share");
        app.settle();
        assertEquals(Intent.ACTION_SEND, app.external.get(1).getAction());
        assertEquals(uri, app.external.get(1).getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(app.waitFor(() -> AppDriver.serverCount(id, "shares") == 1));

        app.tapWhileServerDown("id:floating_action_share");
        assertTrue(app.screen(), app.screen().contains("Le fichier n'a pas pu être récupéré. Réessayez plus tard."));
        // A failed fetch shows its message and sends no third intent.
        assertEquals(2, app.external.size());
    }

    @Test
    public void aPermanentlyDeniedPermissionLeadsToTheAppsSettings() throws Exception {
        AppDriver app = viewerWithoutHints(0);
        app.tap("id:floating_action_download");
        // Denying the request makes the app offer "Paramètres", which the test then taps.
        app.answerPermissions(false);
        app.settle();
        app.tap("Paramètres");
        // The last outside intent is the one taken, since it is the most recent.
        Intent settings = app.external.get(app.external.size() - 1);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:seldelix.modeafrique", settings.getDataString());
    }

    @Test
    public void leavingAtOnceShowsNoHint_aVisitShowsTheSwipeHintThenTheOfflineHintOnceThenNeither() throws Exception {
        AppDriver app = AppDriver.atMain();
        ((RecyclerView) app.top().findViewById(R.id.recycler_modeles)).getLayoutManager().findViewByPosition(0).performClick();
        app.step();
        app.tap("id:ic_back");
        app.advance(500);
        assertTrue(app.top() instanceof MainActivity);
        // The default true is returned only while the swipe hint has not been marked as seen.
        assertTrue(AppDriver.prefs().getBoolean(AppUtils.SWIPE_INFO_KEY, true));
        app.tapCell(0);
        app.advance(500);
        // On the next visit, after 500, the swipe hint shows, and "OK" stores that it has been
        // seen.
        assertTrue(app.dialog() instanceof SwipeInfoDialog);
        app.tap("OK");
        assertFalse(AppDriver.prefs().getBoolean(AppUtils.SWIPE_INFO_KEY, true));
        app.tap("id:ic_back");
        app.tapCell(0);
        app.advance(500);
        // The following visit shows the offline hint once; after that neither hint shows.
        assertTrue(app.dialog() instanceof OfflineInfoDialog);
        app.tap("OK");
        app.tap("id:ic_back");
        app.tapCell(0);
        app.advance(500);
        assertNull(app.dialog());
    }

    @Test
    public void favouritesScreenListsTheLikedModelsAlsoAfterARestartAndOpensThemInAPager() throws Exception {
        AppDriver app = viewerWithoutHints(0);
        app.tap("id:floating_action_like");
        app.settle();
        String id = held().get(0).getId();
        app.tap("id:ic_back");
        app.settle();
        RecyclerView models = app.top().findViewById(R.id.recycler_modeles);
        // Back on the grid, only the liked cell shows a BitmapDrawable; the others hold some other
        // drawable.
        assertEquals(BitmapDrawable.class, cellImage(models, 0).getClass());
        assertTrue(cellImage(models, 1).getClass() != BitmapDrawable.class);

        // A fresh main screen from AppDriver.atMain stands for the restart, and the saved
        // favourite must still be listed.
        app = AppDriver.atMain();
        MainScreenTest.drawerTo(app, "Favoris");
        RecyclerView grid = app.top().findViewById(R.id.recycler_modeles);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(BitmapDrawable.class, cellImage(grid, 0).getClass());
        grid.getLayoutManager().findViewByPosition(0).performClick();
        app.step();
        assertTrue(app.top() instanceof FavorisActivity);
        assertEquals(id, DataRepository.getInstance().getFavories().get(0).getId());
        assertTrue(showsImage(pager(app)));
        // The pager's image for the favourite holds an actual bitmap, not an empty drawable.
        assertNotNull(((BitmapDrawable) ((ImageView) pager(app).getChildAt(0)).getDrawable()).getBitmap());
    }
}
