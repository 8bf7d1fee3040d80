/*
 * Holds the full generic type List of String so Gson can parse profession lists.
 */
package com.evmerel.account.feature.oauth.presenter;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class StringListTypeToken extends TypeToken<List<String>> {
    public StringListTypeToken() {
    }
}
