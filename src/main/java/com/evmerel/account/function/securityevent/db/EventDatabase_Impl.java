/*
 * Implements EventDatabase on Room by supplying the DAO, the invalidation tracker and the open
 * helper that owns the single `t_event` table at schema version 1. Room calls createOpenHelper and
 * createInvalidationTracker while it initialises the database. The open callback then creates,
 * validates or drops the schema. Its onOpen stores the opened database and starts invalidation
 * tracking before any registered callback runs. eventDao lazily creates one EventDao_Impl that is
 * shared by all callers. No auto-migrations or auto-migration specs are declared, and the type
 * converters EventDao needs are reported from EventDao_Impl.
 */
package com.evmerel.account.function.securityevent.db;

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

import eventstore.EventDao;
import eventstore.EventDao_Impl;

@SuppressWarnings("unchecked")
public final class EventDatabase_Impl extends EventDatabase {
  /**
   * Null until the first eventDao() call. It is volatile so that a DAO set inside the synchronized
   * block is visible to threads that take the unlocked fast path.
   */
  public volatile EventDao_Impl _eventDao;

  @Override
  public EventDao eventDao() {
    // Double-checked locking: the unlocked check avoids taking the lock once the DAO exists. The
    // second check inside the lock makes sure that two racing threads create only one DAO.
    if (_eventDao != null) {
      return _eventDao;
    } else {
      synchronized(this) {
        if(_eventDao == null) {
          _eventDao = new EventDao_Impl(this);
        }
        return _eventDao;
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no shadow tables and no views, so `t_event` is the
    // only table whose changes reach observers.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "t_event");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration _openHelperConfiguration) {
    // The 1 passed to the Delegate is the schema version. The two strings after the delegate are
    // the identity hash and the legacy hash, which RoomOpenHelper compares with the value stored
    // in room_master_table to detect a schema change.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(_openHelperConfiguration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // `event_id` is the primary key, so no two rows share an id. `open_id`, `source` and
        // `content` may be null, while `type`, `time` and `importance` must be set.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_event` (`event_id` TEXT NOT NULL, `type` INTEGER NOT NULL, `open_id` TEXT, `time` INTEGER NOT NULL, `importance` INTEGER NOT NULL, `source` TEXT, `content` TEXT, PRIMARY KEY(`event_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps exactly one identity row, and rewriting it
        // updates the stored hash.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '721c4667a4c457ca4f18dc2f91e6f7fd')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // This runs on a destructive migration, and the callbacks are told only after the table is
        // gone.
        _db.execSQL("DROP TABLE IF EXISTS `t_event`");
        if (mCallbacks != null) {
          int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i ++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i ++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored before the tracker is initialised and the callbacks run, so both
        // of them can already use it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i ++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column gives the name, the SQL type, whether it is NOT NULL and its primary-key
        // position, which is 1 for `event_id` and 0 for every other column. This must match the
        // CREATE TABLE statement in createAllTables exactly, or validation fails.
        final HashMap<String, TableInfo.Column> _columnsT_event = new HashMap<String, TableInfo.Column>(7);
        _columnsT_event.put("event_id", new TableInfo.Column("event_id", "TEXT", true, 1, null, 1));
        _columnsT_event.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsT_event.put("open_id", new TableInfo.Column("open_id", "TEXT", false, 0, null, 1));
        _columnsT_event.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
        _columnsT_event.put("importance", new TableInfo.Column("importance", "INTEGER", true, 0, null, 1));
        _columnsT_event.put("source", new TableInfo.Column("source", "TEXT", false, 0, null, 1));
        _columnsT_event.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysT_event = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesT_event = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoT_event = new TableInfo("t_event", _columnsT_event, _foreignKeysT_event, _indicesT_event);
        // The live table is read from the opened file. On a mismatch the result carries both
        // descriptions, and Room treats that as a failed migration and throws.
        final TableInfo _existingT_event = TableInfo.read(_db, "t_event");
        if (!_infoT_event.equals(_existingT_event)) {
          return new RoomOpenHelper.ValidationResult(false, "t_event(com.evmerel.account.function.securityevent.db.EventInfo).\n"
                  + " Expected:\n" + _infoT_event + "\n"
                  + " Found:\n" + _existingT_event);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "721c4667a4c457ca4f18dc2f91e6f7fd", "d5e7dcb9f18e08a0e5704c0e1a1f5b78");
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(_openHelperConfiguration.context);
    // The file name and the callback come from the configuration, and the configured factory
    // decides which open helper is actually built.
    return _openHelperConfiguration.sqliteOpenHelperFactory.create(_sqliteConfigBuilder.name(_openHelperConfiguration.name).callback(_openCallback).build());
  }

  @Override
  public List<Migration> getAutoMigrations() {
    // The list is empty because this database declares no auto-migrations.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs(
      ) {
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The map is keyed by DAO class, so Room can check that every converter EventDao_Impl requires
    // has been supplied.
    _typeConvertersMap.put(EventDao.class, EventDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
