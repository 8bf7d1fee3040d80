/*
 * Gives Gson the List<String> type for parsing apkSign signature arrays.
 */
package com.evmerel.account.feature.oauth;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class NewOauthStatusTypeToken extends TypeToken<List<String>> {
}
