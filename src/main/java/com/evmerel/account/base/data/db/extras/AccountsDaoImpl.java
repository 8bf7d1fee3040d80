package com.evmerel.account.base.data.db.extras;

import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

/**
 * Room implementation of AccountsDao.
 */
public final class AccountsDaoImpl implements AccountsDao {
    private final RoomDatabase __db;

    public AccountsDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }

    /** The type converters this DAO needs: none. */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
