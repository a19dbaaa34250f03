/*
 * Startup screen that takes the user through the terms, sign-in and then into the main screen. On
 * create it checks a stored flag. Without it, a terms dialog decides whether to continue or close;
 * with it, the presenter checks authentication at once. The presenter answers with a fresh login,
 * whose token and user id are stored and copied to Session, or with an existing login read back
 * from preferences. Both paths open the main screen after a delay, and errors swap the content for
 * an error layout whose retry button repeats the check.
 */
package com.seldelix.appmodes.loading;

import seldelix.modeafrique.R;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seldelix.appmodes.common.dialogs.TermsDialog;
import com.seldelix.appmodes.home.MainActivity;

import callbacks.TermsListener;

import loadingcontract.LoadingView;

import responses.LoginResponse;

import startup.AppInitializer;

import utils.AppUtils;
import utils.Session;

public class Loading extends AppCompatActivity
        implements LoadingView, TermsListener {

    private LoadingPresenter presenter;
    private SharedPreferences preferences;
    /**
     * Shared by every delayed navigation, so clearing it in onDestroy drops them all at once.
     */
    private final Handler handler = new Handler();

    @BindView(R.id.error_layout) View errorLayout;
    @BindView(R.id.main_content) View mainContent;

    /**
     * Waits a bit before navigating to the home screen.
     */
    private void navigateToMainDelayed() {
        // Runs 5000 ms later on this thread's looper. The launch count starts from 0 when absent
        // and grows only when navigation actually happens.
        // onDestroy cancels it.
        handler.postDelayed(new Runnable() {
            public void run() {
                preferences
                        .edit()
                        .putInt(AppUtils.KEY_LAUNCH_COUNT, preferences.getInt(AppUtils.KEY_LAUNCH_COUNT, 0) + 1)
                        .apply();
                startActivity(new Intent(Loading.this, MainActivity.class));
                Loading.this.finish();
            }
        }, 5000);
    }

    @Override
    public void onTermsAccepted() {
        // Stores acceptance so later launches skip the dialog, then continues as if the terms had
        // already been accepted.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("seldelix.modeafrique.utils.terms_accepted", true).apply();
         presenter.checkAuthentication();
    }

    @Override
    public void onTermsDeclined() {
        // Declining closes the screen without checking authentication.
        finish();
    }

    @Override
    public void onLoginSucceeded(LoginResponse response) {
        // Stored so onAlreadyLoggedIn can read them on later launches. Session is set directly as
        // well, since apply writes the preferences in the background.
        preferences.edit()
                .putString(AppUtils.KEY_AUTH_TOKEN, response.getToken())
                .putString(AppUtils.KEY_USER_ID, response.getUserId())
                .apply();
        Session.authToken = response.getToken();
        Session.userId = response.getUserId();
        navigateToMainDelayed();
    }

    @Override
    public void onAlreadyLoggedIn() {
        // Missing keys give empty strings.
        Session.authToken = preferences.getString(AppUtils.KEY_AUTH_TOKEN, "");
        Session.userId = preferences.getString(AppUtils.KEY_USER_ID, "");
        navigateToMainDelayed();
    }

    @Override
    public void showError(String message) {
        mainContent.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading() {
        mainContent.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppInitializer.initialize(this);

        setContentView(R.layout.activity_loading);
        ButterKnife.bind(this);

        // The presenter is a single shared instance, so it is attached to each new Loading and
        // detached in onDestroy. Binding comes first because its callbacks touch the bound views.
        presenter = LoadingPresenter.getInstance();
        presenter.attachView(this);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean termsAccepted = preferences.getBoolean("seldelix.modeafrique.utils.terms_accepted", false);
        if (!termsAccepted) {
            new TermsDialog(this, this).show();
        } else {
            presenter.checkAuthentication();
        }
    }

    @Override
    protected void onDestroy() {
        // Pending navigation is dropped first, so a destroyed screen never starts MainActivity or
        // finishes itself later. Then the presenter stops calling this view.
        handler.removeCallbacksAndMessages(null);
        presenter.detachView();
        super.onDestroy();
    }

    @OnClick
    void retry() {
        presenter.checkAuthentication();
    }
}
