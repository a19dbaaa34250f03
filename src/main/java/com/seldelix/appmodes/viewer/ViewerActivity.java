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

import v4.d_2;

/**
 * Hosts ViewerActivityFragment and a banner ad below it.
 */
public class ViewerActivity extends AppCompatActivity {

    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_viewer);

        FragmentTransaction transaction = V().l();

        ViewerActivityFragment viewerActivityFragment = new ViewerActivityFragment();
        Bundle args = new Bundle();
        // Forwards the starting position from the intent to the fragment. When the extra is
        // absent, 1 is passed.
        args.putInt(ViewerActivityFragment.KEY_SELECTED_MODELE, getIntent().getIntExtra(ViewerActivityFragment.KEY_SELECTED_MODELE, 1));

        viewerActivityFragment.g2(args);

        transaction.p(R.id.fragment, viewerActivityFragment);
        transaction.h();

        adView = findViewById(R.id.adView);

        // The banner keeps its layout visibility until m() runs and shows it.
        adView.setAdListener(new d_2() {
            @Override
            public void m() {
                adView.setVisibility(View.VISIBLE);
            }
        });

        // The ad request is postponed 5000 ms on the main looper, so it is not made during
        // onCreate.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                adView.loadAd(new AdRequest.Builder().build());
            }
        }, 5000);
    }
}
