/*
 * Process-wide SQLite helper over one push_data table, keyed by push_idx with a text state column.
 * Callers get the single instance through getInstance and mark rows deleted by id.
 */
package com.tornerex.u00862.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 수신한 push 메시지를 담는 로컬 DB
 */
public class SqlDbMgr extends SQLiteOpenHelper {

    private static final String DB_NAME = "u00862.db";
    private static final int DB_VERSION = 1;

    /**
     * push 상태: 삭제
     */
    private static final String STATE_DEL = "D";

    private static SqlDbMgr sInstance;

    private SqlDbMgr(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Synchronized so that concurrent first calls build only one helper; keeping the application
     * context means the static field never holds an Activity.
     */
    public static synchronized SqlDbMgr getInstance(Context context) {
        if (sInstance == null)
            sInstance = new SqlDbMgr(context.getApplicationContext());
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Rows inserted without a state keep NULL in that column until updateStateDelPushData sets
        // "D".
        db.execSQL("CREATE TABLE push_data (push_idx TEXT PRIMARY KEY, state TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * pushIdx 의 push 를 삭제 상태로 바꾼다.
     */
    public void updateStateDelPushData(String pushIdx) {
        // Bound arguments keep pushIdx out of the SQL text; an id with no row matches nothing and
        // changes nothing, without an error.
        getWritableDatabase().execSQL("UPDATE push_data SET state = ? WHERE push_idx = ?",
                new Object[]{STATE_DEL, pushIdx});
    }
}
