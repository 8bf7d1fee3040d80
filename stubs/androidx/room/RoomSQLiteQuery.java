// Stand-in for androidx.room:room-runtime RoomSQLiteQuery (served only as an AAR): a query and
// its bound arguments. c() and l() carry the names their callers use.
package androidx.room;

import android.database.sqlite.SQLiteProgram;

import androidx.sqlite.db.SupportSQLiteQuery;

public class RoomSQLiteQuery implements SupportSQLiteQuery {
    private final String query;
    private final Object[] args;

    private RoomSQLiteQuery(String query, int argCount) {
        this.query = query;
        this.args = new Object[argCount];
    }

    /** Returns a query of the SQL with argCount arguments to bind (acquire). */
    public static RoomSQLiteQuery c(int argCount, String query) {
        return new RoomSQLiteQuery(query, argCount);
    }

    /** Binds a long to the 1-based index. */
    public void bindLong(int index, long value) {
        args[index - 1] = value;
    }

    /** Binds a string to the 1-based index. */
    public void bindString(int index, String value) {
        args[index - 1] = value;
    }

    /** Binds NULL to the 1-based index. */
    public void bindNull(int index) {
        args[index - 1] = null;
    }

    /** Gives the query back (release); nothing is pooled here. */
    public void l() {
    }

    @Override
    public String getSql() {
        return query;
    }

    @Override
    public void bindTo(SQLiteProgram program) {
        for (int i = 0; i < args.length; i++) {
            Object value = args[i];
            if (value == null) {
                program.bindNull(i + 1);
            } else if (value instanceof Long) {
                program.bindLong(i + 1, (Long) value);
            } else {
                program.bindString(i + 1, (String) value);
            }
        }
    }
}
