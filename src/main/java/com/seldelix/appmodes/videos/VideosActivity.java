/*
 * Hosts the videos fragment and a banner ad under it. onCreate puts a new VideosFragment into the
 * fragment container, makes the banner visible once an ad loads, and schedules the ad request on a
 * main-thread handler. onDestroy clears that handler before destroying the banner.
 */
package com.seldelix.appmodes.videos;

import seldelix.modeafrique.R;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class VideosActivity extends AppCompatActivity {

    private AdView adView;
    /**
     * Bound to the main looper so the delayed loadAd runs on the UI thread, where the AdView must
     * be used.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewer);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment, new VideosFragment());
        transaction.commit();


        adView = findViewById(R.id.adView);
        // Visibility is set to VISIBLE only here, so if no ad loads the banner keeps the
        // visibility the layout gives it.
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
        });

        // The banner is requested 5000 ms after creation, so for those first seconds only the
        // fragment is loading.
        // onDestroy cancels it.
        handler.postDelayed(() ->
                adView.loadAd(new AdRequest.Builder().build()),5000);


    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback on this handler, including a delayed loadAd
        // that has not run yet.
        handler.removeCallbacksAndMessages(null);
        adView.destroy();
        super.onDestroy();
    }

}
