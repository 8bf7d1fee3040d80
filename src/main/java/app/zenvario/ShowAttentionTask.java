package app.zenvario;

import util.VersionUtils;

/**
 * Posted by showAttention 2 seconds after it finds the game in the background.
 */
public final class ShowAttentionTask implements Runnable {
    @Override
    public void run() {
        VersionUtils.onBackgroundAttention();
    }
}
