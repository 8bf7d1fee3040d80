package account.identify;

/**
 * Posted on the event bus when a WeChat bind ends; result 0 is success, any other value the
 * failure reason.
 */
public final class WeChatBindEvent {
    public final int result;

    public WeChatBindEvent(int result) {
        this.result = result;
    }
}
