package eventstore;

/**
 * A security event waiting to be reported: one row of the t_event table.
 */
public class EventInfo {

    /** event_id, the primary key. */
    public String eventId;

    /** type. */
    public int eventType;

    /** open_id of the account the event belongs to. */
    public String openId;

    /** time of the event, in milliseconds. */
    public long eventTime;

    /** importance. */
    public boolean importance;

    /** source: the package that raised the event. */
    public String pkgName;

    /** content. */
    public String content;
}
