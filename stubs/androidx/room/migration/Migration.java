// Stand-in for androidx.room:room-runtime Migration (served only as an AAR): changes a database
// from one schema version to the next.
package androidx.room.migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

public abstract class Migration {
    public final int startVersion;
    public final int endVersion;

    public Migration(int startVersion, int endVersion) {
        this.startVersion = startVersion;
        this.endVersion = endVersion;
    }

    /** Changes the database from startVersion to endVersion. */
    public abstract void migrate(SupportSQLiteDatabase database);
}
