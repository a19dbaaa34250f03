package com.seldelix.appmodes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import androidx.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.seldelix.appmodes.home.modeles.ModelesFragment;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import data.DataRepository;
import network.AppBootstrap;
import seldelix.modeafrique.R;
import stubserver.StubServer;
import utils.Session;

/**
 * Runs the app under Robolectric as a user would: the stub server on loopback, the activities
 * that the app starts (launched in turn, like the system would), taps on what the screen shows,
 * and a text print of each screen. Intents for other apps are kept in {@link #external}.
 */
public class AppDriver {

    static StubServer server;
    static int port;

    final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    final List<Intent> external = new ArrayList<>();

    /**
     * Starts the process's statics afresh, as a new process would, and installs the manifest's
     * content providers, as the system does when the app starts.
     */
    @SuppressWarnings("unchecked")
    AppDriver() throws Exception {
        setField(FirebaseAuth.class, FirebaseAuth.getInstance(), "currentUser", null);
        Session.authToken = null;
        Session.userId = null;
        setField(DataRepository.class, null, "instance", null);
        setField(ModelesFragment.class, null, "reviewPending", true);
        setField(EventBus.class, null, "defaultInstance", null);
        setField(FileProvider.class, null, "sCache", new HashMap<>());
        // The external storage is mounted and holds the public folders, as on a device.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        for (ProviderInfo provider : app().getPackageManager()
                .getPackageInfo(app().getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(provider.name)).create();
        }
    }

    /** Sets that field of the owner, or the static field where the owner is null. */
    private static void setField(Class<?> type, Object owner, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    /** Opens the app with its terms accepted earlier and lets the loading screen's 5 s pass. */
    static AppDriver atMain() throws Exception {
        AppDriver driver = new AppDriver();
        prefs().edit().putBoolean("seldelix.modeafrique.utils.terms_accepted", true).apply();
        driver.launch();
        driver.waitFor(() -> Session.authToken != null);
        driver.advance(5000);
        driver.settle();
        return driver;
    }

    /** Opens the main screen, then that home tab, and lets it load. */
    static AppDriver atTab(String tab) throws Exception {
        AppDriver driver = atMain();
        driver.tap(tab);
        driver.settle();
        return driver;
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    /** Starts a stub server with the shipped data, fresh, and points the app's API setting at it. */
    static void startServer() throws IOException {
        startServer(new File("stubs/server"));
    }

    /**
     * Starts a stub server on that data folder and points the API setting at it; the app reads the
     * setting when it starts, and Robolectric has started it already, so its client starts again.
     */
    static void startServer(File data) throws IOException {
        if (server != null) server.stop();
        server = new StubServer(data);
        port = server.start(0);
        System.setProperty("seldelix.api.url", "http://localhost:" + port + "/api/");
        AppBootstrap.getInstance().start();
    }

    /** A data folder with no models and no videos. */
    static File emptyData() throws IOException {
        File dir = Files.createTempDirectory("empty").toFile();
        Files.writeString(new File(dir, "modeles.json").toPath(), "[]");
        Files.writeString(new File(dir, "videos.json").toPath(), "[]");
        return dir;
    }

    /** What the server counts for that model or video: views, downloads, shares or favories. */
    static int serverCount(String id, String action) {
        String list = id.startsWith("v") ? "videos?" : "modeles?sort=recent&";
        try {
            for (int page = 1; ; page++) {
                URL url = new URL("http://localhost:" + port + "/api/" + list + "page=" + page);
                JsonObject body;
                try (InputStream in = url.openStream()) {
                    body = new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
                }
                if (body.getAsJsonArray("items").size() == 0) throw new AssertionError("the server has no " + id);
                for (JsonElement item : body.getAsJsonArray("items")) {
                    if (item.getAsJsonObject().get("id").getAsString().equals(id))
                        return item.getAsJsonObject().get(action).getAsInt();
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Taps with the server down, lets the failure arrive, then brings the server back. */
    void tapWhileServerDown(String target) throws IOException {
        server.stop();
        try {
            tap(target);
            settle();
        } finally {
            restartServer();
        }
    }

    /** Taps that cell of the models grid, scrolled into view, and lets what it opens settle. */
    void tapCell(int position) {
        RecyclerView grid = top().findViewById(R.id.recycler_modeles);
        grid.scrollToPosition(position);
        advance(100);
        grid.getLayoutManager().findViewByPosition(position).performClick();
        settle();
    }

    /** How many times the interstitial stand-in has shown. */
    static long interstitialsShown() {
        return ShadowLog.getLogsForTag("Ads").stream().filter(log -> log.msg.equals("interstitial shown")).count();
    }

    boolean shows(int id) {
        return top().findViewById(id).isShown();
    }

    static void restartServer() throws IOException {
        server.start(port);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Opens the manifest's launcher activity, as the home screen does. */
    Activity launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return open(intent);
    }

    Activity open(Intent intent) {
        if (!stack.isEmpty()) stack.peek().pause().stop();
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            stack.push(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        return top();
    }

    Activity top() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /**
     * Runs what is due on the main thread and a frame's scroll animations (Robolectric draws no
     * frames); opens started activities and closes finished ones.
     */
    void step() {
        shadowOf(Looper.getMainLooper()).idle();
        if (!stack.isEmpty()) frame(top().getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && app().getPackageName().equals(next.getComponent().getPackageName()))
                open(next);
            else
                external.add(next);
            shadowOf(Looper.getMainLooper()).idle();
        }
        while (!stack.isEmpty() && top().isFinishing()) {
            stack.pop().pause().stop().destroy();
            if (!stack.isEmpty()) stack.peek().restart().resume();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void frame(View view) {
        view.computeScroll();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) frame(((ViewGroup) view).getChildAt(i));
        }
    }

    /** Steps until the condition holds, for at most 10 s of real time (the server answers on other threads). */
    boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            step();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Lets the app's clock run on (posted delays fall due). */
    void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        step();
    }

    /**
     * Lets pending server answers and image loads arrive, and frames pass: runs until the main
     * thread has been quiet and nothing has moved for ten rounds (at most 100 rounds of 40 ms, the
     * clock 20 ms on each).
     */
    void settle() {
        for (int round = 0, quiet = 0; round < 100 && quiet < 10; round++) {
            quiet = shadowOf(Looper.getMainLooper()).isIdle() && (top() == null || !moving(top().getWindow().getDecorView())) ? quiet + 1 : 0;
            advance(20);
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Whether a drawer, a pager or a list of that view is still moving. */
    private static boolean moving(View view) {
        if (view instanceof ViewPager && view.getScrollX() != ((ViewPager) view).getCurrentItem() * view.getWidth()) return true;
        if (view instanceof RecyclerView && ((RecyclerView) view).getScrollState() != RecyclerView.SCROLL_STATE_IDLE) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            if (isDrawer(view, child) && ((DrawerLayout) view).isDrawerVisible(child) != ((DrawerLayout) view).isDrawerOpen(child))
                return true;
            if (moving(child)) return true;
        }
        return false;
    }

    /** The dialog shown over the activity on top, if any. */
    Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context owner = shown.get(i).getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) owner = ((ContextWrapper) owner).getBaseContext();
            if (shown.get(i).isShowing() && owner == top()) return shown.get(i);
        }
        return null;
    }

    View root() {
        Dialog dialog = dialog();
        return dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    /** Taps the shown view with that text, or with that id name as "id:name". */
    void tap(String target) {
        View view = findShown(target);
        if (view.getParent() instanceof ActionMenuView) {
            ActionMenuView bar = (ActionMenuView) view.getParent();
            bar.getMenu().performIdentifierAction(menuItem(bar, target).getItemId(), 0);
            step();
            return;
        }
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        step();
    }

    /** The shown view with that text, or with that id name as "id:name"; fails where none shows. */
    View findShown(String target) {
        View view = find(root(), target);
        if (view == null) throw new AssertionError("nothing shows " + target + "\n" + screen());
        return view;
    }

    static View find(View view, String target) {
        if (!view.isShown()) return null;
        if (target.startsWith("id:")) {
            if (view.getId() > 0 && view.getResources().getResourceEntryName(view.getId()).equals(target.substring(3)))
                return view;
        } else if (view instanceof TextView ? target.contentEquals(((TextView) view).getText())
                : view.getParent() instanceof ActionMenuView ? menuItem((ActionMenuView) view.getParent(), target) != null
                : view.isClickable() && target.equals(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hidden(group, group.getChildAt(i))) continue;
                View found = find(group.getChildAt(i), target);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A closed drawer, or a pager's page other than the one shown. */
    private static boolean hidden(ViewGroup parent, View child) {
        if (parent instanceof ViewPager) return child.getLeft() != parent.getScrollX();
        if (parent instanceof RecyclerViewPager)
            return ((RecyclerViewPager) parent).getChildAdapterPosition(child) != ((RecyclerViewPager) parent).getCurrentPosition();
        return isDrawer(parent, child) && !((DrawerLayout) parent).isDrawerOpen(child);
    }

    private static boolean isDrawer(View parent, View child) {
        return parent instanceof DrawerLayout && ((DrawerLayout.LayoutParams) child.getLayoutParams()).gravity != 0;
    }

    /** The shown item of that toolbar menu with that title, or null. */
    private static MenuItem menuItem(ActionMenuView bar, String title) {
        for (int i = 0; i < bar.getMenu().size(); i++) {
            MenuItem item = bar.getMenu().getItem(i);
            if (item.isVisible() && title.contentEquals(item.getTitle())) return item;
        }
        return null;
    }

    /** Drags the shown pager from right to left, as a finger does. */
    void swipe() {
        View pager = findShown("id:viewpager");
        float width = pager.getWidth(), y = pager.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i <= 8; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 8 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pager.dispatchTouchEvent(MotionEvent.obtain(time, time + 10 * i, action, width * (0.9f - 0.1f * i), y, 0));
        }
    }

    /** Answers the permission request of the activity on top, allowed or denied, for this request. */
    void answerPermissions(boolean allow) {
        Activity asking = top();
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        if (request == null) throw new AssertionError("no permission request shows\n" + screen());
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** The activity on top, the dialog over it and the texts they show. */
    String screen() {
        if (top() == null) return "== the app has closed\n";
        StringBuilder out = new StringBuilder("== " + top().getClass().getSimpleName() + "\n");
        texts(top().getWindow().getDecorView(), out);
        Dialog dialog = dialog();
        if (dialog != null) {
            out.append("  [dialog ").append(dialog.getClass().getSimpleName()).append("]\n");
            texts(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String text = ((TextView) view).getText().toString().replace('\n', ' ');
            out.append(view.isClickable() ? "    [" + text + "]\n" : "    " + text + "\n");
        } else if (view.getParent() instanceof ActionMenuView) {
            Menu menu = ((ActionMenuView) view.getParent()).getMenu();
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i).isVisible()) out.append("    [").append(menu.getItem(i).getTitle()).append("] (menu)\n");
            }
        } else if (view.isClickable() && view.getContentDescription() != null) {
            out.append("    [").append(view.getContentDescription()).append("]\n");
        } else if (view instanceof ImageView && !view.isClickable() && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            Bitmap picture = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
            out.append("    (image ").append(picture.getWidth()).append("x").append(picture.getHeight()).append(")\n");
        } else if (view instanceof VideoView) {
            String path = shadowOf((VideoView) view).getVideoPath();
            out.append("    (video ").append(path.substring(path.lastIndexOf('/') + 1))
                    .append(((VideoView) view).isPlaying() ? ", playing)\n" : ", not playing)\n");
        } else if (view instanceof RatingBar) {
            out.append("    (rating ").append(((RatingBar) view).getRating()).append(" / 5)\n");
        } else if (view instanceof WebView && shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null) {
            String html = shadowOf((WebView) view).getLastLoadDataWithBaseURL().data;
            out.append("    ").append(html.replaceAll("(?s)<head>.*</head>", "").replaceAll("<[^>]+>", " ")
                    .replaceAll("\\s+", " ").trim()).append("\n");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (!hidden(group, group.getChildAt(i))) texts(group.getChildAt(i), out);
            }
        }
    }
}
