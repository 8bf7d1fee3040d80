/*
 * Base type for channel readings: each subclass reports whether data was found and exposes its
 * text.
 */
package channel;

public abstract class ChannelResult {

    public Exception exception = null;

    public static final EmptyChannel EMPTY = new EmptyChannel();

    /**
     * 是否能够获取到数据
     */
    public abstract boolean isValid();

    public abstract String getText();

}
