// Stand-in for androidx.sqlite:sqlite SupportSQLiteDatabase (served only as an AAR): a database on
// the framework's SQLiteDatabase.
package androidx.sqlite.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;

public class SupportSQLiteDatabase {
    private final SQLiteDatabase db;

    public SupportSQLiteDatabase(SQLiteDatabase db) {
        this.db = db;
    }

    /** Runs SQL that returns no rows. */
    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    /** Runs SQL that returns no rows, with bound arguments. */
    public void execSQL(String sql, Object[] bindArgs) {
        db.execSQL(sql, bindArgs);
    }

    /** Runs the query. */
    public Cursor query(String sql) {
        return db.rawQuery(sql, null);
    }

    /** Runs the query with its arguments bound by type. */
    public Cursor query(SupportSQLiteQuery query) {
        return db.rawQueryWithFactory((database, driver, editTable, sqliteQuery) -> {
            query.bindTo(sqliteQuery);
            return new SQLiteCursor(driver, editTable, sqliteQuery);
        }, query.getSql(), new String[0], null);
    }

    /** Inserts a row with the conflict algorithm (SQLiteDatabase.CONFLICT_*); returns its id or -1. */
    public long insert(String table, int conflictAlgorithm, ContentValues values) {
        return db.insertWithOnConflict(table, null, values, conflictAlgorithm);
    }

    /** Deletes the rows matching the where clause; returns how many were deleted. */
    public int delete(String table, String whereClause, Object[] whereArgs) {
        return db.delete(table, whereClause, toStrings(whereArgs));
    }

    /**
     * Updates the rows matching the where clause with the conflict algorithm
     * (SQLiteDatabase.CONFLICT_*); returns how many were updated.
     */
    public int update(String table, int conflictAlgorithm, ContentValues values, String whereClause,
            Object[] whereArgs) {
        return db.updateWithOnConflict(table, values, whereClause, toStrings(whereArgs),
                conflictAlgorithm);
    }

    private static String[] toStrings(Object[] args) {
        if (args == null) {
            return null;
        }
        String[] strings = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            strings[i] = args[i] == null ? null : String.valueOf(args[i]);
        }
        return strings;
    }

    /** Compiles the statement. */
    public SupportSQLiteStatement compileStatement(String sql) {
        return new SupportSQLiteStatement(db.compileStatement(sql));
    }

    /** Begins an exclusive transaction. */
    public void beginTransaction() {
        db.beginTransaction();
    }

    /** Marks the current transaction successful. */
    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    /** Ends the current transaction, committing it when marked successful. */
    public void endTransaction() {
        db.endTransaction();
    }

    /** Returns the schema version. */
    public int getVersion() {
        return db.getVersion();
    }

    /** Closes the database. */
    public void close() {
        db.close();
    }
}
