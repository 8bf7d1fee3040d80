package app.activity;

import android.content.Context;

/**
 * A command the union service sends to the app; handle() acts on it.
 */
public abstract class LoginMsgView extends ActionConfigs {

    public LoginMsgView(int taskId) {
        super(taskId, 0);
    }

    /** Acts on the command's parameters. */
    public abstract void handle(Context context, boolean isOverseas);
}
