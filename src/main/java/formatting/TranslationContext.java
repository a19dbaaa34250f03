package formatting;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The favourites store: one row per liked model, with the name of its saved image. Screens open
 * it while they show and close it when they leave.
 */
public class TranslationContext extends SQLiteOpenHelper {

    static final String TABLE = "favories";

    public TranslationContext(Context context) {
        super(context, "favories.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY, image_url TEXT, file_name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
