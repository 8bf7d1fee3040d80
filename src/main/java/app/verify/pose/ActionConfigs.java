package app.verify.pose;

/**
 * Shared settings of the action (pose) check. reflectParam is what the pose detector is given when
 * asked for the action's reflection data; nothing in the tree sets it, so it stays null.
 */
public final class ActionConfigs {
    public static final ActionConfigs instance = new ActionConfigs();

    public Object reflectParam;
}
