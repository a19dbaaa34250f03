package data;

import android.database.Cursor;

import com.seldelix.appmodes.SeldelixApp;

import java.util.ArrayList;
import java.util.List;

import formatting.TextFormatter;
import formatting.TranslationContext;
import models.Modele;

/**
 * The models loaded so far, in the order the grid and the viewer show them, with the paging that
 * both use. Favourites live in the favourites store.
 */
public class DataRepository {

    private static DataRepository instance;
    private static String searchQuery;

    private final List<Modele> modeles = new ArrayList<>();
    private final Paging paging = new Paging();

    public static DataRepository getInstance() {
        if (instance == null) {
            instance = new DataRepository();
        }
        return instance;
    }

    public static void setSearchQuery(String query) {
        searchQuery = query;
    }

    public List<Modele> getModeles() {
        return modeles;
    }

    public void setModeles(List<Modele> list) {
        modeles.clear();
        modeles.addAll(list);
    }

    public void addModeles(List<Modele> list) {
        modeles.addAll(list);
    }

    public Paging getPaging() {
        return paging;
    }

    /**
     * Every liked model, from the favourites store.
     */
    public List<Modele> getFavories() {
        List<Modele> favories = new ArrayList<>();
        TranslationContext database = new TranslationContext(SeldelixApp.getInstance());
        try (Cursor cursor = database.getReadableDatabase()
                .rawQuery("SELECT id, image_url, file_name FROM favories", null)) {
            while (cursor.moveToNext()) {
                favories.add(new Modele(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            database.close();
        }
        return favories;
    }

    /**
     * Writes the liked state of the held models to the favourites store: liked ones are recorded
     * with their file name, the others removed.
     */
    public void save() {
        TranslationContext database = new TranslationContext(SeldelixApp.getInstance());
        TextFormatter store = new TextFormatter();
        for (Modele modele : modeles) {
            if (modele.isLiked())
                store.addFavorite(modele, database);
            else
                store.removeFavorite(modele.getId(), database);
        }
        database.close();
    }
}
