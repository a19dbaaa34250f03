package com.seldelix.appmodes.home;

import seldelix.modeafrique.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seldelix.appmodes.home.modeles.ModelesFragment;
import com.seldelix.appmodes.home.notes.NotesFragment;
import com.seldelix.appmodes.videos.VideosActivity;
import com.google.android.material.tabs.TabLayout;

/**
 * Hosts a tab strip that swaps ModelesFragment or NotesFragment into R.id.main_content or opens
 * VideosActivity, and keeps MainActivity.onHomeScreen in step with o1 and v1.
 */
public class HomeFragment extends Fragment {

    @BindView
    TabLayout mTabLayout;

    /**
     * Both child fragments are created on first use only; later tab switches reuse the same
     * instance.
     */
    private ModelesFragment modelesFragment;
    private NotesFragment notesFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment, container, false);
        ButterKnife.bind(this, view);

        mTabLayout.d(new TabLayout.OnTabSelectedListener() {
            @Override
            public void a(TabLayout.Tab tab) {
                if (tab.g() == 0) {
                    showModelesFragment();
                }
            }

            @Override
            public void b(TabLayout.Tab tab) {
                switch (tab.g()) {
                    case 1:
                        showNotesFragment();
                        break;
                    case 2:
                        // Index 2 starts a separate activity, so main_content keeps whatever
                        // fragment was already shown.
                        startActivity(new Intent(Y(), VideosActivity.class));
                        break;
                    default:
                        // Any index other than 1 or 2 falls back to the models list.
                        showModelesFragment();
                        break;
                }
            }

            @Override
            public void c(TabLayout.Tab tab) {

            }
        });

        return view;
    }

    private void showModelesFragment() {
        if (modelesFragment == null) {
            modelesFragment = new ModelesFragment();
        }
        X().l().p(R.id.main_content, modelesFragment).h();
    }

    private void showNotesFragment() {
        if (notesFragment == null) {
            notesFragment = new NotesFragment();
        }
        X().l().p(R.id.main_content, notesFragment).h();
    }

    @Override
    public void o1() {
        super.o1();
        // Cleared here so that back in MainActivity returns to a new HomeFragment instead of
        // leaving the app.
        MainActivity.onHomeScreen = false;
    }

    @Override
    public void t1() {
        super.t1();
    }

    @Override
    public void v1() {
        super.v1();
        // Set again on each v1 call so back leaves the app while this screen shows.
        MainActivity.onHomeScreen = true;
        mTabLayout.G(mTabLayout.x(0)); //Default to first tab
    }


}
