// Stand-in for the Google Mobile Ads SDK's banner (not served, and an ad service): a plain labelled
// view that "loads" at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    private AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Annonce");
        setGravity(Gravity.CENTER);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Ends the banner: a load still under way reports nothing. */
    public void destroy() {
        listener = null;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdLoaded();
        });
    }
}
