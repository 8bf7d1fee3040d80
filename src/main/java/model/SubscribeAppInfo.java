package model;

/**
 * One subscribed alias or tag: its name, the status asked for and the status reached.
 */
public class SubscribeAppInfo {
    public String name;
    public int targetStatus;
    public int actualStatus;
}
