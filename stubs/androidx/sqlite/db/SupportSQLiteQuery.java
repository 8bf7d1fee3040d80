// Stand-in for androidx.sqlite:sqlite SupportSQLiteQuery (served only as an AAR): a query and its
// arguments.
package androidx.sqlite.db;

import android.database.sqlite.SQLiteProgram;

public interface SupportSQLiteQuery {

    /** Returns the SQL text. */
    String getSql();

    /** Binds the arguments, by their types, to the compiled query. */
    void bindTo(SQLiteProgram program);
}
