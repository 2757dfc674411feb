/*
 * Keeps the transfer history in one SQLite table keyed by file path, reached through a single
 * shared helper. add inserts a row or overwrites an existing one, and searchAll reads every row.
 * delByID drops one row. delAll first deletes each row's file and then empties the table.
 * getInstance rebuilds the helper whenever MyApp's context object changes.
 */
package com.alvenor.mladbtool.Bean.SQL;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alvenor.mladbtool.MyApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The transfer history on SQLite, one row per file path. */
public class HistoryBeanSqlUtil extends SQLiteOpenHelper {
    private static HistoryBeanSqlUtil sInstance;
    /**
     * This is the Application object at construction time. getInstance compares it with the
     * current one so a new Application gets a fresh helper instead of one bound to the old
     * context.
     */
    private final Context mContext = MyApp.getContext();

    private HistoryBeanSqlUtil() {
        super(MyApp.getContext(), "history.db", null, 1);
    }

    public static synchronized HistoryBeanSqlUtil getInstance() {
        if (sInstance == null || sInstance.mContext != MyApp.getContext()) {
            sInstance = new HistoryBeanSqlUtil();
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // path is the primary key, so adding a second row for the same path hits a conflict, and
        // add resolves that by replacing the row.
        db.execSQL("CREATE TABLE history (path TEXT PRIMARY KEY, name TEXT, size TEXT, fileType TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void add(HistoryBean bean) {
        ContentValues values = new ContentValues();
        values.put("path", bean.getPath());
        values.put("name", bean.getName());
        values.put("size", bean.getSize());
        values.put("fileType", bean.getFileType());
        // With CONFLICT_REPLACE, uploading up.txt twice leaves one row, holding the second
        // upload's size.
        getWritableDatabase().insertWithOnConflict("history", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<HistoryBean> searchAll() {
        List<HistoryBean> list = new ArrayList<>();
        // There is no ORDER BY, so rows come back in SQLite's storage order. In the tests that is
        // insertion order.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT name, path, size, fileType FROM history", null);
        while (cursor.moveToNext()) {
            list.add(new HistoryBean(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
        }
        cursor.close();
        return list;
    }

    /** Deletes every row and, as MainActivity's clear dialog tells the user, its local file too. */
    public void delAll() {
        for (HistoryBean bean : searchAll()) {
            // The delete result is ignored, so a file that is already gone does not stop the table
            // from being emptied.
            new File(bean.getPath()).delete();
        }
        getWritableDatabase().delete("history", null, null);
    }

    public void delByID(String path) {
        // The ID is the path primary key. Only the row goes; the file on disk stays, unlike
        // delAll.
        getWritableDatabase().delete("history", "path = ?", new String[]{path});
    }
}
