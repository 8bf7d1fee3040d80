package app.order;

/**
 * Hears the channel info read for the app ("" when there is none).
 */
public interface ChannelCallback {
    void onReadResult(String info);
}
