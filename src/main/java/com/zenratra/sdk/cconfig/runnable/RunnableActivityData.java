/*
 * Runs one activation on the caller's thread, inside a single database transaction, then reports
 * to YFRemoteConfig whether a row was activated.
 */
package com.zenratra.sdk.cconfig.runnable;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenratra.sdk.cconfig.YFRemoteConfig;
import com.zenratra.sdk.cconfig.db.DBAdapter;
import com.zenratra.sdk.cconfig.utils.YLog;

/**
 * Activates the newest fetched config: it becomes the only row of __cc, marked active, and
 * YFRemoteConfig reloads the defaults and that row. Runs on the caller's thread.
 */
public class RunnableActivityData implements Runnable {

    private final Context context;

    public RunnableActivityData(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        boolean activated = false;
        SQLiteDatabase db = DBAdapter.getInstance(context).getWritableDatabase();
        db.beginTransaction();
        // "_id DESC" with limit "1" picks the highest id among rows flagged "0"; AUTOINCREMENT ids
        // only grow, so that is the last fetched row.
        try (Cursor cursor = db.query("__cc", new String[] {"_id"}, "__a = ?", new String[] {"0"}, null, null, "_id DESC", "1")) {
            if (cursor.moveToFirst()) {
                String[] id = {cursor.getString(0)};
                // Deleting every other row first also drops the previously active config, so the
                // updated row ends up as the table's only row.
                db.delete("__cc", "_id != ?", id);
                ContentValues active = new ContentValues();
                active.put("__a", "1");
                db.update("__cc", active, "_id = ?", id);
                activated = true;
            }
            // Reached even when no pending row exists, so an empty attempt commits with no change;
            // an exception before this line makes endTransaction roll back the delete and the
            // update together.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        YLog.d("RunnableActivityData activated: " + activated);
        // Called after every attempt that did not throw; for example, with no pending row
        // activated stays false and the table is unchanged. An exception leaves run after
        // endTransaction, and this call is skipped.
        YFRemoteConfig.getInstance().handlerMessageThree(3, activated);
    }
}
