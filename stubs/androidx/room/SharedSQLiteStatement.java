// Stand-in for androidx.room:room-runtime SharedSQLiteStatement (served only as an AAR): a
// statement compiled once and reused while not in use. a() and b() carry the names their callers
// use.
package androidx.room;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SharedSQLiteStatement {
    private final AtomicBoolean lock = new AtomicBoolean(false);
    private final RoomDatabase database;
    private volatile SupportSQLiteStatement statement;

    public SharedSQLiteStatement(RoomDatabase database) {
        this.database = database;
    }

    /** Returns the SQL of the statement (createQuery). */
    public abstract String b();

    /** Returns the statement, the shared one when free (acquire). */
    public SupportSQLiteStatement a() {
        database.assertNotMainThread();
        if (lock.compareAndSet(false, true)) {
            if (statement == null) {
                statement = database.compileStatement(b());
            }
            return statement;
        }
        return database.compileStatement(b());
    }

    /** Gives the statement back. */
    public void release(SupportSQLiteStatement stmt) {
        if (stmt == statement) {
            stmt.clearBindings();
            lock.set(false);
        }
    }
}
