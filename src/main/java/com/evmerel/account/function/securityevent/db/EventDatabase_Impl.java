package com.evmerel.account.function.securityevent.db;

import android.content.Context;

import androidx.room.c_2;
import androidx.room.i_2;
import androidx.room.k_2;

import animation2.EventDao_Impl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import eventstore.EventDao;

public final class EventDatabase_Impl extends EventDatabase {
    public volatile EventDao_Impl _eventDao;

    @Override
    public final y0.b_2 f(c_2 configuration) {
        final k_2 _openCallback = new k_2(configuration, new k_2.a_2() {
            @Override
            public final void a(z0.a_2 _db) {
                _db.i("CREATE TABLE IF NOT EXISTS `t_event` (`event_id` TEXT NOT NULL, `type` INTEGER NOT NULL, `open_id` TEXT, `time` INTEGER NOT NULL, `importance` INTEGER NOT NULL, `source` TEXT, `content` TEXT, PRIMARY KEY(`event_id`))");
                _db.i("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The hash stored here equals the first string passed after this callback below;
                // keep the two identical whenever the schema changes.
                _db.i("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '721c4667a4c457ca4f18dc2f91e6f7fd')");
            }

            @Override
            public final void b(z0.a_2 _db) {
                // Drops the event table, so every stored event is lost.
                _db.i("DROP TABLE IF EXISTS `t_event`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        // registered callbacks have nothing to do here, they are only required to be non-null
                        mCallbacks.get(_i).getClass();
                    }
                }
            }

            @Override
            public final void c() {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).getClass();
                    }
                }
            }

            @Override
            public final void d(z0.a_2 _db) {
                mDatabase = _db;
                o(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).getClass();
                    }
                }
            }

            @Override
            public final void e(z0.a_2 _db) {
                x0.b_2.a(_db);
            }

            @Override
            public final k_2.b_2 f(z0.a_2 _db) {
                // These seven entries must mirror the CREATE statement above: name, type, NOT NULL
                // flag, and event_id as the sole primary-key column.
                final HashMap<String, x0.c_2.a_2> _columnsTEvent = new HashMap<String, x0.c_2.a_2>(7);
                _columnsTEvent.put("event_id", new x0.c_2.a_2("event_id", 1, 1, "TEXT", true, null));
                _columnsTEvent.put("type", new x0.c_2.a_2("type", 0, 1, "INTEGER", true, null));
                _columnsTEvent.put("open_id", new x0.c_2.a_2("open_id", 0, 1, "TEXT", false, null));
                _columnsTEvent.put("time", new x0.c_2.a_2("time", 0, 1, "INTEGER", true, null));
                _columnsTEvent.put("importance", new x0.c_2.a_2("importance", 0, 1, "INTEGER", true, null));
                _columnsTEvent.put("source", new x0.c_2.a_2("source", 0, 1, "TEXT", false, null));
                _columnsTEvent.put("content", new x0.c_2.a_2("content", 0, 1, "TEXT", false, null));
                final HashSet _foreignKeysTEvent = new HashSet<>(0);
                final HashSet _indicesTEvent = new HashSet<>(0);
                final x0.c_2 _infoTEvent = new x0.c_2("t_event", _columnsTEvent, _foreignKeysTEvent, _indicesTEvent);
                final x0.c_2 _existingTEvent = x0.c_2.a(_db, "t_event");
                // If the table on disk differs in any column, key or index, a failure result
                // holding both descriptions is returned instead of success.
                if (! _infoTEvent.equals(_existingTEvent)) {
                    return new k_2.b_2(false, "t_event(com.evmerel.account.function.securityevent.db.EventInfo).\n"
                            + " Expected:\n" + _infoTEvent + "\n"
                            + " Found:\n" + _existingTEvent);
                }
                return new k_2.b_2(true, null);
            }
        }, "721c4667a4c457ca4f18dc2f91e6f7fd", "d5e7dcb9f18e08a0e5704c0e1a1f5b78");
        final String _name = configuration.c;
        final Context _context = configuration.b;
        // A null context is rejected before the helper is built.
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        final y0.b_2.b_3 _sqliteConfig = new y0.b_2.b_3(_context, _name, _openCallback);
        final y0.b_2 _helper = configuration.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    public final i_2 e() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // t_event is the only tracked table; there are no shadow tables or views.
        return new i_2(this, _shadowTablesMap, _viewTables, "t_event");
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> k() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(EventDao.class, Collections.<Class<?>>emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final Set<Class<? extends w0.a_2>> j() {
        final HashSet<Class<? extends w0.a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends w0.a_2>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public final List<w0.b_2> g() {
        // No migrations are registered.
        return Arrays.asList();
    }

    @Override
    public final EventDao eventDao() {
        // Lazy double-checked creation: the volatile field lets the unlocked read see a fully
        // built DAO, and the lock makes sure only one EventDao_Impl is ever created per database.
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
}
