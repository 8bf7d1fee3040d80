package app.zenvario;

/**
 * Posted by showAttention 2 seconds after it finds the game in the background: tries again.
 */
public final class ShowAttentionTask implements Runnable {
    @Override
    public void run() {
        ZenvaRioManager.Holder.INSTANCE.showAttention();
    }
}
