package notescontract;

import java.util.List;

import models.Modele;

/**
 * The notes screen as NotesPresenter drives it.
 */
public interface NotesView {

    void showLoading();

    void showProgress();

    void showError(String message);

    void onNotesLoaded(List<Modele> items, int total, boolean first);

    void onRatingSubmitted();
}
