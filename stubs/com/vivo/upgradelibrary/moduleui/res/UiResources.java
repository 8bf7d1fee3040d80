// Stand-in for the self-upgrade SDK's UI resources (com.vivo.upgradelibrary.moduleui.res.UiResources):
// values the app may give the SDK's UI by key. The app gives none.
package com.vivo.upgradelibrary.moduleui.res;

import java.util.HashMap;

public class UiResources {
    private final HashMap<Integer, Integer> values = new HashMap<>();

    /** The value given for a key, 0 when none was given. */
    public int getInt(int key) {
        Integer value = values.get(key);
        return value == null ? 0 : value;
    }
}
