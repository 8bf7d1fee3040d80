package app.net;

/**
 * The answer of one union pay SDK request, as a request's parser builds it from the server's JSON.
 */
public class NetResponse {
    public int code;
    public String message;
    /** The answer's parsed payload, where its parser keeps one (ConfigParser: the config map). */
    public Object data;

    /** The answer's result code. */
    public int getCode() {
        return code;
    }
}
