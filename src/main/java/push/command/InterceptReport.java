package push.command;

import java.util.HashMap;

/**
 * A report to the push service that a message was intercepted: the reason code and the message's
 * details.
 */
public final class InterceptReport {
    public final int code;
    public HashMap params;

    public InterceptReport(int code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "InterceptReport{code=" + code + ", params=" + params + "}";
    }
}
