/*
 * Switches the home screen's content by tab. Positions 0 and 1 swap a cached ModelesFragment or
 * NotesFragment into R.id.main_content through the child fragment manager. Position 2 launches
 * VideosActivity and leaves the content as it was. onCreateView must bind mTabLayout and attach
 * the listener before onResume, which forces tab 0 each time the screen resumes. The static
 * MainActivity.onHomeScreen flag is shared with MainActivity, which reads it to decide what back
 * does.
 */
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
 * VideosActivity, and keeps MainActivity.onHomeScreen in step with onStop and onResume.
 */
public class HomeFragment extends Fragment {

    /**
     * Filled by ButterKnife.bind in onCreateView and null before that, so onResume depends on the
     * view having been created.
     */
    @BindView(R.id.tab_layaout)
    TabLayout mTabLayout;

    /**
     * Each child fragment is created on first use and then reused, so switching back to a tab
     * shows the same instance rather than a new one.
     */
    private ModelesFragment modelesFragment;
    private NotesFragment notesFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment, container, false);
        ButterKnife.bind(this, view);

        // Only a reselection of tab 0 reloads content. onResume relies on this, because selectTab
        // on the tab that is already selected reports a reselection, not a selection.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    showModelesFragment();
                }
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 1:
                        showNotesFragment();
                        break;
                    // Tab 2 stays selected after the activity starts. When this fragment resumes,
                    // onResume selects tab 0, which fires onTabSelected and shows ModelesFragment
                    // again.
                    case 2:
                        startActivity(new Intent(getContext(), VideosActivity.class));
                        break;
                    default:
                        showModelesFragment();
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });

        return view;
    }

    private void showModelesFragment() {
        if (modelesFragment == null) {
            modelesFragment = new ModelesFragment();
        }
        // replace first removes whatever child is in main_content, and no back stack entry is
        // added.
        getChildFragmentManager().beginTransaction().replace(R.id.main_content, modelesFragment).commit();
    }

    private void showNotesFragment() {
        if (notesFragment == null) {
            notesFragment = new NotesFragment();
        }
        getChildFragmentManager().beginTransaction().replace(R.id.main_content, notesFragment).commit();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cleared when another fragment replaces this one or the app leaves the foreground, so
        // back in MainActivity then returns to a new home screen.
        MainActivity.onHomeScreen = false;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set again on each onResume call so back leaves the app while this screen shows.
        MainActivity.onHomeScreen = true;
        // Covers both cases: if tab 0 is already selected this ends in onTabReselected, otherwise
        // in onTabSelected, and either path shows ModelesFragment.
        mTabLayout.selectTab(mTabLayout.getTabAt(0)); //Default to first tab
    }


}
