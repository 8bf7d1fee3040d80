// Stand-in for androidx.room:room-runtime EntityDeletionOrUpdateAdapter (served only as an AAR):
// the shared DELETE or UPDATE statement of an entity and how an entity binds to it.
package androidx.room;

import androidx.sqlite.db.SupportSQLiteStatement;

public abstract class EntityDeletionOrUpdateAdapter<T> extends SharedSQLiteStatement {

    public EntityDeletionOrUpdateAdapter(RoomDatabase database) {
        super(database);
    }

    /** Binds the entity's values to the statement. */
    public abstract void bind(SupportSQLiteStatement statement, T entity);
}
