package eventstore;

import com.evmerel.account.function.securityevent.db.EventDatabase;
import com.vivo.ic.BaseLib;

import java.util.List;

import androidx.room.Room;

/**
 * Keeps the security events until they are reported: opens the event database on first use.
 */
public final class EventRepository {

    public volatile EventDatabase database;

    /** Opens the event database if it is not open yet. */
    public synchronized void init() {
        if (database == null) {
            database = Room.databaseBuilder(BaseLib.getContext().getApplicationContext(), EventDatabase.class,
                    "security_event.db").build();
        }
    }

    /** Removes the reported events. */
    public void deleteEvents(List<EventInfo> events) {
        init();
        database.eventDao().deleteEvents(events);
    }

    /** Holds the single repository. */
    public static final class Holder {
        public static final EventRepository INSTANCE = new EventRepository();
    }
}
