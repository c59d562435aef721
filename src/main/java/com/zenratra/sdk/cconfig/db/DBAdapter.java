package com.zenratra.sdk.cconfig.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenratra.sdk.cconfig.entry.SqlitTableKey;
import com.zenratra.sdk.cconfig.utils.YLog;

/**
 * The table __cc of fetched configs: __ts (the server's updateTime), __c (the data text) and __a
 * ("1" for the active config, "0" for one fetched and not yet activated).
 */
public class DBAdapter extends SQLiteOpenHelper {

    private static DBAdapter instance;

    /** The open database, set by getWritableDatabase. */
    public SQLiteDatabase database;

    private DBAdapter(Context context) {
        super(context, "yf_cconfig.db", null, 1);
    }

    public static synchronized DBAdapter getInstance(Context context) {
        if (instance == null) {
            instance = new DBAdapter(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE __cc (_id INTEGER PRIMARY KEY AUTOINCREMENT, __ts TEXT, __c TEXT, __a TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        database = super.getWritableDatabase();
        return database;
    }

    /** The active config, or an empty row (all fields null) when none was activated yet. */
    public SqlitTableKey getTableKeyInSqlite() {
        SqlitTableKey key = new SqlitTableKey();
        try (Cursor cursor = getWritableDatabase().query("__cc", new String[] {"__ts", "__c", "__a"},
                "__a = ?", new String[] {"1"}, null, null, "_id DESC", "1")) {
            if (cursor.moveToFirst()) {
                key.__ts = cursor.getString(0);
                key.__c = cursor.getString(1);
                key.__a = cursor.getString(2);
            }
        } catch (Exception e) {
            YLog.d("DBAdapter getTableKeyInSqlite fail " + e.getMessage());
        }
        return key;
    }

    /** Drops the fetched configs that a newer fetch replaced; the active one and the newest stay. */
    public void deleteConfig() {
        getWritableDatabase().delete("__cc", "__a != ? AND _id < (SELECT MAX(_id) FROM __cc)", new String[] {"1"});
    }
}
