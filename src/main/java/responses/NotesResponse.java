package responses;

import java.util.List;

import models.Modele;

/**
 * A page of models and the total the server holds.
 */
public class NotesResponse {

    private List<Modele> items;
    private int total;

    public List<Modele> getItems() {
        return items;
    }

    public int getTotal() {
        return total;
    }
}
