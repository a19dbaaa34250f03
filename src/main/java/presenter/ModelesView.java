/*
 * Callbacks the models grid implements: first-load states, a first or appended page with the
 * server's total, and a load-more error.
 */
package presenter;

import java.util.List;

import models.Modele;

/**
 * The models grid as ModelesPresenter drives it.
 */
public interface ModelesView {

    void showLoading();

    void showLoadingDialog();

    void showModeles(List<Modele> modeles, int total);

    void appendModeles(List<Modele> modeles, int total);

    void showEmpty();

    void showError(String error);

    void onLoadMoreFailed(String error);
}
