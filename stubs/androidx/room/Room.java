// Stand-in for androidx.room:room-runtime Room (served only as an AAR): builds a RoomDatabase
// from its hand-written <class>_Impl.
package androidx.room;

import android.content.Context;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

public class Room {

    /** Returns a builder of the database class stored in the named file. */
    public static <T extends RoomDatabase> Builder<T> databaseBuilder(Context context, Class<T> klass, String name) {
        if (name == null || name.trim().isEmpty()) {
            throw new IllegalArgumentException("Cannot build a database with null or empty name.");
        }
        return new Builder<>(context, klass, name);
    }

    /** Builds a RoomDatabase. a(), b() and f carry the names their callers use. */
    public static class Builder<T extends RoomDatabase> {
        private final Context context;
        private final Class<T> klass;
        private final String name;
        private boolean allowMainThreadQueries;
        /** Whether a missing migration drops and recreates the tables. */
        public boolean f;

        Builder(Context context, Class<T> klass, String name) {
            this.context = context;
            this.klass = klass;
            this.name = name;
        }

        /** Allows queries on the main thread (allowMainThreadQueries). */
        public Builder<T> a() {
            allowMainThreadQueries = true;
            return this;
        }

        /** Drops and recreates the tables when a migration is missing (fallbackToDestructiveMigration). */
        public Builder<T> b() {
            f = true;
            return this;
        }

        /** Creates the database from its <class>_Impl. */
        public T build() {
            if (context == null) {
                throw new IllegalArgumentException("Cannot provide null context for the database.");
            }
            DatabaseConfiguration configuration = new DatabaseConfiguration(context, name,
                    new SupportSQLiteOpenHelper.FrameworkFactory(), allowMainThreadQueries, f);
            T db;
            String implName = klass.getName() + "_Impl";
            try {
                @SuppressWarnings("unchecked")
                Class<T> implClass = (Class<T>) Class.forName(implName, true, klass.getClassLoader());
                db = implClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Cannot create an instance of " + implName, e);
            }
            db.init(configuration);
            return db;
        }
    }
}
