/*
 * Shows the app's terms from the terms.html asset in a WebView with accept and reject buttons.
 * onCreate binds the WebView and buttons, sizes the window to 340 by 480 dp, turns on zoom
 * controls, and loads the asset as a string. Each button first closes the dialog and then calls
 * the matching method on the listener.
 */
package com.seldelix.appmodes.common.dialogs;

import seldelix.modeafrique.R;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import callbacks.TermsListener;

import java.io.IOException;
import java.io.InputStream;

import utils.AppUtils;

/**
 * Terms dialog that cannot be cancelled. The user must accept or reject, and the choice goes to
 * the TermsListener given at construction, which must not be null.
 */
public class TermsDialog extends Dialog {

    /**
     * Held for the dialog's life; both button handlers call it without a null check.
     */
    private TermsListener listener;

    @BindView(R.id.webView)
    WebView webView;

    public TermsDialog(Context context, TermsListener listener) {
        super(context);
        this.listener = listener;
    }

    @OnClick
    void reject() {
        // Dismisses before notifying, so the listener runs with the dialog already closing.
        dismiss();
        listener.onTermsDeclined();
    }

    @OnClick
    void accept() {
        dismiss();
        listener.onTermsAccepted();
    }

    @Override
    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.terms_dialog);
        ButterKnife.bind(this);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = getWindow();
        int width = AppUtils.dpToPx(getContext(), 340);
        int height = AppUtils.dpToPx(getContext(), 480);
        if (window != null) {
            window.setLayout(width, height);
        }
        // Back presses are ignored, so the listener hears only accept or reject.
        setCancelable(false);

        // Built-in zoom enables pinch zoom, and display controls also show the on-screen zoom
        // buttons.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(true);

        String htmlContent;
        AssetManager am = getContext().getAssets();

        try {
            // ACCESS_BUFFER opens the asset for reading it whole into memory, matching the full
            // read that follows.
            InputStream is = am.open("terms.html", AssetManager.ACCESS_BUFFER);
            htmlContent = AppUtils.readStream(is);
            is.close();
            // A null base URL loads the page as about:blank, so relative links in terms.html do
            // not resolve to the assets folder.
            webView.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
