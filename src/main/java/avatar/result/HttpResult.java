package avatar.result;

import java.util.Map;

/** The answer of a synchronous request: its body text, headers and whether it was redirected. */
public final class HttpResult {
    public final Object payload;
    public final Map<String, String> headers;
    public final boolean redirected;

    /** An empty result, for a request that was not sent or failed. */
    public HttpResult() {
        this(null, null, false);
    }

    public HttpResult(Object payload, Map<String, String> headers, boolean redirected) {
        this.payload = payload;
        this.headers = headers;
        this.redirected = redirected;
    }
}
