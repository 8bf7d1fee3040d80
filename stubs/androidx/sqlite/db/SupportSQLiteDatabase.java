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
