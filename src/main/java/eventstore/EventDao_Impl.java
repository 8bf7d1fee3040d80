/*
 * Room DAO for the t_event table. The constructor builds two adapters over the one RoomDatabase it
 * is given: one whose statement inserts or replaces a whole row, and one whose statement deletes
 * by event_id. insertEvent and deleteEvents bind entities into the adapter's statement inside
 * nested try/finally blocks. getEventsByOpenId maps each row read back into a new EventInfo.
 */
package eventstore;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the t_event table: inserts replace an event with the same id, deletes go by
 * event_id, and the query maps each row back into an EventInfo by column name.
 */
public final class EventDao_Impl implements EventDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<EventInfo> __insertionAdapterOfEventInfo;

    private final EntityDeletionOrUpdateAdapter<EventInfo> __deletionAdapterOfEventInfo;

    public EventDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Binds placeholders 1 to 7 in the order of the INSERT column list. Each String field is
        // bound as SQL NULL when it is null; the primitive fields are always bound.
        this.__insertionAdapterOfEventInfo = new EntityInsertionAdapter<EventInfo>(__db) {
            @Override
            public String b() {
                // OR REPLACE makes a second insert with an existing event_id overwrite that row
                // instead of failing.
                return "INSERT OR REPLACE INTO `t_event` (`event_id`,`type`,`open_id`,`time`,`importance`,`source`,`content`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, EventInfo entity) {
                if (entity.eventId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.eventId);
                }
                statement.bindLong(2, entity.eventType);
                if (entity.openId == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.openId);
                }
                statement.bindLong(4, entity.eventTime);
                // importance is stored as 1 or 0, and getEventsByOpenId reads any non-zero value
                // back as true.
                statement.bindLong(5, entity.importance ? 1 : 0);
                // pkgName is written to the source column, so the field and column names differ;
                // the reader maps source back to pkgName.
                if (entity.pkgName == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.pkgName);
                }
                if (entity.content == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.content);
                }
            }
        };
        // Binds only event_id, so no other field of the entity affects the delete. A null eventId
        // binds NULL, and since `= NULL` is never true in SQL, that delete removes no row.
        this.__deletionAdapterOfEventInfo = new EntityDeletionOrUpdateAdapter<EventInfo>(__db) {
            @Override
            public String b() {
                return "DELETE FROM `t_event` WHERE `event_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, EventInfo entity) {
                if (entity.eventId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.eventId);
                }
            }
        };
    }

    @Override
    public void insertEvent(EventInfo event) {
        __db.b();
        __db.c();
        try {
            final SupportSQLiteStatement _stmt = __insertionAdapterOfEventInfo.a();
            // The inner finally releases the statement even if bind or execution throws, before
            // the outer finally runs __db.n().
            try {
                __insertionAdapterOfEventInfo.bind(_stmt, event);
                _stmt.K();
            } finally {
                __insertionAdapterOfEventInfo.release(_stmt);
            }
            // Placed after the statement work, so __db.q() is reached only when binding and
            // executing did not throw.
            __db.q();
        } finally {
            __db.n();
        }
    }

    @Override
    public List<EventInfo> getEventsByOpenId(String openId) {
        // ORDER BY time ASC returns the oldest event first; rows with equal times come back in no
        // fixed order.
        final String _sql = "SELECT * FROM t_event WHERE open_id = ? ORDER BY time ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.c(1, _sql);
        // A null openId is bound as NULL, and `open_id = NULL` never matches, so the result is
        // then empty rather than the rows whose open_id is null.
        if (openId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, openId);
        }
        __db.b();
        final Cursor _cursor = __db.query(_statement);
        try {
            // All seven column positions are fetched once, before the loop, and reused for every
            // row.
            final int _cursorIndexOfEventId = CursorUtil.a(_cursor, "event_id");
            final int _cursorIndexOfType = CursorUtil.a(_cursor, "type");
            final int _cursorIndexOfOpenId = CursorUtil.a(_cursor, "open_id");
            final int _cursorIndexOfTime = CursorUtil.a(_cursor, "time");
            final int _cursorIndexOfImportance = CursorUtil.a(_cursor, "importance");
            final int _cursorIndexOfSource = CursorUtil.a(_cursor, "source");
            final int _cursorIndexOfContent = CursorUtil.a(_cursor, "content");
            // The list is sized to the cursor's row count. When no row matches, it is returned
            // empty, never null.
            final List<EventInfo> _result = new ArrayList<EventInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final EventInfo _item = new EventInfo();
                _item.eventId = _cursor.isNull(_cursorIndexOfEventId) ? null : _cursor.getString(_cursorIndexOfEventId);
                // type and time are read without an isNull check, matching their primitive fields.
                _item.eventType = _cursor.getInt(_cursorIndexOfType);
                _item.openId = _cursor.isNull(_cursorIndexOfOpenId) ? null : _cursor.getString(_cursorIndexOfOpenId);
                _item.eventTime = _cursor.getLong(_cursorIndexOfTime);
                _item.importance = _cursor.getInt(_cursorIndexOfImportance) != 0;
                _item.pkgName = _cursor.isNull(_cursorIndexOfSource) ? null : _cursor.getString(_cursorIndexOfSource);
                _item.content = _cursor.isNull(_cursorIndexOfContent) ? null : _cursor.getString(_cursorIndexOfContent);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and _statement.l() is called in finally, so both happen on a
            // normal return and when reading a row throws.
            _cursor.close();
            _statement.l();
        }
    }

    @Override
    public void deleteEvents(List<EventInfo> events) {
        __db.b();
        __db.c();
        try {
            final SupportSQLiteStatement _stmt = __deletionAdapterOfEventInfo.a();
            try {
                // One statement is reused for the whole list; each pass rebinds event_id and runs
                // it. A list of three events runs the delete three times, and an empty list runs
                // nothing but still passes through __db.q() and __db.n().
                for (EventInfo event : events) {
                    __deletionAdapterOfEventInfo.bind(_stmt, event);
                    _stmt.m();
                }
            } finally {
                __deletionAdapterOfEventInfo.release(_stmt);
            }
            __db.q();
        } finally {
            __db.n();
        }
    }

    /** Returns the type converters this DAO needs: none. */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
