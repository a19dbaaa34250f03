/*
 * Tests the model grid on the main screen against the stub server's data: the first page, the sort
 * categories, load-more paging, the failure and empty states, and the order of the interstitial
 * and the review dialog. held() reads DataRepository's model list, and assertions compare it with
 * the grid's adapter count and cell texts. The adapter has one more row than the list while a
 * footer is shown. tapLoadMore scrolls to that footer so its label is laid out, then taps it.
 */
package com.seldelix.appmodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.seldelix.appmodes.common.dialogs.ReviewDialog;
import com.seldelix.appmodes.home.MainActivity;
import com.seldelix.appmodes.viewer.ViewerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import data.DataRepository;
import models.Modele;
import seldelix.modeafrique.R;
import utils.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class ModelesTest {

    @Before
    public void server() throws IOException {
        AppDriver.startServer();
    }

    private static List<Modele> held() {
        // Read fresh on each call; a test clears the returned list to show that a repeated tap
        // loads nothing.
        return DataRepository.getInstance().getModeles();
    }

    private static RecyclerView grid(AppDriver app) {
        return app.top().findViewById(R.id.recycler_modeles);
    }

    private static String cellText(AppDriver app, int position, int id) {
        // findViewByPosition is null for cells not laid out, so callers use only the first
        // positions on screen.
        return ((TextView) grid(app).getLayoutManager().findViewByPosition(position).findViewById(id)).getText().toString();
    }

    private static void tapLoadMore(AppDriver app) {
        // The footer is the last adapter row, and it must be laid out before a tap by its label
        // can find it.
        grid(app).scrollToPosition(grid(app).getAdapter().getItemCount() - 1);
        app.advance(100);
        app.tap("Charger plus");
    }

    @Test
    public void firstPageFillsTheGridWithEachModelsCountsAndEndsWithTheLoadMoreFooter() throws Exception {
        AppDriver app = AppDriver.atMain();
        // 12 models plus the load-more footer give 13 rows.
        assertEquals(12, held().size());
        assertEquals("random", DataRepository.getInstance().getPaging().getSortOrder());
        // The first page uses the "random" order until a category is chosen.
        assertEquals(13, grid(app).getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(held().get(i).getReviews(), cellText(app, i, R.id.modele_reviews));
            String views = held().get(i).getViews();
            // Counts under 1000 are shown as they are and larger ones are reformatted, so the cell
            // equals the raw string exactly when the count is below 1000.
            assertEquals(Integer.parseInt(views) < 1000, views.equals(cellText(app, i, R.id.modele_views)));
        }
        grid(app).scrollToPosition(12);
        app.advance(100);
        // The screen text shows the button's label in brackets.
        assertTrue(app.screen(), app.screen().contains("[Charger plus]"));
    }

    @Test
    public void anotherCategoryReloadsInItsOrderWithItsTitle_theSelectedOneDoesNothing() throws Exception {
        AppDriver app = AppDriver.atMain();
        app.tap("Récents");
        app.settle();
        assertEquals("recent", DataRepository.getInstance().getPaging().getSortOrder());
        assertEquals("Récents", String.valueOf(((MainActivity) app.top()).getSupportActionBar().getTitle()));
        // In the stub data, the "recent" order begins with these three ids.
        assertEquals(List.of("m10", "m21", "m09"), List.of(held().get(0).getId(), held().get(1).getId(), held().get(2).getId()));
        // A count in the thousands shows with a comma decimal and a k suffix, while 72 stays as it
        // is.
        assertEquals("5,2 k", cellText(app, 0, R.id.modele_views));
        assertEquals("72", cellText(app, 2, R.id.modele_views));
        View chips = app.top().findViewById(R.id.recycler_view);
        assertTrue(AppDriver.find(chips, "Récents").isSelected());
        assertFalse(AppDriver.find(chips, "Aléatoires").isSelected());

        app.tap("Populaires");
        app.settle();
        assertEquals("m16", held().get(0).getId());
        // With the list emptied, tapping the category that is already selected must not reload, so
        // the list stays empty.
        held().clear();
        app.tap("Populaires");
        app.settle();
        assertTrue(held().isEmpty());
    }

    @Test
    public void loadMoreAppendsTheNextPageKeepsTheFooterWhileModelsRemainAndTheViewerFollows() throws Exception {
        AppDriver app = AppDriver.atMain();
        List<Modele> first = new ArrayList<>(held());
        tapLoadMore(app);
        // The progress dialog is read while the request is still pending, before settle lets it
        // finish.
        assertEquals("Chargement d'autres modèles…", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
        app.settle();
        assertNull(app.dialog());
        assertEquals(24, held().size());
        // The first 12 keep their order and the next page is appended after them.
        assertEquals(first, held().subList(0, 12));
        assertEquals(25, grid(app).getAdapter().getItemCount());

        tapLoadMore(app);
        app.settle();
        // The third load adds only one model, 25 in all. The adapter also counts 25, so the footer
        // is gone once nothing remains.
        assertEquals(25, held().size());
        assertEquals(25, grid(app).getAdapter().getItemCount());
        // getPage reads 4 after three pages have loaded.
        assertEquals(4, DataRepository.getInstance().getPaging().getPage());

        // A cell from the second page opens the viewer at that same position.
        app.tapCell(20);
        assertTrue(app.top() instanceof ViewerActivity);
        assertEquals(20, ((ViewPager) app.top().findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void failedLoadMoreBringsTheButtonBack() throws Exception {
        AppDriver app = AppDriver.atMain();
        // With the server stopped, the load-more request fails. It is restarted only after the
        // failure has settled.
        AppDriver.server.stop();
        tapLoadMore(app);
        app.settle();
        AppDriver.restartServer();
        assertNull(app.dialog());
        // Nothing is appended after the failure, the dialog is gone, and the footer button is
        // shown again.
        assertEquals(12, held().size());
        assertTrue(app.screen(), app.screen().contains("[Charger plus]"));
    }

    @Test
    public void noModelsShowTheEmptyView() throws Exception {
        // The empty data set replaces the default one before the main screen opens.
        AppDriver.startServer(AppDriver.emptyData());
        AppDriver app = AppDriver.atMain();
        assertTrue(app.screen(), app.screen().contains("Aucun modèle pour le moment"));
    }

    @Test
    public void serverDownShowsTheErrorWithItsMessageAndRetryLoads() throws Exception {
        AppDriver app = AppDriver.atMain();
        // The category tap happens while the server is unreachable, so the error layout with its
        // message replaces the grid.
        app.tapWhileServerDown("Récents");
        assertTrue(app.screen(), app.screen().contains("Vérifiez votre connexion internet puis réessayez"));
        app.tap("Réessayer");
        app.settle();
        // Retrying loads the chosen "recent" order, so m10 comes first.
        assertEquals("m10", held().get(0).getId());
        assertFalse(app.top().findViewById(R.id.error_layout).isShown());
        assertTrue(grid(app).isShown());
    }

    @Test
    public void firstPageShowsTheInterstitialOnceThenTheReviewDialogFromTheThirdLaunch() throws Exception {
        // A launch count of 2 makes this run the third launch, the first one that shows the review
        // dialog.
        AppDriver.prefs().edit().putInt(AppUtils.KEY_LAUNCH_COUNT, 2).apply();
        AppDriver app = AppDriver.atMain();
        assertEquals(1, AppDriver.interstitialsShown());
        assertTrue(app.dialog() instanceof ReviewDialog);
        app.tap("Plus tard");
        app.tap("Récents");
        app.settle();
        // Changing the category loads a first page again, but the interstitial count stays at one.
        assertEquals(1, AppDriver.interstitialsShown());
        assertNull(app.dialog());
    }
}
