package eventstore;

import java.util.List;

/**
 * Access to the t_event table.
 */
public interface EventDao {

    /** Stores the event, replacing one with the same id. */
    void insertEvent(EventInfo event);

    /** The events of the account, oldest first. */
    List<EventInfo> getEventsByOpenId(String openId);

    /** Removes the events. */
    void deleteEvents(List<EventInfo> events);
}
