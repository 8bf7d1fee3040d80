/*
 * Keeps one Room database per process, stored in the file accounts.db, and hands out its DAOs for
 * the accounts and extras tables.
 */
package com.evmerel.account.base.data.db.extras;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class AccountsDataBase extends RoomDatabase {
    private static volatile AccountsDataBase instance;

    public abstract AccountsDao accountsDao();

    public abstract ExtrasDao extrasDao();

    public static AccountsDataBase getInstance(Context context) {
        if (instance != null) {
            return instance;
        }
        // The lock and the second null check stop two threads that both saw null from building two
        // databases.
        synchronized (AccountsDataBase.class) {
            if (instance == null) {
                instance = Room.databaseBuilder(context.getApplicationContext(), AccountsDataBase.class, "accounts.db")
                        .a()
                        .b()
                        .build();
            }
        }
        return instance;
    }
}
