package com.evmerel.account.base.data.db.extras;

import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

/**
 * Room implementation of ExtrasDao.
 */
public final class ExtrasDaoImpl implements ExtrasDao {
    private final RoomDatabase __db;

    public ExtrasDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }

    /** The type converters this DAO needs: none. */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
