/*
 * Drives the main screen through AppDriver, with a local server started before each test, and
 * checks drawer navigation, the review dialog, links that leave the app, back handling, the home
 * tabs and the delayed banner. openDrawer and drawerTo open screens by their visible drawer
 * labels; drawerTo is package-private because ViewerTest uses it to reach the favourites screen.
 * shown reads the fragment in the main container. assertScreen checks four things: the screen
 * text, the action bar title, the checked drawer item, and that the drawer has closed again.
 */
package com.seldelix.appmodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.seldelix.appmodes.common.dialogs.ReviewDialog;
import com.seldelix.appmodes.home.HomeFragment;
import com.seldelix.appmodes.home.MainActivity;
import com.seldelix.appmodes.home.notes.NotesFragment;
import com.seldelix.appmodes.videos.VideosActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import seldelix.modeafrique.R;
import utils.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static final String DEVELOPER_PAGE = "https://play.google.com/store/apps/developer?id=Seldelix";

    /**
     * Runs before every test, so each test starts with the server up, including tests that stop it
     * part way.
     */
    @Before
    public void server() throws IOException {
        AppDriver.startServer();
    }

    private static void openDrawer(AppDriver app) {
        ((DrawerLayout) app.top().findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        app.step();
    }

    /**
     * After the tap settles, the clock runs 600 more so that work the tap posted with a delay has
     * run before the caller asserts.
     */
    static void drawerTo(AppDriver app, String item) {
        openDrawer(app);
        app.tap(item);
        app.settle();
        app.advance(600);
    }

    private static Fragment shown(AppDriver app) {
        // Null when the container holds no fragment; callers then fail on instanceof rather than
        // with an exception.
        return ((MainActivity) app.top()).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static void assertScreen(AppDriver app, String text, String title, int checkedItem) {
        MainActivity main = (MainActivity) app.top();
        // The whole screen text is the failure message, so a missing phrase shows what was on
        // screen instead.
        assertTrue(app.screen(), app.screen().contains(text));
        assertEquals(title, String.valueOf(main.getSupportActionBar().getTitle()));
        assertEquals(checkedItem, ((NavigationView) main.findViewById(R.id.nav_view)).getCheckedItem().getItemId());
        // Choosing an item must also close the drawer, so a stale open drawer fails here.
        assertFalse(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void drawerShowsEachScreenWithItsTitleAndCheckedItem() throws Exception {
        AppDriver app = AppDriver.atMain();
        drawerTo(app, "Favoris");
        // The favourites list is empty at this point, so the screen shows its empty text.
        assertScreen(app, "Aucun modèle pour le moment", "Favoris", R.id.nav_favories);
        drawerTo(app, "Confidentialité");
        assertScreen(app, "Mode Afrique ne demande ni nom", "Confidentialité", R.id.nav_privacy);
        drawerTo(app, "À propos");
        assertScreen(app, "Mode Afrique rassemble des modèles", "À propos", R.id.nav_infos);
        drawerTo(app, "Accueil");
        // Home is checked by fragment type rather than by text, since its content comes from the
        // server.
        assertTrue(shown(app) instanceof HomeFragment);
        assertEquals(R.id.nav_home, ((NavigationView) app.top().findViewById(R.id.nav_view)).getCheckedItem().getItemId());
    }

    @Test
    public void reviewDialogLaterOnlyCloses_reviewRecordsItAndOpensThisAppsStorePage() throws Exception {
        AppDriver app = AppDriver.atMain();
        // Opens the review dialog from the toolbar menu; the drawer path to the same dialog is
        // checked below.
        shadowOf(app.top()).clickMenuItem(R.id.action_review);
        app.step();
        assertTrue(app.dialog() instanceof ReviewDialog);
        app.tap("Plus tard");
        assertNull(app.dialog());
        // app.external collects intents the app sends outside itself, and "Later" must add none.
        assertTrue(app.external.isEmpty());

        drawerTo(app, "Donner un avis");
        assertTrue(app.dialog() instanceof ReviewDialog);
        app.tap("Donner mon avis");
        assertNull(app.dialog());
        // Only the positive answer stores REVIEW_KEY as true.
        assertTrue(AppDriver.prefs().getBoolean(AppUtils.REVIEW_KEY, false));
        // Index 0 is this intent because the earlier "Later" sent nothing.
        Intent store = app.external.get(0);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=seldelix.modeafrique", store.getDataString());
    }

    @Test
    public void moreAppsAndTheDeveloperNameInInfosOpenTheDevelopersPage() throws Exception {
        AppDriver app = AppDriver.atMain();
        drawerTo(app, "Plus d'applications");
        // The drawer item sends the first outside intent, and the developer name on the about
        // screen sends the second, to the same page.
        assertEquals(DEVELOPER_PAGE, app.external.get(0).getDataString());
        drawerTo(app, "À propos");
        app.tap("Seldelix");
        assertEquals(DEVELOPER_PAGE, app.external.get(1).getDataString());
    }

    @Test
    public void backClosesTheDrawerThenReturnsHomeThenLeaves() throws Exception {
        AppDriver app = AppDriver.atMain();
        drawerTo(app, "À propos");
        openDrawer(app);
        // With the drawer open, the first back only closes it, and the about screen stays, as
        // assertScreen then checks.
        app.top().onBackPressed();
        app.advance(600);
        assertScreen(app, "Mode Afrique rassemble des modèles", "À propos", R.id.nav_infos);
        // From a screen other than home, back returns home instead of leaving.
        app.top().onBackPressed();
        app.settle();
        assertTrue(shown(app) instanceof HomeFragment);
        app.top().onBackPressed();
        app.step();
        // The third back finishes the activity; top() is null once no activity remains.
        assertNull(app.top());
    }

    @Test
    public void homeTabsShowTheNotesScreenAndStartTheVideos() throws Exception {
        AppDriver app = AppDriver.atTab("Noter");
        // The notes screen is a child fragment inside the home fragment, not in the activity's own
        // container.
        assertTrue(shown(app).getChildFragmentManager().findFragmentById(R.id.main_content) instanceof NotesFragment);
        app.tap("Vidéos");
        // The videos tab starts its own activity instead of swapping a fragment.
        assertTrue(app.top() instanceof VideosActivity);
    }

    @Test
    public void bannerShowsFiveSecondsAfterTheMainScreenOpens() throws Exception {
        AppDriver app = AppDriver.atMain();
        View banner = app.top().findViewById(R.id.adView);
        // Hidden when the screen opens; only after 5000 on the clock does the banner show.
        assertFalse(banner.isShown());
        app.advance(5000);
        assertTrue(banner.isShown());
    }
}
