/*
 * Turns a response whose data.value field holds a JSON object written as a string into a
 * NetResponse that carries a flat key-to-string map.
 */
package app.config;

import androidx.fragment.app.ResponseParserBase;

import java.util.HashMap;
import java.util.Iterator;

import app.net.NetResponse;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigParser extends ResponseParserBase {
    @Override
    public final NetResponse parseResponse(JSONObject input) throws JSONException {
        JSONObject dataObj = input.getJSONObject("data");
        String valueStr = dataObj.getString("value");
        // The value arrives as text, so it is parsed a second time; a malformed string throws
        // JSONException.
        JSONObject valueObj = new JSONObject(valueStr);
        HashMap resultMap = new HashMap();
        Iterator iter = valueObj.keys();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            // getString turns non-string values into text, so {"a":1} is stored as a mapped to
            // "1".
            resultMap.put(key, valueObj.getString(key));
        }
        NetResponse response = new NetResponse();
        response.data = resultMap;
        return response;
    }
}
