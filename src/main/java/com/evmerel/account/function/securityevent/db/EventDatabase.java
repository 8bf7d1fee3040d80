/*
 * Declares a Room database whose only DAO accessor returns an EventDao.
 */
package com.evmerel.account.function.securityevent.db;

import androidx.room.RoomDatabase;

import eventstore.EventDao;

public abstract class EventDatabase extends RoomDatabase {
    public abstract EventDao eventDao();
}
