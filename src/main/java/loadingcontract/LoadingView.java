package loadingcontract;

import responses.LoginResponse;

/**
 * The launch screen as LoadingPresenter drives it.
 */
public interface LoadingView {

    void showLoading();

    void showError(String message);

    void onLoginSucceeded(LoginResponse response);

    void onAlreadyLoggedIn();
}
