/*
 * Shared helpers: preference keys, unit conversion, stream reading, store links and the image
 * folder for favourites. setup() must run before loadBitmap, saveImage or deleteFile, because each
 * of them resolves names inside the folder it sets.
 */
package utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.seldelix.appmodes.SeldelixApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Preference keys and helpers shared by the screens. setup() runs once the app starts; the saved
 * images of liked models live in the folder it prepares.
 */
public final class AppUtils {

    public static final String KEY_LAUNCH_COUNT = "seldelix.modeafrique.utils.launch_count";
    public static final String KEY_AUTH_TOKEN = "seldelix.modeafrique.utils.auth_token";
    public static final String KEY_USER_ID = "seldelix.modeafrique.utils.user_id";
    public static final String REVIEW_KEY = "seldelix.modeafrique.utils.review_shown";
    public static final String SWIPE_INFO_KEY = "seldelix.modeafrique.utils.show_swipe_info";
    public static final String OFFLINE_INFO_KEY = "seldelix.modeafrique.utils.show_offline_info";

    private static final String STORE_URL = "https://play.google.com/store/apps/details?id=";
    private static final String DEVELOPER_URL = "https://play.google.com/store/apps/developer?id=Seldelix";

    public static String notificationChannelId;
    private static File imagesDir;

    private AppUtils() {
    }

    public static void setup() {
        imagesDir = new File(SeldelixApp.getInstance().getFilesDir(), "favories");
        // The return value is ignored: a folder that already exists is fine, and a failure shows
        // up later when a file is written.
        imagesDir.mkdirs();
    }

    public static int dpToPx(Context context, int dp) {
        // Scales by screen density and rounds. At density 1.5, 16 dp gives 24 px, and 15 dp gives
        // 22.5, which rounds to 23.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static String readStream(InputStream stream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = stream.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        // Decoding once at the end keeps multi-byte UTF-8 characters intact when they straddle two
        // 4096-byte reads.
        return out.toString("UTF-8");
    }

    /** Opens this app's page in the store. */
    public static void rateApp(Context context) {
        // The store page is found by this app's package name.
        openUrl(context, STORE_URL + context.getPackageName());
    }

    /** Opens the developer's page in the store. */
    public static void openMoreApps(Context context) {
        openUrl(context, DEVELOPER_URL);
    }

    private static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed because context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The saved image of that name, or null when there is none. */
    public static Bitmap loadBitmap(Context context, String fileName) {
        if (fileName == null) return null;
        File file = new File(imagesDir, fileName);
        // Also returns null when the file exists but cannot be decoded.
        return file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    public static void saveImage(Context context, Bitmap bitmap, String fileName) {
        try (FileOutputStream out = new FileOutputStream(new File(imagesDir, fileName))) {
            // The name picks the format: a .png name gives lossless PNG, and any other name gives
            // JPEG at quality 90.
            bitmap.compress(fileName.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            // A write failure is only logged, so the caller cannot tell that the image was not
            // saved.
            e.printStackTrace();
        }
    }

    public static void deleteFile(String fileName) {
        // A null name is skipped, and a missing file is not treated as an error.
        if (fileName != null) new File(imagesDir, fileName).delete();
    }
}
