// Stand-in for androidx.sqlite:sqlite SupportSQLiteStatement (served only as an AAR): a compiled
// statement on the framework's SQLiteStatement. K() and m() carry the names their callers use.
package androidx.sqlite.db;

import android.database.sqlite.SQLiteStatement;

public class SupportSQLiteStatement {
    private final SQLiteStatement statement;

    public SupportSQLiteStatement(SQLiteStatement statement) {
        this.statement = statement;
    }

    /** Binds a long to the 1-based index. */
    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    /** Binds a string to the 1-based index. */
    public void bindString(int index, String value) {
        statement.bindString(index, value);
    }

    /** Binds NULL to the 1-based index. */
    public void bindNull(int index) {
        statement.bindNull(index);
    }

    /** Runs the INSERT and returns the new row id, or -1. */
    public long K() {
        return statement.executeInsert();
    }

    /** Runs the UPDATE or DELETE and returns the number of rows it changed. */
    public int m() {
        return statement.executeUpdateDelete();
    }

    /** Clears the bound values. */
    public void clearBindings() {
        statement.clearBindings();
    }
}
