/*
 * Sequential cursor over a JSON array that returns 0 once idx reaches len instead of throwing.
 */
package json;

import org.json.JSONArray;
import org.json.JSONException;

public final class IntArrayReader {

    public JSONArray arr;
    public int len;
    public int idx;

    public final int nextInt() throws JSONException {
        if (idx < len) {
            return arr.getInt(idx++);
        }
        return 0;
    }

}
