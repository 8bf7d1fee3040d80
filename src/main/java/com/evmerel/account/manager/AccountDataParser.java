package com.evmerel.account.manager;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Turns a sign-in or register answer of the server into the account's fields.
 */
public class AccountDataParser {
    private final Context context;

    public AccountDataParser(Context context) {
        this.context = context;
    }

    /**
     * Returns the account fields (openid, authtoken, vivotoken, name ...) as text: those of the
     * answer's "data" object when it has one, else the answer's own fields. Empty when the text
     * is no JSON object.
     */
    public static HashMap<String, String> parseAccountInfo(String json) {
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            JSONObject root = new JSONObject(json);
            JSONObject data = root.optJSONObject("data");
            JSONObject source = data != null ? data : root;
            Iterator<String> keys = source.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = source.opt(key);
                if (value != null && value != JSONObject.NULL) {
                    map.put(key, String.valueOf(value));
                }
            }
        } catch (Exception e) {
            return map;
        }
        return map;
    }
}
