/*
 * Keeps one Room database of account tables for the whole process and hands out its account and
 * extras DAOs. getInstance checks the volatile field, then locks and checks it again. Concurrent
 * first callers therefore share a single database. The database is built on the application
 * context.
 */
package com.evmerel.account.data.accountdb;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class AccountsDataBase extends RoomDatabase {

    private static volatile AccountsDataBase instance;

    public static AccountsDataBase getInstance(Context context) {
        if (instance != null) {
            return instance;
        }
        synchronized (AccountsDataBase.class) {
            if (instance == null) {
                instance = Room
                        .databaseBuilder(context.getApplicationContext(), AccountsDataBase.class, "accounts.db")
                        .a()
                        .b()
                        .c();
            }
        }
        return instance;
    }

    public abstract AccountDao getAccountDao();

    public abstract ExtrasDao getExtrasDao();
}
