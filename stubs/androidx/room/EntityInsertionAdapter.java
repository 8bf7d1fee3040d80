// Stand-in for androidx.room:room-runtime EntityInsertionAdapter (served only as an AAR): the
// shared INSERT statement of an entity and how an entity binds to it.
package androidx.room;

import androidx.sqlite.db.SupportSQLiteStatement;

public abstract class EntityInsertionAdapter<T> extends SharedSQLiteStatement {

    public EntityInsertionAdapter(RoomDatabase database) {
        super(database);
    }

    /** Binds the entity's values to the statement. */
    public abstract void bind(SupportSQLiteStatement statement, T entity);
}
