/*
 * Inflates the privacy layout, and on every resume tells the host its title and which navigation
 * item to mark.
 */
package privacy;

import seldelix.modeafrique.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.seldelix.appmodes.home.MainActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows the privacy policy.
 */
public class PrivacyFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.privacy, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title goes out as a plain String event. The next line works only inside
        // MainActivity, since the cast fails otherwise.
        EventBus.getDefault().post(getString(R.string.menu_privacy));
        ((MainActivity) getActivity()).setCheckedNavItem(R.id.nav_privacy);
    }
}
