package database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * One SQLite file of languages (source.sqlite or target.sqlite). onCreate makes no table:
 * LanguageHelper seeds a table when the query on it fails.
 */
public class LanguageDatabase extends SQLiteOpenHelper {

    public LanguageDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void execSQL(String sql) {
        getWritableDatabase().execSQL(sql);
    }

    public Cursor rawQuery(String sql) {
        return getReadableDatabase().rawQuery(sql, null);
    }
}
