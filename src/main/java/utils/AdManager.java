package utils;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.seldelix.appmodes.SeldelixApp;

/**
 * The app's one interstitial ad. Each show takes a callback that runs once the ad closes, or at
 * once when no ad can show, so the flow behind the ad always goes on.
 */
public class AdManager {

    private static AdManager instance;

    private InterstitialAd interstitialAd;
    private Runnable onClosed;
    /** Set while the first interstitial waits for its ad to load. */
    private Runnable pendingFirst;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void init() {
        interstitialAd = new InterstitialAd(SeldelixApp.getInstance());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Runnable first = pendingFirst;
                pendingFirst = null;
                if (first != null) showInterstitial(null, first);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Runnable first = pendingFirst;
                pendingFirst = null;
                if (first != null) first.run();
            }

            @Override
            public void onAdClosed() {
                Runnable callback = onClosed;
                onClosed = null;
                interstitialAd.loadAd(new AdRequest.Builder().build());
                if (callback != null) callback.run();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public boolean isInterstitialLoaded() {
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    /** Whether a page load may be followed by an interstitial: whenever one is ready. */
    public boolean shouldShowInterstitial() {
        return isInterstitialLoaded();
    }

    public void showInterstitial(Activity activity, Runnable onClosed) {
        if (isInterstitialLoaded()) {
            this.onClosed = onClosed;
            interstitialAd.show();
        } else {
            onClosed.run();
        }
    }

    /**
     * Shows the session's first interstitial, waiting for it to load when it isn't yet.
     */
    public void showFirstInterstitial(Activity activity, Runnable onClosed) {
        if (interstitialAd != null && !interstitialAd.isLoaded()) {
            pendingFirst = onClosed;
        } else {
            showInterstitial(activity, onClosed);
        }
    }
}
