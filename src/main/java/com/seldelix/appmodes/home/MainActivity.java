package com.seldelix.appmodes.home;

import seldelix.modeafrique.R;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.seldelix.appmodes.common.dialogs.ReviewDialog;
import com.seldelix.appmodes.home.favories.ModelesFavoriesFragment;
import com.seldelix.appmodes.home.infos.InfosFragment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

import mb.c_2;
import mb.m_2;

import privacy.PrivacyFragment;

import utils.AppUtils;

import v4.d_2;

/**
 * Drawer host where every destination goes into R.id.container; the banner ad is requested only
 * after a delay.
 */
public class MainActivity extends AppCompatActivity
    implements NavigationView.OnNavigationItemSelectedListener {

    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    // True while HomeFragment is resumed; back then leaves the app instead of returning home
    public static boolean onHomeScreen = false;
    private AdView adView;
    private ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // actionBar may be null; setTitre checks it before use.
        actionBar = e0();

        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);

        androidx.appcompat.app.ActionBarDrawerToggle toggle = new androidx.appcompat.app.ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawerLayout.a(toggle);
        toggle.i();
        navigationView.setNavigationItemSelectedListener(this);

        FragmentTransaction ft = V().l();
        // Paired with c_2.c().q(this) in onDestroy; keep the two calls together.
        c_2.c().o(this);

        // This runs on every onCreate, including when savedInstanceState is not null.
        ft.p(R.id.container, new HomeFragment());
        ft.h();

        adView = findViewById(R.id.adView);
        adView.setAdListener(new d_2() {

            @Override
            public void m() {
                // Visibility is set only in this callback.
                adView.setVisibility(View.VISIBLE);
            }
        });

        // 5 * 1000 ms gives 5 s after onCreate; the main looper makes loadAd run on the UI thread.
        new Handler(Looper.getMainLooper()).postDelayed(this::loadAd, 5 * 1000);
    }

    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.action_review) {
            new ReviewDialog(MainActivity.this).show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        drawerLayout.h();

        switch (id) {
            case R.id.nav_home:
                // Each selection builds a new HomeFragment, so its tabs start again at index 0.
                showFragment(new HomeFragment());
                return true;
            case R.id.nav_favories:
                showFragment(new ModelesFavoriesFragment());
                return true;
            case R.id.nav_reviews:
                new ReviewDialog(this).show();
                return true;
            case R.id.nav_privacy:
                showFragment(new PrivacyFragment());
                return true;
            case R.id.nav_infos:
                showFragment(new InfosFragment());
                return true;
            case R.id.nav_more_apps:
                AppUtils.openMoreApps(this);
                return true;
            default:
                drawerLayout.h();
                return false;
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.C(GravityCompat.START)) {
            drawer.d(GravityCompat.START);
        } else if (!onHomeScreen) {
            showFragment(new HomeFragment());
        } else {
            super.onBackPressed();
        }
    }

    public void setCheckedNavItem(int drawableId) {
        navigationView.setCheckedItem(drawableId);
    }

    /**
     * Nothing here records a back stack entry, so back navigation relies on onHomeScreen instead.
     */
    public void showFragment(Fragment fragment) {
        FragmentTransaction ft = V().l();
        ft.p(R.id.container, fragment);
        ft.h();
    }

    @m_2
    public void setTitre(String titre) {
        // With no action bar the title is left unchanged.
        if (actionBar != null)
            actionBar.A(titre);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the c_2.c().o(this) call made in onCreate.
        c_2.c().q(this);
    }
}
