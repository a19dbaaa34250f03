package com.seldelix.appmodes.home.infos;

import seldelix.modeafrique.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seldelix.appmodes.home.MainActivity;

import org.greenrobot.eventbus.EventBus;

import utils.AppUtils;

public class InfosFragment extends Fragment {
    private MainActivity mainActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.infos, container, false);
        // getActivity() must return a MainActivity, or this cast throws ClassCastException; onResume() relies on
        // the field being set here.
        mainActivity = (MainActivity) getActivity();
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every onResume(), so the about_app string and the nav_infos check are reapplied each
        // time.
        EventBus.getDefault().post(getString(R.string.about_app));
        mainActivity.setCheckedNavItem(R.id.nav_infos);
    }

    @OnClick(R.id.developper_name)
    void gotToDeveloperPage() {
        AppUtils.openMoreApps(getActivity());
    }
}
