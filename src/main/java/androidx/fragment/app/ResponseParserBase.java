package androidx.fragment.app;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The program's base class that R8 placed in this package. The request parsers (ConfigParser,
 * ResultParser, NetChannelParser, the channel report's parser) override parseResponse to turn a server answer
 * into the response their callback gets; the other subclasses add their own members only.
 */
public class ResponseParserBase {

    /** Turns the JSON answer of a request into its response object; the base has none. */
    public Object parseResponse(JSONObject json) throws JSONException {
        return null;
    }
}
