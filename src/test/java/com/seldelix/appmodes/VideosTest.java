/*
 * Tests the video pager in its own activity: playback begins once the video is prepared, a tap
 * toggles play and pause, and a finished video counts a view and moves on. It also covers paging
 * to the end, the empty and error states, the download, share and like buttons, and pausing and
 * resuming with the activity's lifecycle. Robolectric's VideoView shadow loads no media, so
 * prepared and the completion calls invoke the listeners the app registered, then let the posted
 * work run. app.external again collects outside intents, here in the order the actions send them.
 */
package com.seldelix.appmodes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.VideoView;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.seldelix.appmodes.home.MainActivity;
import com.seldelix.appmodes.videos.VideosActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import seldelix.modeafrique.R;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {

    @Before
    public void server() throws IOException {
        AppDriver.startServer();
    }

    private static RecyclerViewPager pager(AppDriver app) {
        return app.top().findViewById(R.id.pager);
    }

    /** The video the pager shows. */
    private static VideoView video(AppDriver app) {
        // Looked up by resource name through AppDriver.find, so the video of the page currently
        // laid out is used.
        return (VideoView) AppDriver.find(app.root(), "id:video_view");
    }

    private static void prepared(AppDriver app) {
        // No MediaPlayer exists under the shadow, so null is passed in its place.
        shadowOf(video(app)).getOnPreparedListener().onPrepared(null);
        app.step();
    }

    @Test
    public void eachVideoPlaysOnceItIsPrepared_aTapPausesAndPlays() throws Exception {
        AppDriver app = AppDriver.atTab("Vidéos");
        assertTrue(app.top() instanceof VideosActivity);
        assertEquals(3, pager(app).getAdapter().getItemCount());
        // The path comes from the local server's port, which shows the video URL is built from the
        // server's base address.
        assertEquals("http://localhost:" + AppDriver.port + "/videos/v01.mp4", shadowOf(video(app)).getVideoPath());
        assertTrue(AppDriver.find(app.root(), "id:loading_view") != null);
        // The loading view is shown and the action menu stays hidden until the video is prepared.
        assertFalse(app.shows(R.id.floating_action_menu));

        prepared(app);
        assertTrue(video(app).isPlaying());
        assertTrue(app.shows(R.id.floating_action_menu));
        // Each tap on the video toggles between pause and play.
        app.tap("id:video_view");
        assertFalse(video(app).isPlaying());
        app.tap("id:video_view");
        assertTrue(video(app).isPlaying());

        app.advance(5000);
        // As on the main screen, the banner shows after 5000 on the clock.
        assertTrue(app.shows(R.id.adView));
    }

    @Test
    public void aFinishedVideoCountsAViewAndMovesOn_pagesLoadUntilNoneRemain() throws Exception {
        AppDriver app = AppDriver.atTab("Vidéos");
        int views = AppDriver.serverCount("v01", "views");
        shadowOf(video(app)).getOnCompletionListener().onCompletion(null);
        app.settle();
        // The view is counted by a request, so the test waits for the server's count to grow by
        // one.
        assertTrue(app.waitFor(() -> AppDriver.serverCount("v01", "views") == views + 1));
        assertEquals(1, pager(app).getCurrentPosition());

        // The loop is bounded at 7 completions and stops as soon as the no-more view appears.
        for (int i = 0; i < 7 && !app.shows(R.id.no_more_item); i++) {
            shadowOf(video(app)).getOnCompletionListener().onCompletion(null);
            app.settle();
        }
        // Seven videos in all across the pages, and the pager is hidden once none remain.
        assertEquals(7, pager(app).getAdapter().getItemCount());
        assertTrue(app.screen(), app.screen().contains("Il n'y a plus rien à voir pour le moment"));
        assertFalse(app.shows(R.id.pager));
    }

    @Test
    public void noVideosShowTheNoMoreView_serverDownShowsTheErrorAndRetryLoads() throws Exception {
        // The first activity runs on empty data; the default server is then started again before a
        // fresh main screen opens.
        AppDriver.startServer(AppDriver.emptyData());
        AppDriver app = AppDriver.atTab("Vidéos");
        assertTrue(app.shows(R.id.no_more_item));

        AppDriver.startServer();
        app = AppDriver.atMain();
        app.tapWhileServerDown("Vidéos");
        assertTrue(app.screen(), app.screen().contains("Vérifiez votre connexion internet puis réessayez"));
        app.tap("Réessayer");
        app.settle();
        assertEquals(3, pager(app).getAdapter().getItemCount());
        assertTrue(app.shows(R.id.pager));
    }

    @Test
    public void downloadOffersToOpenTheSavedVideo_shareSendsIt_likeIsCounted_noAppToTakeItSaysSo() throws Exception {
        AppDriver app = AppDriver.atTab("Vidéos");
        // Both storage permissions are granted up front, so the download runs without a permission
        // prompt.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        prepared(app);
        app.tap("id:floating_action_download");
        app.settle();
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "ModeAfrique/v01.mp4");
        // The saved file must match the stub server's file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/videos/v01.mp4").toPath()), Files.readAllBytes(saved.toPath()));
        assertTrue(app.screen(), app.screen().contains("La vidéo a été enregistrée dans vos téléchargements."));
        app.tap("Ouvrir");
        Intent open = app.external.get(0);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("video/*", open.getType());
        // The open intent points to a content URI under the app's provider authority, not to a
        // file path.
        assertEquals("seldelix.modeafrique.provider", open.getData().getAuthority());
        assertEquals("v01.mp4", open.getData().getLastPathSegment());

        app.tap("id:floating_action_share");
        app.settle();
        Intent send = app.external.get(1);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Share sends the same content URI that open used.
        assertEquals(open.getData(), send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM));

        app.tap("id:floating_action_like");
        // A like is counted on the server under "favories".
        assertTrue(app.waitFor(() -> AppDriver.serverCount("v01", "favories") == 1));

        app.tapWhileServerDown("id:floating_action_download");
        assertNull(app.dialog());
        // A download while the server is down shows no dialog and sends no intent, so the count
        // stays at 2.
        assertEquals(2, app.external.size());

        // With activity checking on, Robolectric's startActivity throws when no activity can
        // handle the intent, so "open" and "share" both find no app.
        shadowOf(AppDriver.app()).checkActivities(true);
        app.tap("id:floating_action_download");
        app.settle();
        app.tap("Ouvrir");
        assertEquals("Aucune application pour lire cette vidéo", ShadowToast.getTextOfLatestToast());
        app.tap("id:floating_action_share");
        app.settle();
        // Each failed start shows a toast: one from open and one from share, two in all.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void leavingPausesThePlayingVideoAndComingBackResumesIt_backLeaves() throws Exception {
        AppDriver app = AppDriver.atTab("Vidéos");
        prepared(app);
        VideoView video = video(app);
        // The activity's controller drives it through pause and stop, then back through restart
        // and resume.
        app.stack.peek().pause().stop();
        assertFalse(video.isPlaying());
        app.stack.peek().restart().resume();
        assertTrue(video.isPlaying());

        // The back icon leaves the videos activity and returns to the main screen.
        app.tap("id:ic_back");
        assertTrue(app.top() instanceof MainActivity);
    }
}
