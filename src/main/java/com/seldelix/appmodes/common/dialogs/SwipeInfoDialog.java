/*
 * Shows a fixed-size swipe hint with an image, closed only by its button. onCreate finds the image
 * view by id, has Glide load a raw resource into it, then binds the click and sizes the window to
 * 320 by 480 dp over a transparent background. The click stores false under the swipe info key in
 * default preferences and closes the dialog.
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
import android.widget.ImageView;

import androidx.preference.PreferenceManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import utils.AppUtils;

public class SwipeInfoDialog extends Dialog {

    /**
     * Set in onCreate by findViewById, not by ButterKnife, and null until then.
     */
    ImageView giftImage;

    public SwipeInfoDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.swipe_info_dialog);
        giftImage = findViewById(R.id.swipe_gift);
        // Glide loads the resource asynchronously and ties the request to this context's
        // lifecycle.
        Glide.with(getContext()).load(R.raw.swipe).into(giftImage);
        // Binding after the image load only wires the ok click; the image view is not a bound
        // field.
        ButterKnife.bind(this);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = getWindow();
        int width = AppUtils.dpToPx(getContext(), 320);
        int height = AppUtils.dpToPx(getContext(), 480);
        if (window != null) {
            window.setLayout(width, height);
        }
        // No cancel path, so only the button dismisses the dialog and updates the preference.
        setCancelable(false);
    }

    @OnClick
    void removeSwipeInfo() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
        sp.edit().putBoolean(AppUtils.SWIPE_INFO_KEY, false).apply();
        dismiss();
    }
}
