/*
 * Asks the user to review the app in a non-cancellable 320 by 380 dp dialog with two buttons. The
 * cancel button just closes it. The review button closes it, stores true under the review key in
 * default preferences, and then calls AppUtils.rateApp with the dialog's context. onCreate sets up
 * the window the same way as the other dialogs in this package.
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

public class ReviewDialog extends Dialog {

    public ReviewDialog(Context context) {
        super(context);
    }

    @OnClick
    void annuler() {
        dismiss();
    }

    @OnClick
    void goToPlayStore() {
        dismiss();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // apply writes in the background, so the flag may not be on disk yet when rateApp runs.
        prefs.edit().putBoolean(AppUtils.REVIEW_KEY, true).apply();
        AppUtils.rateApp(getContext());
    }

    @Override
    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.review_dialog);
        ButterKnife.bind(this);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = getWindow();
        int width = AppUtils.dpToPx(getContext(), 320);
        // 380 dp tall, shorter than the 480 dp used by the offline and swipe dialogs.
        int height = AppUtils.dpToPx(getContext(), 380);
        if (window != null) {
            window.setLayout(width, height);
        }
        // With no cancel path, the user leaves only through one of the two buttons.
        setCancelable(false);
    }
}
