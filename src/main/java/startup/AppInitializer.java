package startup;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Prepares the launch screen's window before its layout is set: it shows full screen.
 */
public final class AppInitializer {

    private AppInitializer() {
    }

    public static void initialize(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
