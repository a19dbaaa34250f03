package x2;

import java.util.List;

import models.Modele;

/**
 * The viewer as ViewerPresenter drives it.
 */
public interface ViewerContract {

    void showLoading();

    void hideLoading(String msg);

    void showItems(List<Modele> items);
}
