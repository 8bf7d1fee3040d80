/*
 * Lazily creates one process-wide holder for a mutable string-to-string HashMap; callers read and
 * write the public map directly, with no locking around it.
 */
package com.evmerel.account.base.helper;

import java.util.HashMap;

public final class StringMapHolder {
    public static StringMapHolder instance;
    public HashMap<String, String> map = new HashMap<>();

    public static StringMapHolder getInstance() {
        if (instance == null) {
            synchronized (StringMapHolder.class) {
                if (instance == null) {
                    instance = new StringMapHolder();
                }
            }
        }
        return instance;
    }
}
