package command;

import app.activity.ActionConfigs;

/**
 * A command the app sends to the push service: its command number, operation type, the app and
 * device it is for and the id its answer comes back under.
 */
public class PushCommand extends ActionConfigs {
    public final int command;
    public int opType;
    public String appId;
    public String deviceId;
    public String requestId;

    public PushCommand(int command) {
        super(command, 0);
        this.command = command;
    }
}
