/*
 * Wraps the SQLiteDatabase that SqliteHelper provides. Building the helper also installs the
 * bundled database if it is missing. Each write method asks the helper for the writable database
 * again before it runs. getQueryResult, executeSQL and closeDB use the db field as it stands, so
 * they rely on the constructor or an earlier write having opened it.
 */
package com.solrofen.freemusic.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

public class MyDbSource {

    public SQLiteDatabase db = null;
    public SqliteHelper dbHelper = null;
    private String DATABASE_PATH = null;
    private static String DATABASE_NAME = "music.sqlite";

    public MyDbSource(Context ctx) {
        // This path is only used by the fallback open below.
        DATABASE_PATH = "/data/data/" + ctx.getPackageName() + "/databases/";
        try {

            dbHelper = new SqliteHelper(ctx);
            db = dbHelper.getWritableDatabase();
            // This is a second attempt that opens or creates the file directly when the helper
            // returns no database.
            if (db == null) {
                db = SQLiteDatabase.openOrCreateDatabase(DATABASE_PATH + DATABASE_NAME, null);
            }

        } catch (Exception e) {
            // Errors are only logged, so the object can be built with dbHelper or db still null.
            Log.w(" ERROR is :", "------" + e.toString());
        }

    }

    /**
     * The second argument goes to SQLiteDatabase.insert as its null-column hack, not as a WHERE
     * clause. A failed insert returns -1 and the value is dropped here.
     */
    public void insert(String tableName, String whereClause, ContentValues values) {
        db = dbHelper.getWritableDatabase();
        db.insert(tableName, whereClause, values);
    }

    /**
     * The same as insert, except that a failed insert throws SQLException to the caller.
     */
    public void insertOrThrow(String tableName, String whereClause, ContentValues values) {
        db = dbHelper.getWritableDatabase();
        db.insertOrThrow(tableName, whereClause, values);
    }

    /**
     * nValue is passed through as the conflict algorithm, one of the SQLiteDatabase.CONFLICT_
     * constants.
     */
    public void insertWithOnConflict(String tableName, String whereClause, ContentValues values, int nValue) {
        db = dbHelper.getWritableDatabase();
        db.insertWithOnConflict(tableName, whereClause, values, nValue);
    }

    /**
     * where is raw SQL with no bound arguments, so every value must already be inside the string.
     */
    public void update(String tableName, ContentValues values, String where) {
        db = dbHelper.getWritableDatabase();
        db.update(tableName, values, where, null);
    }

    /**
     * With no WHERE clause, every row in the table is removed. A SQLiteException, such as a
     * missing table, is ignored.
     */
    public void delete(String tableName) {
        try {
            db = dbHelper.getWritableDatabase();
            db.delete(tableName, null, null);
        } catch (SQLiteException e) {

        }
    }

    public void deleteWithWhere(String tableName, String where) {
        db = dbHelper.getWritableDatabase();
        db.delete(tableName, where, null);
    }

    /**
     * This returns true whether or not the database was open.
     */
    public boolean closeDB() {
        if (db.isOpen()) {
            db.close();
        }
        return true;
    }

    /**
     * The caller owns the returned Cursor and has to close it.
     */
    public Cursor getQueryResult(String sql) {
        return db.rawQuery(sql, null);
    }

    public void executeSQL(String sql) {
        db.execSQL(sql);
    }

}
