/*
 * Implements the Room database. It builds the open helper whose delegate creates, drops, opens and
 * checks the accounts and extras tables at schema version 1, and it lazily makes one DAO of each
 * kind bound to this database. On open, the delegate stores the connection, turns on foreign keys
 * and starts invalidation tracking before any registered callbacks run. The schema check compares
 * the expected columns, indices and foreign keys with what TableInfo.read finds in the file.
 */
package com.evmerel.account.base.data.db.extras;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AccountsDataBase_Impl extends AccountsDataBase {
    private volatile AccountsDao _accountsDao;

    private volatile ExtrasDao _extrasDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 given to Delegate is the schema version. RoomOpenHelper calls createAllTables for
        // a new file, and calls dropAllTables then createAllTables when a version change has no
        // migration and destructive fallback applies.
        RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `accounts` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `openid` TEXT, `type` TEXT)");
                // Because the openid index is unique, the replace mode the provider inserts with
                // makes a new row with an existing openid replace the old row. Null openids are
                // not constrained, because SQLite treats nulls as distinct.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_accounts_openid` ON `accounts` (`openid`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `extras` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `accounts_id` INTEGER NOT NULL, `key` TEXT, `value` TEXT, FOREIGN KEY(`accounts_id`) REFERENCES `accounts`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_extras_accounts_id` ON `extras` (`accounts_id`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // RoomOpenHelper compares the hash stored here with the identity hash passed to it
                // below, so a file written by a different schema is detected on open.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '66ce63e8ad00c1bf2149ad0c0dbcff03')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `accounts`");
                _db.execSQL("DROP TABLE IF EXISTS `extras`");
                // The callback list may be null when none were registered, so each loop checks for
                // it first. Every callback hears the destructive migration only after both tables
                // are gone.
                if (AccountsDataBase_Impl.this.mCallbacks != null) {
                    int _size = AccountsDataBase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) AccountsDataBase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (AccountsDataBase_Impl.this.mCallbacks != null) {
                    int _size = AccountsDataBase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) AccountsDataBase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                AccountsDataBase_Impl.this.mDatabase = _db;
                _db.execSQL("PRAGMA foreign_keys = ON");
                // Prepares the tracker on this connection so that later writes to accounts or
                // extras can be reported to observers.
                AccountsDataBase_Impl.this.internalInitInvalidationTracker(_db);
                if (AccountsDataBase_Impl.this.mCallbacks != null) {
                    int _size = AccountsDataBase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) AccountsDataBase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Drops Room's full-text search sync triggers before any migration runs.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                HashMap<String, TableInfo.Column> _columnsAccounts = new HashMap<String, TableInfo.Column>(3);
                // The Column arguments are the name, the SQL type, not null, the position in the
                // primary key (1 for _id, 0 for the others), the default value and a source flag.
                _columnsAccounts.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsAccounts.put("openid", new TableInfo.Column("openid", "TEXT", false, 0, null, 1));
                _columnsAccounts.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysAccounts = new HashSet<TableInfo.ForeignKey>(0);
                HashSet<TableInfo.Index> _indicesAccounts = new HashSet<TableInfo.Index>(1);
                _indicesAccounts.add(new TableInfo.Index("index_accounts_openid", true, Arrays.<String>asList(new String[] { "openid" }), Arrays.<String>asList(new String[] { "ASC" })));
                TableInfo _infoAccounts = new TableInfo("accounts", _columnsAccounts, _foreignKeysAccounts, _indicesAccounts);
                TableInfo _existingAccounts = TableInfo.read(_db, "accounts");
                // Any difference in columns, foreign keys or indices, such as a missing openid
                // index, fails validation and puts both layouts in the message.
                if (!_infoAccounts.equals(_existingAccounts))
                    return new RoomOpenHelper.ValidationResult(false, "accounts(com.evmerel.account.base.data.db.extras.Accounts).\n Expected:\n" + _infoAccounts + "\n Found:\n" + _existingAccounts);
                HashMap<String, TableInfo.Column> _columnsExtras = new HashMap<String, TableInfo.Column>(4);
                _columnsExtras.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsExtras.put("accounts_id", new TableInfo.Column("accounts_id", "INTEGER", true, 0, null, 1));
                _columnsExtras.put("key", new TableInfo.Column("key", "TEXT", false, 0, null, 1));
                _columnsExtras.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysExtras = new HashSet<TableInfo.ForeignKey>(1);
                // The arguments are the referenced table, on-delete CASCADE, on-update NO ACTION,
                // then the local accounts_id paired with accounts._id, matching the CREATE
                // statement above.
                _foreignKeysExtras.add(new TableInfo.ForeignKey("accounts", "CASCADE", "NO ACTION", Arrays.<String>asList(new String[] { "accounts_id" }), Arrays.<String>asList(new String[] { "_id" })));
                HashSet<TableInfo.Index> _indicesExtras = new HashSet<TableInfo.Index>(1);
                _indicesExtras.add(new TableInfo.Index("index_extras_accounts_id", false, Arrays.<String>asList(new String[] { "accounts_id" }), Arrays.<String>asList(new String[] { "ASC" })));
                TableInfo _infoExtras = new TableInfo("extras", _columnsExtras, _foreignKeysExtras, _indicesExtras);
                TableInfo _existingExtras = TableInfo.read(_db, "extras");
                if (!_infoExtras.equals(_existingExtras))
                    return new RoomOpenHelper.ValidationResult(false, "extras(com.evmerel.account.base.data.db.extras.Extras).\n Expected:\n" + _infoExtras + "\n Found:\n" + _existingExtras);
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "66ce63e8ad00c1bf2149ad0c0dbcff03", "81c198fe6cae0f01d0dac9893c3befdd");
        SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        // The name and context come from the builder configuration, so the file is accounts.db.
        // The factory in that configuration picks the concrete SQLite helper.
        _sqliteConfigBuilder.name(configuration.name);
        _sqliteConfigBuilder.callback(_openCallback);
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    public List<Migration> getAutoMigrations() {
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        // There are no FTS shadow tables or views, so both maps are empty. The array lists the
        // tables that observers can watch.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, new String[] { "accounts", "extras" });
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each DAO interface to the type converters its implementation asks for. Room checks
        // these against the converters given to the builder.
        HashMap<Class<?>, List<Class<?>>> hashMap = new HashMap<>();
        hashMap.put(AccountsDao.class, AccountsDaoImpl.getRequiredConverters());
        hashMap.put(ExtrasDao.class, ExtrasDaoImpl.getRequiredConverters());
        hashMap.put(AccountsExtrasDao.class, AccountsExtrasDaoImpl.getRequiredConverters());
        return hashMap;
    }

    @Override
    public AccountsDao accountsDao() {
        // Uses double-checked creation: the unlocked read returns a cached DAO, and the second
        // check under the lock stops two threads from each building one. The volatile field makes
        // the finished object visible to the unlocked read.
        if (this._accountsDao != null)
            return this._accountsDao;
        synchronized (this) {
            if (this._accountsDao == null)
                this._accountsDao = new AccountsDaoImpl(this);
            return this._accountsDao;
        }
    }

    @Override
    public ExtrasDao extrasDao() {
        // Uses the same pattern as accountsDao and shares this instance's lock.
        if (this._extrasDao != null)
            return this._extrasDao;
        synchronized (this) {
            if (this._extrasDao == null)
                this._extrasDao = new ExtrasDaoImpl(this);
            return this._extrasDao;
        }
    }
}
