/*
 * Hosts the drawer, the toolbar, a banner ad and one fragment container that every screen
 * replaces. onCreate shows HomeFragment, registers with EventBus so that String events posted by
 * fragments become the toolbar title through setTitre, and schedules the first ad load. Drawer
 * selections and back presses both go through showFragment. Back uses the static onHomeScreen flag
 * that HomeFragment sets in onResume and clears in onStop. onDestroy undoes the EventBus
 * registration, drops the pending ad load and destroys the ad view.
 */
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import privacy.PrivacyFragment;

import utils.AppUtils;

import com.google.android.gms.ads.AdListener;

public class MainActivity extends AppCompatActivity
    implements NavigationView.OnNavigationItemSelectedListener {

    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    // True while HomeFragment is resumed; back then leaves the app instead of returning home
    public static boolean onHomeScreen = false;
    private AdView adView;
    private ActionBar actionBar;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();

        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);

        androidx.appcompat.app.ActionBarDrawerToggle toggle = new androidx.appcompat.app.ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Paired with EventBus.getDefault().unregister(this) in onDestroy; keep the two calls together.
        EventBus.getDefault().register(this);

        ft.replace(R.id.container, new HomeFragment());
        ft.commit();

        adView = findViewById(R.id.adView);
        // The ad view is made visible only in this callback, that is, after an ad has actually
        // loaded.
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
        });

        // 5 * 1000 ms gives 5 s after onCreate; the main looper makes loadAd run on the UI thread.
        // onDestroy cancels it.
        handler.postDelayed(this::loadAd, 5 * 1000);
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

        // Drawers close before the switch, so every branch leaves them shut, including the dialog
        // and the more-apps case.
        drawerLayout.closeDrawers();

        switch (id) {
            case R.id.nav_home:
                // Each selection builds a new fragment instance, and a new HomeFragment in turn
                // creates its own tab children again.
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
            // Returning false tells NavigationView not to mark the unknown item as checked.
            default:
                drawerLayout.closeDrawers();
                return false;
        }
    }

    @Override
    public void onBackPressed() {
        // Order matters here. An open drawer takes the back press first, then any non-home screen
        // goes to a new HomeFragment, and only on the home screen does the default handler leave
        // the activity. For example, from favourites HomeFragment was stopped, so the flag is
        // false and back shows home instead of finishing.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (!onHomeScreen) {
            showFragment(new HomeFragment());
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Called by fragments in onResume to highlight their drawer entry, as ModelesFavoriesFragment
     * does with nav_favories.
     */
    public void setCheckedNavItem(int itemId) {
        navigationView.setCheckedItem(itemId);
    }

    /**
     * Replaces the whole content of R.id.container without a back stack entry. System back
     * therefore never pops fragments, and onBackPressed decides instead.
     */
    public void showFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.container, fragment);
        ft.commit();
    }

    /**
     * Receives every String posted on the default EventBus while this activity is registered, such
     * as the favourites title from ModelesFavoriesFragment. With the default thread mode it runs
     * on the posting thread, and it skips the update when there is no support action bar.
     */
    @Subscribe
    public void setTitre(String titre) {
        if (actionBar != null)
            actionBar.setTitle(titre);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the EventBus.getDefault().register(this) call made in onCreate.
        EventBus.getDefault().unregister(this);
        // Passing null removes every pending callback, including loadAd if the activity ends
        // within the first 5 s.
        handler.removeCallbacksAndMessages(null);
        adView.destroy();
    }
}
