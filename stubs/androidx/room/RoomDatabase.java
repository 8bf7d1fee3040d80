// Stand-in for androidx.room:room-runtime RoomDatabase (served only as an AAR): the base of the
// hand-written *_Impl databases, opened through the open helper they create on the framework's
// SQLite. b(), c(), q() and n() carry the names their callers use.
package androidx.room;

import android.database.Cursor;
import android.os.Looper;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class RoomDatabase {
    protected volatile SupportSQLiteDatabase mDatabase;
    protected List<Callback> mCallbacks;
    private SupportSQLiteOpenHelper openHelper;
    private InvalidationTracker invalidationTracker;
    private boolean allowMainThreadQueries;

    /** Receives the database's create and open events. */
    public abstract static class Callback {

        /** Called when the database is created. */
        public void onCreate(SupportSQLiteDatabase db) {
        }

        /** Called when the database has been opened. */
        public void onOpen(SupportSQLiteDatabase db) {
        }

        /** Called after a missing migration made the tables be dropped and created again. */
        public void onDestructiveMigration(SupportSQLiteDatabase db) {
        }
    }

    public RoomDatabase() {
    }

    /** Sets up the open helper and the invalidation tracker from the configuration. */
    public void init(DatabaseConfiguration configuration) {
        openHelper = createOpenHelper(configuration);
        invalidationTracker = createInvalidationTracker();
        allowMainThreadQueries = configuration.allowMainThreadQueries;
    }

    /** Returns the open helper of the database. */
    protected abstract SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config);

    /** Returns the tracker of the database's tables. */
    protected abstract InvalidationTracker createInvalidationTracker();

    /** Returns the type converters each DAO needs. */
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        return Collections.emptyMap();
    }

    /** Returns the auto-migration specs the database needs. */
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    /** Returns the automatic migrations of the database. */
    public List<Migration> getAutoMigrations() {
        return new ArrayList<>();
    }

    /** Returns the open helper. */
    public SupportSQLiteOpenHelper getOpenHelper() {
        return openHelper;
    }

    /** Called when the database has been opened. */
    protected void internalInitInvalidationTracker(SupportSQLiteDatabase db) {
        if (invalidationTracker != null) {
            invalidationTracker.internalInit(db);
        }
    }

    /** Throws when called on the main thread unless main-thread queries are allowed. */
    public void assertNotMainThread() {
        if (!allowMainThreadQueries && Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new IllegalStateException("Cannot access database on the main thread since it may potentially lock the UI for a long period of time.");
        }
    }

    /** Checks that the database may be used from this thread (assertNotSuspendingTransaction). */
    public void b() {
        assertNotMainThread();
    }

    /** Begins a transaction (beginTransaction). */
    public void c() {
        assertNotMainThread();
        openHelper.getWritableDatabase().beginTransaction();
    }

    /** Marks the current transaction successful (setTransactionSuccessful). */
    public void q() {
        openHelper.getWritableDatabase().setTransactionSuccessful();
    }

    /** Ends the current transaction (endTransaction). */
    public void n() {
        openHelper.getWritableDatabase().endTransaction();
    }

    /** Runs the query on the database. */
    public Cursor query(SupportSQLiteQuery query) {
        assertNotMainThread();
        return openHelper.getWritableDatabase().query(query);
    }

    /** Compiles the SQL into a statement of the database. */
    public androidx.sqlite.db.SupportSQLiteStatement compileStatement(String sql) {
        assertNotMainThread();
        return openHelper.getWritableDatabase().compileStatement(sql);
    }

    /** Closes the database. */
    public void close() {
        if (openHelper != null) {
            openHelper.close();
        }
    }
}
