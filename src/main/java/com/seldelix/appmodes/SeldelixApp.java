package com.seldelix.appmodes;

import seldelix.modeafrique.R;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.facebook.stetho.Stetho;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;

import network.AppBootstrap;

import utils.AdManager;
import utils.AppUtils;

public class SeldelixApp extends Application {

    private static SeldelixApp instance;

    /**
     * The system creates the app before any of its components, so getInstance() returns it, with
     * its base context, even to a component created before onCreate.
     */
    public SeldelixApp() {
        instance = this;
    }

    /**
     * Only API 26 and up have notification channels, so older versions skip this. The id must
     * match the value stored in AppUtils.notificationChannelId in onCreate.
     */
    private void initNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.channel_name);
            String description = getString(R.string.channel_description);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(getString(R.string.notif_channel_id), name, importance);
            channel.setDescription(description);
            // register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    public static SeldelixApp getInstance() {
        if (instance == null) {
            instance = new SeldelixApp();
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the init calls below, so anything they run through getInstance() gets this
        // running Application.
        instance = this;
        MobileAds.initialize(this, SeldelixApp::onAdsInitialized);
        Stetho.initializeWithDefaults(this);
        AppBootstrap.getInstance().start();
        initNotificationChannel();
        // Uses the same string resource as the channel created above, and is assigned before
        // AppUtils.setup() runs.
        AppUtils.notificationChannelId = getString(R.string.notif_channel_id);
        AppUtils.setup();
    }

    /**
     * MobileAds calls this once its initialization completes, so AdManager is set up only after
     * the SDK is ready.
     */
    private static void onAdsInitialized(InitializationStatus initializationStatus) {
        AdManager.getInstance().init();
    }

}
