/*
 * Tests the rating pager under the "Noter" tab. Each rating goes to the server, the pager moves on
 * by one, the next page loads at the end, and once all models are rated the no-more view replaces
 * the pager. rate waits until the shown model's rating bar exists, sets the stars, then waits for
 * the dialog to close and for the follow-up work to settle. The last test covers a failed load
 * with retry and a rating the server rejects.
 */
package com.seldelix.appmodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.RatingBar;

import androidx.viewpager.widget.ViewPager;

import com.seldelix.appmodes.home.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import seldelix.modeafrique.R;
import utils.Session;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    @Before
    public void server() throws IOException {
        AppDriver.startServer();
    }

    private static ViewPager pager(AppDriver app) {
        return app.top().findViewById(R.id.viewpager);
    }

    /**
     * Rates the shown model once its image shows, and lets the answer, the pager's move and the
     * next page arrive.
     */
    private static void rate(AppDriver app, float stars) {
        // Picasso hands a loaded image over after a delay on the app's clock, so the clock runs meanwhile.
        for (int i = 0; i < 10 && AppDriver.find(app.root(), "id:rating") == null; i++) app.settle();
        ((RatingBar) app.findShown("id:rating")).setRating(stars);
        // The rating's request keeps a dialog open, and the helper fails at once if the dialog
        // never closes.
        assertTrue(app.waitFor(() -> app.dialog() == null));
        app.settle();
    }

    @Test
    public void ratingSendsItAndMovesOnPageByPageUntilNoneRemain() throws Exception {
        AppDriver app = AppDriver.atTab("Noter");
        assertEquals("Noter", String.valueOf(((MainActivity) app.top()).getSupportActionBar().getTitle()));
        assertTrue(app.shows(R.id.viewpager));
        assertTrue(AppDriver.find(app.root(), "id:rating_lyt") != null);
        // The server's count is read before rating, so the check below does not depend on the
        // stub's starting value.
        int reviews = AppDriver.serverCount("m10", "reviews");

        rate(app, 5);
        assertEquals(reviews + 1, AppDriver.serverCount("m10", "reviews"));
        // One rating moves the pager from item 0 to item 1.
        assertEquals(1, pager(app).getCurrentItem());
        for (int i = 1; i < 12; i++) rate(app, 3);
        // After 12 ratings the pager reaches item 12, and the second page has been appended,
        // giving 24 items.
        assertEquals(12, pager(app).getCurrentItem());
        assertEquals(24, pager(app).getAdapter().getCount());
        for (int i = 12; i < 25; i++) rate(app, 4);
        // The third page adds one model, 25 in all. Rating that last one replaces the pager with
        // the no-more view.
        assertEquals(25, pager(app).getAdapter().getCount());
        assertFalse(app.shows(R.id.viewpager));
        assertTrue(app.screen(), app.screen().contains("Il n'y a plus rien à voir pour le moment"));
    }

    @Test
    public void noModelsAtAllShowTheNoMoreViewAtOnce() throws Exception {
        AppDriver.startServer(AppDriver.emptyData());
        AppDriver app = AppDriver.atTab("Noter");
        // With no models at all, the no-more view shows straight away and no pager is shown.
        assertTrue(app.shows(R.id.no_more_item));
        assertFalse(app.shows(R.id.viewpager));
    }

    @Test
    public void failedLoadsAndRatingsShowTheirMessageAndRetryLoadsAgain() throws Exception {
        AppDriver app = AppDriver.atMain();
        app.tapWhileServerDown("Noter");
        assertTrue(app.screen(), app.screen().contains("Vérifiez votre connexion internet puis réessayez"));
        app.tap("Réessayer");
        app.settle();
        assertTrue(app.shows(R.id.viewpager));

        // A token the server does not know makes the next rating fail. This shows the technical
        // error and hides the pager.
        Session.authToken = "unknown to the server";
        rate(app, 4);
        assertTrue(app.screen(), app.screen().contains("Une erreur technique est survenue, réessayez plus tard"));
        assertFalse(app.shows(R.id.viewpager));
    }
}
