/*
 * Robolectric tests of the app's start, each against a fresh stub server with the shipped data.
 * They cover the terms dialog on a first launch, sign-in putting the Firebase user id and token in
 * Session and preferences, the 5 s loading screen before MainActivity and the launch counter. They
 * also cover refusal closing the app, the error layout with retry while the server is down, and a
 * loading screen recreated or left before its delay ends.
 */
package com.seldelix.appmodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.seldelix.appmodes.home.MainActivity;
import com.seldelix.appmodes.loading.Loading;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import seldelix.modeafrique.R;
import utils.AppUtils;
import utils.Session;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void server() throws IOException {
        AppDriver.startServer();
    }

    @Test
    public void acceptingTheTermsSignsInAndOpensTheMainScreen_aLaterLaunchGoesStraightOn() throws Exception {
        AppDriver app = new AppDriver();
        app.launch();
        // The notification channel already exists right after launch, before the terms are
        // answered.
        NotificationChannel channel = AppDriver.app().getSystemService(NotificationManager.class)
                .getNotificationChannel(AppDriver.app().getString(R.string.notif_channel_id));
        assertEquals("Nouveaux modèles et vidéos", channel.getDescription());
        assertTrue(app.screen(), app.screen().contains("[dialog TermsDialog]"));
        assertTrue(app.screen(), app.screen().contains("Conditions d'utilisation de Mode Afrique"));

        app.tap("Accepter");
        // waitFor is needed because the server answers on other threads in real time.
        assertTrue(app.waitFor(() -> Session.authToken != null));
        assertEquals(FirebaseAuth.getInstance().getCurrentUser().getUid(), Session.userId);
        assertEquals(Session.authToken, AppDriver.prefs().getString(AppUtils.KEY_AUTH_TOKEN, null));
        // 4900 ms then 100 ms more shows the switch to MainActivity lands at 5000 ms, not earlier.
        app.advance(4900);
        assertTrue(app.top() instanceof Loading);
        app.advance(100);
        assertTrue(app.top() instanceof MainActivity);
        assertEquals(1, AppDriver.prefs().getInt(AppUtils.KEY_LAUNCH_COUNT, 0));

        String token = Session.authToken;
        // Clearing the token proves the second launch sets it again, equal to the saved one, with
        // no terms dialog.
        Session.authToken = null;
        app.launch();
        assertNull(app.dialog());
        assertEquals(token, Session.authToken);
        app.advance(5000);
        assertTrue(app.top() instanceof MainActivity);
        assertEquals(2, AppDriver.prefs().getInt(AppUtils.KEY_LAUNCH_COUNT, 0));
    }

    @Test
    public void refusingTheTermsClosesTheApp() throws Exception {
        AppDriver app = new AppDriver();
        app.launch();
        app.tap("Refuser");
        // No activity on top means the launcher activity finished and the driver popped it.
        assertNull(app.top());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void aFailedLoginShowsTheError_retryHidesItAndOpensTheMainScreen5sLater() throws Exception {
        AppDriver.prefs().edit().putBoolean("seldelix.modeafrique.utils.terms_accepted", true).apply();
        // The server is stopped before the driver launches, so the first sign-in fails.
        AppDriver.server.stop();
        AppDriver app = new AppDriver();
        try {
            app.launch();
            assertTrue(app.waitFor(() -> app.top().findViewById(R.id.error_layout).isShown()));
            assertEquals(View.GONE, app.top().findViewById(R.id.main_content).getVisibility());
        } finally {
            // In finally, so the server comes back on the same port even when an assertion above
            // fails.
            AppDriver.restartServer();
        }
        app.tap("Réessayer");
        assertFalse(app.shows(R.id.error_layout));
        assertTrue(app.shows(R.id.main_content));
        // The token lands in preferences only after the retried sign-in reaches the restarted
        // server.
        assertTrue(app.waitFor(() -> AppDriver.prefs().contains(AppUtils.KEY_AUTH_TOKEN)));
        assertEquals(AppDriver.prefs().getString(AppUtils.KEY_AUTH_TOKEN, null), Session.authToken);
        app.advance(5000);
        assertTrue(app.top() instanceof MainActivity);
    }

    @Test
    public void turningTheLoadingScreenOpensTheMainScreenOnce_leavingItOpensNothing() throws Exception {
        AppDriver.prefs().edit().putBoolean("seldelix.modeafrique.utils.terms_accepted", true).apply();
        AppDriver app = new AppDriver();
        app.launch();
        assertTrue(app.waitFor(() -> Session.authToken != null));
        // Recreating the loading screen mid-delay must still give one MainActivity and a launch
        // count of 1.
        app.stack.peek().recreate();
        app.advance(5000);
        assertTrue(app.top() instanceof MainActivity);
        assertEquals(1, AppDriver.prefs().getInt(AppUtils.KEY_LAUNCH_COUNT, 0));

        // A new driver resets statics but keeps preferences, so terms stay accepted and the count
        // carries over.
        app = new AppDriver();
        app.launch();
        assertTrue(app.waitFor(() -> Session.authToken != null));
        app.top().onBackPressed();
        // step pops the finished loading screen; its pending delay then opens nothing and the
        // count stays 1.
        app.step();
        app.advance(5000);
        assertNull(app.top());
        assertEquals(1, AppDriver.prefs().getInt(AppUtils.KEY_LAUNCH_COUNT, 0));
    }
}
