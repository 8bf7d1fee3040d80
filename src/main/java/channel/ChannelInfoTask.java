package channel;

import android.content.Context;

import app.channel2.ChannelInfoManager;

/**
 * Reads the channel info the app package was built with and hands it to the manager. This build is
 * made without a channel block, so the empty channel's text is handed on.
 */
public final class ChannelInfoTask implements Runnable {
    public final Context context;
    public final String packageName;
    public final ChannelInfoManager manager;

    public ChannelInfoTask(Context context, String packageName, ChannelInfoManager manager) {
        this.context = context;
        this.packageName = packageName;
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.onReadResult(ChannelResult.EMPTY.getText());
    }
}
