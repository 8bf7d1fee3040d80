/*
 * Room database with a single accessor returning the event DAO.
 */
package com.evmerel.account.base.securityevent.db;

import androidx.room.RoomDatabase;

import eventstore.EventDao;

public abstract class EventDatabase extends RoomDatabase {
    public abstract EventDao getEventDao();
}
