/*
 * Gson type token describing ArrayList<String>, used to deserialize JSON string arrays.
 */
package com.evmerel.account.feature.family.listener;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class StringListTypeToken extends TypeToken<ArrayList<String>> {
}
