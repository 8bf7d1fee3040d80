/*
 * Connects Room to a one-table SQLite database of login history records and hands out a single
 * shared DAO. createOpenHelper wraps a delegate whose callbacks Room calls on the open path:
 * createAllTables builds the schema on first creation, onValidateSchema compares the table on disk
 * with the expected shape, and onOpen stores the open database and starts invalidation tracking.
 * createInvalidationTracker lists login_history as the only observed table, so changes made
 * through the DAO notify observers of that table. loginHistoryDao builds the DAO lazily, once per
 * database instance.
 */
package com.evmerel.account.base.data.db.loginHistory;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LoginHistoryDatabase_Impl extends LoginHistoryDatabase {
    /**
     * Volatile so that the unlocked read in loginHistoryDao never sees a DAO reference before its
     * construction is visible to other threads.
     */
    private volatile LoginHistoryDao loginHistoryDao;

    @Override // androidx.room.RoomDatabase
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // The delegate is built with schema version 1, and the two hash strings after it identify
        // the expected schema. The first one must equal the value written to room_master_table in
        // createAllTables.
        RoomOpenHelper delegate = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(1) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public final void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Only historyId, lastLoginTime and loginType are NOT NULL. Any column change here
                // must also be made in onValidateSchema, or the next open fails validation.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `login_history` (`historyId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `lastLoginTime` INTEGER NOT NULL, `lastLogoutTime` INTEGER, `loginType` INTEGER NOT NULL, `openid` TEXT, `inputAccount` TEXT, `phoneNum` TEXT, `email` TEXT, `avatarUrl` TEXT, `areaCode` TEXT, `vivoId` TEXT, `nickName` TEXT, `extraData` TEXT)");
                // This unique index is also listed in onValidateSchema, and the two must stay
                // identical.
                supportSQLiteDatabase.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_login_history_historyId` ON `login_history` (`historyId`)");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on a fixed id keeps exactly one row, so the stored identity
                // hash can be read back and compared with the hash given to the helper.
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a59285c1ee63c221bfb768e42f2250ee')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public final void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Only login_history is dropped, so room_master_table and its row survive the
                // drop.
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `login_history`");
                if (LoginHistoryDatabase_Impl.this.mCallbacks != null) {
                    int size = LoginHistoryDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        // each registered callback is only null-checked here
                        LoginHistoryDatabase_Impl.this.mCallbacks.get(i).getClass();
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            protected final void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                if (LoginHistoryDatabase_Impl.this.mCallbacks != null) {
                    int size = LoginHistoryDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        // each registered callback is only null-checked here
                        LoginHistoryDatabase_Impl.this.mCallbacks.get(i).getClass();
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public final void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // mDatabase is assigned before the tracker is initialised, so the tracker runs
                // against this open connection.
                LoginHistoryDatabase_Impl.this.mDatabase = supportSQLiteDatabase;
                LoginHistoryDatabase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (LoginHistoryDatabase_Impl.this.mCallbacks != null) {
                    int size = LoginHistoryDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        // each registered callback is only null-checked here
                        LoginHistoryDatabase_Impl.this.mCallbacks.get(i).getClass();
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public final void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Removes any full-text-search sync triggers before migrations change the schema.
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            protected final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Capacity 13 matches the 13 columns in the CREATE TABLE statement. The arguments
                // are name, type affinity, notNull, primary-key position (1 only for historyId),
                // default value and source flag.
                HashMap hashMap = new HashMap(13);
                hashMap.put("historyId", new TableInfo.Column("historyId", "INTEGER", true, 1, null, 1));
                hashMap.put("lastLoginTime", new TableInfo.Column("lastLoginTime", "INTEGER", true, 0, null, 1));
                hashMap.put("lastLogoutTime", new TableInfo.Column("lastLogoutTime", "INTEGER", false, 0, null, 1));
                hashMap.put("loginType", new TableInfo.Column("loginType", "INTEGER", true, 0, null, 1));
                hashMap.put("openid", new TableInfo.Column("openid", "TEXT", false, 0, null, 1));
                hashMap.put("inputAccount", new TableInfo.Column("inputAccount", "TEXT", false, 0, null, 1));
                hashMap.put("phoneNum", new TableInfo.Column("phoneNum", "TEXT", false, 0, null, 1));
                hashMap.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, 1));
                hashMap.put("avatarUrl", new TableInfo.Column("avatarUrl", "TEXT", false, 0, null, 1));
                hashMap.put("areaCode", new TableInfo.Column("areaCode", "TEXT", false, 0, null, 1));
                hashMap.put("vivoId", new TableInfo.Column("vivoId", "TEXT", false, 0, null, 1));
                hashMap.put("nickName", new TableInfo.Column("nickName", "TEXT", false, 0, null, 1));
                hashMap.put("extraData", new TableInfo.Column("extraData", "TEXT", false, 0, null, 1));
                // Empty set, because the table declares no foreign keys.
                HashSet hashSet = new HashSet(0);
                HashSet hashSet2 = new HashSet(1);
                hashSet2.add(new TableInfo.Index("index_login_history_historyId", true, Arrays.asList("historyId"), Arrays.asList("ASC")));
                TableInfo tableInfo = new TableInfo("login_history", hashMap, hashSet, hashSet2);
                // Reads the live schema, and equals compares columns, foreign keys and indices.
                // For example, if email had become NOT NULL on disk, the comparison fails.
                TableInfo foundTableInfo = TableInfo.read(supportSQLiteDatabase, "login_history");
                if (tableInfo.equals(foundTableInfo)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                // The message shows the expected and found TableInfo so that a mismatch can be
                // diagnosed.
                return new RoomOpenHelper.ValidationResult(false, "login_history(com.evmerel.account.base.data.db.loginHistory.LoginHistory).\n Expected:\n" + tableInfo + "\n Found:\n" + foundTableInfo);
            }
        }, "a59285c1ee63c221bfb768e42f2250ee", "49b0d57a03df9f4c18e9028caa9e9d0d");
        String str = databaseConfiguration.name;
        Context context = databaseConfiguration.context;
        // A null context is rejected before the SQLite helper configuration is built.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        SupportSQLiteOpenHelper.Configuration openHelperConfiguration = new SupportSQLiteOpenHelper.Configuration(context, str, delegate);
        // The configured factory builds the actual helper, which runs the delegate callbacks when
        // the database is first opened.
        return databaseConfiguration.sqliteOpenHelperFactory.create(openHelperConfiguration);
    }

    @Override // androidx.room.RoomDatabase
    public final InvalidationTracker createInvalidationTracker() {
        HashMap hashMap = new HashMap(0);
        HashMap hashMap2 = new HashMap(0);
        // Both maps are empty, so no shadow tables or views are mapped, and only login_history is
        // tracked.
        return new InvalidationTracker(this, hashMap, hashMap2, "login_history");
    }

    @Override // androidx.room.RoomDatabase
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        // The DAO needs no type converters, so its list is empty.
        hashMap.put(LoginHistoryDao.class, Collections.emptyList());
        return hashMap;
    }

    @Override // androidx.room.RoomDatabase
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migration specs are needed, so the set is empty.
        return new HashSet();
    }

    @Override // androidx.room.RoomDatabase
    public final List<Migration> getAutoMigrations() {
        // An empty list, because no auto-migrations are declared.
        return Arrays.asList(new Migration[0]);
    }

    @Override // com.evmerel.account.base.data.db.loginHistory.LoginHistoryDatabase
    public final LoginHistoryDao loginHistoryDao() {
        LoginHistoryDao loginHistoryDao;
        // Fast path with no lock once the DAO exists.
        if (this.loginHistoryDao != null) {
            return this.loginHistoryDao;
        }
        synchronized (this) {
            // The second check inside the lock makes racing threads share one DAO instead of each
            // building their own.
            if (this.loginHistoryDao == null) {
                this.loginHistoryDao = new LoginHistoryDao_Impl(this);
            }
            loginHistoryDao = this.loginHistoryDao;
        }
        return loginHistoryDao;
    }
}
