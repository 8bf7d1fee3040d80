// Stand-in for androidx.room:room-runtime InvalidationTracker (served only as an AAR): knows the
// tables of a RoomDatabase. Nothing in the app observes table changes, so it keeps no triggers.
package androidx.room;

import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class InvalidationTracker {
    final RoomDatabase database;
    final List<String> tableNames;

    public InvalidationTracker(RoomDatabase database, Map<String, String> shadowTablesMap,
            Map<String, java.util.Set<String>> viewTables, String... tableNames) {
        this.database = database;
        this.tableNames = Collections.unmodifiableList(Arrays.asList(tableNames));
    }

    /** Called when the database has been opened. */
    void internalInit(SupportSQLiteDatabase database) {
    }
}
