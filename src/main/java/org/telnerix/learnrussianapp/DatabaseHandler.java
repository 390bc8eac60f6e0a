package org.telnerix.learnrussianapp;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourites database: one row a favourite, named by the English text of its phrase.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    static final String DATABASE_NAME = "favourites";
    static final String TABLE_FAVS = "favs";
    static final String KEY_NAME = "name";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_FAVS + " (id INTEGER PRIMARY KEY, " + KEY_NAME + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Every favourite in the order it was added; an empty list when there are none.
     */
    public List<favs> getAllFavs() {
        List<favs> favList = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_FAVS, new String[]{KEY_NAME}, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            favList.add(new favs(cursor.getString(0)));
        }
        cursor.close();
        db.close();
        return favList;
    }
}
