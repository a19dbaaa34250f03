/*
 * Hosts the swipeable viewer fragment and a bottom banner ad. onCreate places a
 * ViewerActivityFragment into R.id.fragment, passing on the selected position from the launching
 * intent. It then hooks up the banner's listener and schedules the ad load on a handler, and
 * onDestroy clears that handler before destroying the banner.
 */
package com.seldelix.appmodes.viewer;

import seldelix.modeafrique.R;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import com.google.android.gms.ads.AdListener;

public class ViewerActivity extends AppCompatActivity {

    private AdView adView;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_viewer);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        ViewerActivityFragment viewerActivityFragment = new ViewerActivityFragment();
        Bundle args = new Bundle();
        // The launching intent's extra is copied under the same key; when the intent carries none,
        // the fragment is given position 1, not 0.
        args.putInt(ViewerActivityFragment.KEY_SELECTED_MODELE, getIntent().getIntExtra(ViewerActivityFragment.KEY_SELECTED_MODELE, 1));

        viewerActivityFragment.setArguments(args);

        transaction.replace(R.id.fragment, viewerActivityFragment);
        transaction.commit();

        adView = findViewById(R.id.adView);

        // The banner keeps its layout visibility until onAdLoaded() runs and shows it.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
        });

        // The ad request is postponed 5000 ms on the main looper, so it is not made during
        // onCreate.
        // onDestroy cancels it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adView.loadAd(new AdRequest.Builder().build());
            }
        }, 5000);
    }

    @Override
    protected void onDestroy() {
        // Pending callbacks are dropped before destroy(), so a delayed loadAd cannot run on a
        // banner already destroyed, for example when the activity closes within 5000 ms.
        handler.removeCallbacksAndMessages(null);
        adView.destroy();
        super.onDestroy();
    }
}
