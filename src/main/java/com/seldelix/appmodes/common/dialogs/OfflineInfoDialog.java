/*
 * Shows a fixed-size offline notice that can be closed only with its button. onCreate drops the
 * title, inflates the layout, binds the click, and sizes the window to 320 by 480 dp over a
 * transparent background. The click stores false under the offline info key in default preferences
 * and closes the dialog.
 */
package com.seldelix.appmodes.common.dialogs;

import seldelix.modeafrique.R;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import androidx.preference.PreferenceManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import utils.AppUtils;

public class OfflineInfoDialog extends Dialog {

    public OfflineInfoDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the system throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.offline_info_dialog);
        ButterKnife.bind(this);

        // A transparent window background leaves only the layout's own background visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = getWindow();
        int width = AppUtils.dpToPx(getContext(), 320);
        int height = AppUtils.dpToPx(getContext(), 480);
        if (window != null) {
            window.setLayout(width, height);
        }
        // Back presses and outside taps are ignored, so the button is the only way out.
        setCancelable(false);
    }

    @OnClick
    void removeOfflineInfo() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
        sp.edit().putBoolean(AppUtils.OFFLINE_INFO_KEY, false).apply();
        dismiss();
    }
}
