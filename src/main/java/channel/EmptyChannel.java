package channel;

/** The channel result that holds nothing (ChannelResult.EMPTY). */
public final class EmptyChannel extends ChannelResult {

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public String getText() {
        return "";
    }
}
