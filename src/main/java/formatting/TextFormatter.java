package formatting;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import models.Modele;

/**
 * Reads and writes favourite records in a TranslationContext.
 */
public class TextFormatter {

    /**
     * The saved image's file name of a liked model, or null when the model is not a favourite.
     */
    public String getFavoriteFileName(String modeleId, TranslationContext database) {
        try (Cursor cursor = database.getReadableDatabase().query(TranslationContext.TABLE,
                new String[]{"file_name"}, "id = ?", new String[]{modeleId}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    public void addFavorite(Modele modele, TranslationContext database) {
        ContentValues values = new ContentValues();
        values.put("id", modele.getId());
        values.put("image_url", modele.getImageUrl());
        values.put("file_name", modele.getFileName());
        database.getWritableDatabase().insertWithOnConflict(TranslationContext.TABLE, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void removeFavorite(String modeleId, TranslationContext database) {
        database.getWritableDatabase().delete(TranslationContext.TABLE, "id = ?", new String[]{modeleId});
    }
}
