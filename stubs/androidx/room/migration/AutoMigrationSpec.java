// Stand-in for androidx.room:room-runtime AutoMigrationSpec (served only as an AAR).
package androidx.room.migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

public interface AutoMigrationSpec {

    /** Called after an automatic migration ran. */
    default void onPostMigrate(SupportSQLiteDatabase db) {
    }
}
