package com.seldelix.appmodes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Environment;
import android.os.Looper;
import androidx.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.seldelix.appmodes.home.modeles.ModelesFragment;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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
     * thread has been quiet for ten rounds (at most 100 rounds of 40 ms, the clock 20 ms on each).
     */
    void settle() {
        for (int round = 0, quiet = 0; round < 100 && quiet < 10; round++) {
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            advance(20);
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    View root() {
        Dialog dialog = dialog();
        return dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    /** Taps the shown view with that text, or with that id name as "id:name". */
    void tap(String target) {
        View view = find(root(), target);
        if (view == null) throw new AssertionError("nothing shows " + target + "\n" + screen());
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        step();
    }

    static View find(View view, String target) {
        if (!view.isShown()) return null;
        if (target.startsWith("id:")) {
            if (view.getId() > 0 && view.getResources().getResourceEntryName(view.getId()).equals(target.substring(3)))
                return view;
        } else if (view instanceof TextView && target.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (closedDrawer(group, group.getChildAt(i))) continue;
                View found = find(group.getChildAt(i), target);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean closedDrawer(ViewGroup parent, View child) {
        return parent instanceof DrawerLayout && ((DrawerLayout.LayoutParams) child.getLayoutParams()).gravity != 0
                && !((DrawerLayout) parent).isDrawerOpen(child);
    }

    /** The activity on top, the dialog over it and the texts they show. */
    String screen() {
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
                if (!closedDrawer(group, group.getChildAt(i))) texts(group.getChildAt(i), out);
            }
        }
    }
}
