/*
 * Concrete account database built on Room's open-helper and table-info classes. The two DAO
 * getters each create their implementation once and share it. f wires a delegate into the SQLite
 * open helper. That delegate creates the `accounts` and `extras` tables, turns on foreign keys
 * whenever the database opens, and checks an existing file's schema against the expected columns,
 * foreign keys and indices. The remaining overrides supply the tables the invalidation tracker
 * watches, an empty migration list, an empty spec set and the converter list each DAO needs.
 */
package com.evmerel.account.data.accountdb;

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
    /**
     * Cached DAO. It is volatile so the unlocked read in the getter sees a fully built instance
     * published by another thread.
     */
    private volatile AccountDao _accountDao;

    private volatile ExtrasDao _extrasDao;

    /**
     * Double-checked lazy creation. The common path reads the field without locking. The first
     * callers lock on this database and re-check, so at most one AccountDao_Impl is bound to this
     * instance.
     */
    @Override
    public AccountDao getAccountDao() {
        if (_accountDao != null) {
            return _accountDao;
        } else {
            synchronized(this) {
                if(_accountDao == null) {
                    _accountDao = new AccountDao_Impl(this);
                }
                return _accountDao;
            }
        }
    }

    /**
     * Same double-checked scheme as getAccountDao. It shares the lock on this, so creating either
     * DAO briefly blocks creating the other.
     */
    @Override
    public ExtrasDao getExtrasDao() {
        if (_extrasDao != null) {
            return _extrasDao;
        } else {
            synchronized(this) {
                if(_extrasDao == null) {
                    _extrasDao = new ExtrasDao_Impl(this);
                }
                return _extrasDao;
            }
        }
    }

    /**
     * The tracker watches exactly the two table names passed here, with no shadow tables or views.
     * A new table must be added to this list too.
     */
    @Override
    protected InvalidationTracker e() {
        HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "accounts","extras");
    }

    @Override
    protected SupportSQLiteOpenHelper f(DatabaseConfiguration config) {
        // The delegate's callbacks are the only place the schema is written (a) and checked (g).
        // Their table definitions must stay identical, or g reports a mismatch.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void a(final SupportSQLiteDatabase _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `accounts` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `openid` TEXT, `type` TEXT)");
                // The unique index on openid rejects a second account row with the same non-null
                // openid. SQLite unique indexes still allow several NULL openids.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_accounts_openid` ON `accounts` (`openid`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `extras` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `accounts_id` INTEGER NOT NULL, `key` TEXT, `value` TEXT, FOREIGN KEY(`accounts_id`) REFERENCES `accounts`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_extras_accounts_id` ON `extras` (`accounts_id`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This identity hash literal is the same string passed as the helper's first hash
                // argument below; the two must change together.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '66ce63e8ad00c1bf2149ad0c0dbcff03')");
            }

            // Drops both tables and then calls b on every entry of f_3, in list order, when that
            // list is non-null.
            @Override
            public void b(final SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `accounts`");
                _db.execSQL("DROP TABLE IF EXISTS `extras`");
                if (AccountsDataBase_Impl.this.f_3 != null) {
                    int _size = AccountsDataBase_Impl.this.f_3.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AccountsDataBase_Impl.this.f_3.get(_i).b(_db);
                    }
                }
            }

            // Calls a on every entry of f_3 when the list is non-null, passing the same database
            // handle.
            @Override
            protected void c(final SupportSQLiteDatabase _db) {
                if (AccountsDataBase_Impl.this.f_3 != null) {
                    int _size = AccountsDataBase_Impl.this.f_3.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AccountsDataBase_Impl.this.f_3.get(_i).a(_db);
                    }
                }
            }

            // Stores the handle in field a. It turns on foreign-key enforcement before anything
            // else touches the data, so the cascade on extras takes effect for this connection. It
            // then calls r and c on every f_3 entry.
            @Override
            public void d(final SupportSQLiteDatabase _db) {
                AccountsDataBase_Impl.this.a = _db;
                _db.execSQL("PRAGMA foreign_keys = ON");
                AccountsDataBase_Impl.this.r(_db);
                if (AccountsDataBase_Impl.this.f_3 != null) {
                    int _size = AccountsDataBase_Impl.this.f_3.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AccountsDataBase_Impl.this.f_3.get(_i).c(_db);
                    }
                }
            }

            @Override
            public void e(final SupportSQLiteDatabase _db) {
            }

            // Delegates entirely to DBUtil.a with the handle.
            @Override
            public void f(final SupportSQLiteDatabase _db) {
                DBUtil.a(_db);
            }

            // Builds the expected TableInfo for each table and compares it with what TableInfo.a
            // returns for the same name. accounts is checked first; the first mismatch returns a
            // failure whose message shows the expected and found text. Success is returned only
            // when both tables match.
            @Override
            protected RoomOpenHelper.ValidationResult g(final SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsAccounts = new HashMap<String, TableInfo.Column>(3);
                // Arguments are name, type, NOT NULL flag, primary-key position and default. Here
                // true and 1 mark _id as the NOT NULL first key column, as in the CREATE
                // statement.
                _columnsAccounts.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAccounts.put("openid", new TableInfo.Column("openid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAccounts.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAccounts = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAccounts = new HashSet<TableInfo.Index>(1);
                _indicesAccounts.add(new TableInfo.Index("index_accounts_openid", true, Arrays.asList("openid"), Arrays.asList("ASC")));
                final TableInfo _infoAccounts = new TableInfo("accounts", _columnsAccounts, _foreignKeysAccounts, _indicesAccounts);
                final TableInfo _existingAccounts = TableInfo.a(_db, "accounts");
                if (! _infoAccounts.equals(_existingAccounts)) {
                    return new RoomOpenHelper.ValidationResult(false, "accounts(com.evmerel.account.data.accountdb.Accounts).\n"
                            + " Expected:\n" + _infoAccounts + "\n"
                            + " Found:\n" + _existingAccounts);
                }
                final HashMap<String, TableInfo.Column> _columnsExtras = new HashMap<String, TableInfo.Column>(4);
                _columnsExtras.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                // accounts_id is the only non-key column marked NOT NULL, matching the extras
                // CREATE statement.
                _columnsExtras.put("accounts_id", new TableInfo.Column("accounts_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsExtras.put("key", new TableInfo.Column("key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsExtras.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysExtras = new HashSet<TableInfo.ForeignKey>(1);
                // Arguments are referenced table, ON DELETE, ON UPDATE, local columns and
                // referenced columns, matching CASCADE and NO ACTION in the DDL.
                _foreignKeysExtras.add(new TableInfo.ForeignKey("accounts", "CASCADE", "NO ACTION", Arrays.asList("accounts_id"), Arrays.asList("_id")));
                final HashSet<TableInfo.Index> _indicesExtras = new HashSet<TableInfo.Index>(1);
                // false marks the accounts_id index as non-unique, unlike the unique openid index
                // on accounts.
                _indicesExtras.add(new TableInfo.Index("index_extras_accounts_id", false, Arrays.asList("accounts_id"), Arrays.asList("ASC")));
                final TableInfo _infoExtras = new TableInfo("extras", _columnsExtras, _foreignKeysExtras, _indicesExtras);
                final TableInfo _existingExtras = TableInfo.a(_db, "extras");
                if (! _infoExtras.equals(_existingExtras)) {
                    return new RoomOpenHelper.ValidationResult(false, "extras(com.evmerel.account.data.accountdb.Extras).\n"
                            + " Expected:\n" + _infoExtras + "\n"
                            + " Found:\n" + _existingExtras);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "66ce63e8ad00c1bf2149ad0c0dbcff03", "81c198fe6cae0f01d0dac9893c3befdd");
        // Copies config.b and config.c into a fresh SQLite configuration, hands over
        // _openCallback, and lets config.a create the actual open helper from it.
        final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.a(config.b);
        _sqliteConfigBuilder.c(config.c);
        _sqliteConfigBuilder.b(_openCallback);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.a();
        final SupportSQLiteOpenHelper _db = config.a.a(_sqliteConfig);
        return _db;
    }

    /**
     * Returns an empty list whatever map is passed in.
     */
    @Override
    public List<Migration> h(
            final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> _typeConvertersMap) {
        return Arrays.asList();
    }

    /**
     * Returns a new empty mutable set on every call.
     */
    @Override
    public Set<Class<? extends AutoMigrationSpec>> l() {
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> m() {
        // Keys each DAO interface to the list returned by its implementation's
        // getRequiredConverters. The map includes AccountsExtrasDao as well as the two DAOs
        // exposed by getters.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(AccountDao.class, AccountDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(ExtrasDao.class, ExtrasDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(AccountsExtrasDao.class, AccountsExtrasDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }
}
