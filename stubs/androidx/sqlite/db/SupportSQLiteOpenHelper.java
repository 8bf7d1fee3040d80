// Stand-in for androidx.sqlite:sqlite SupportSQLiteOpenHelper (served only as an AAR): opens a
// database file through the framework's SQLiteOpenHelper and hands the create, upgrade and open
// events to its Callback.
package androidx.sqlite.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SupportSQLiteOpenHelper {
    private final SQLiteOpenHelper helper;
    private final Configuration configuration;

    public SupportSQLiteOpenHelper(Configuration configuration) {
        this.configuration = configuration;
        final Callback callback = configuration.callback;
        helper = new SQLiteOpenHelper(configuration.context, configuration.name, null, callback.version) {
            @Override
            public void onConfigure(SQLiteDatabase db) {
                callback.onConfigure(wrap(db));
            }

            @Override
            public void onCreate(SQLiteDatabase db) {
                callback.onCreate(wrap(db));
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                callback.onUpgrade(wrap(db), oldVersion, newVersion);
            }

            @Override
            public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                callback.onDowngrade(wrap(db), oldVersion, newVersion);
            }

            @Override
            public void onOpen(SQLiteDatabase db) {
                callback.onOpen(wrap(db));
            }
        };
    }

    private SupportSQLiteDatabase wrapped;

    private SupportSQLiteDatabase wrap(SQLiteDatabase db) {
        if (wrapped == null) {
            wrapped = new SupportSQLiteDatabase(db);
        }
        return wrapped;
    }

    /** Opens (creating or upgrading as needed) the database for writing. */
    public SupportSQLiteDatabase getWritableDatabase() {
        return wrap(helper.getWritableDatabase());
    }

    /** Opens (creating or upgrading as needed) the database for reading. */
    public SupportSQLiteDatabase getReadableDatabase() {
        return wrap(helper.getReadableDatabase());
    }

    /** Closes the database. */
    public void close() {
        helper.close();
        wrapped = null;
    }

    /** Where the database is and who gets its events. */
    public static class Configuration {
        public final Context context;
        public final String name;
        public final Callback callback;

        public Configuration(Context context, String name, Callback callback) {
            this.context = context;
            this.name = name;
            this.callback = callback;
        }

        /** Returns a builder of a configuration for the context. */
        public static Builder builder(Context context) {
            return new Builder(context);
        }

        /** Builds a Configuration. */
        public static class Builder {
            private final Context context;
            private String name;
            private Callback callback;

            Builder(Context context) {
                this.context = context;
            }

            /** Sets the database name (null for an in-memory database). */
            public Builder name(String name) {
                this.name = name;
                return this;
            }

            /** Sets the callback of the database's events. */
            public Builder callback(Callback callback) {
                this.callback = callback;
                return this;
            }

            /** Returns the configuration. */
            public Configuration build() {
                if (callback == null) {
                    throw new IllegalArgumentException("Must set a callback to create the configuration.");
                }
                if (context == null) {
                    throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
                }
                return new Configuration(context, name, callback);
            }
        }
    }

    /** Creates open helpers. */
    public interface Factory {

        /** Returns an open helper for the configuration. */
        SupportSQLiteOpenHelper create(Configuration configuration);
    }

    /** Creates open helpers on the framework's SQLite. */
    public static final class FrameworkFactory implements Factory {
        @Override
        public SupportSQLiteOpenHelper create(Configuration configuration) {
            return new SupportSQLiteOpenHelper(configuration);
        }
    }

    /** Receives the database's create, upgrade and open events. */
    public abstract static class Callback {
        public final int version;

        public Callback(int version) {
            this.version = version;
        }

        /** Called before the database is created, upgraded or opened. */
        public void onConfigure(SupportSQLiteDatabase db) {
        }

        /** Called when the database is created. */
        public abstract void onCreate(SupportSQLiteDatabase db);

        /** Called when the database's version is older than this callback's. */
        public abstract void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion);

        /** Called when the database's version is newer than this callback's. */
        public void onDowngrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
            throw new android.database.sqlite.SQLiteException("Can't downgrade database from version " + oldVersion + " to " + newVersion);
        }

        /** Called when the database has been opened. */
        public void onOpen(SupportSQLiteDatabase db) {
        }
    }
}
