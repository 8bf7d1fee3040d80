// Stand-in for androidx.room:room-runtime RoomOpenHelper (served only as an AAR): the open-helper
// callback of a RoomDatabase; creates the tables, drops and recreates them on a version change
// when the database allows it (no migrations are given here), and checks the stored schema
// identity on open.
package androidx.room;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public class RoomOpenHelper extends SupportSQLiteOpenHelper.Callback {
    private final DatabaseConfiguration configuration;
    private final Delegate delegate;
    private final String identityHash;
    private final String legacyHash;

    public RoomOpenHelper(DatabaseConfiguration configuration, Delegate delegate, String identityHash, String legacyHash) {
        super(delegate.version);
        this.configuration = configuration;
        this.delegate = delegate;
        this.identityHash = identityHash;
        this.legacyHash = legacyHash;
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        delegate.createAllTables(db);
        delegate.onCreate(db);
    }

    /** No migrations are given to the databases here: the tables are dropped and made again when allowed. */
    @Override
    public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
        if (configuration == null || !configuration.fallbackToDestructiveMigration) {
            throw new IllegalStateException("A migration from " + oldVersion + " to " + newVersion
                    + " was required but not found.");
        }
        delegate.dropAllTables(db);
        delegate.createAllTables(db);
    }

    @Override
    public void onDowngrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        checkIdentity(db);
        delegate.onOpen(db);
    }

    private void checkIdentity(SupportSQLiteDatabase db) {
        String stored = null;
        Cursor cursor = db.query("SELECT name FROM sqlite_master WHERE type = 'table' AND name = 'room_master_table'");
        boolean hasMaster;
        try {
            hasMaster = cursor.moveToFirst();
        } finally {
            cursor.close();
        }
        if (hasMaster) {
            Cursor hash = db.query("SELECT identity_hash FROM room_master_table WHERE id = 42 LIMIT 1");
            try {
                if (hash.moveToFirst()) {
                    stored = hash.getString(0);
                }
            } finally {
                hash.close();
            }
        }
        if (!identityHash.equals(stored) && !legacyHash.equals(stored)) {
            throw new IllegalStateException("Room cannot verify the data integrity. Looks like you've changed schema but forgot to update the version number.");
        }
    }

    /** The schema work of a generated database. */
    public abstract static class Delegate {
        public final int version;

        public Delegate(int version) {
            this.version = version;
        }

        /** Drops every table. */
        public abstract void dropAllTables(SupportSQLiteDatabase database);

        /** Creates every table. */
        public abstract void createAllTables(SupportSQLiteDatabase database);

        /** Called when the database has been opened. */
        public abstract void onOpen(SupportSQLiteDatabase database);

        /** Called when the database has been created. */
        protected void onCreate(SupportSQLiteDatabase database) {
        }

        /** Checks the tables against the expected schema. */
        protected abstract ValidationResult onValidateSchema(SupportSQLiteDatabase db);

        /** Called before migrations run (no migrations are given here). */
        public void onPreMigrate(SupportSQLiteDatabase database) {
        }

        /** Called after migrations ran (no migrations are given here). */
        public void onPostMigrate(SupportSQLiteDatabase database) {
        }

    }

    /** Whether the schema matched, and a message of what differed. */
    public static class ValidationResult {
        public final boolean isValid;
        public final String expectedFoundMsg;

        public ValidationResult(boolean isValid, String expectedFoundMsg) {
            this.isValid = isValid;
            this.expectedFoundMsg = expectedFoundMsg;
        }
    }
}
