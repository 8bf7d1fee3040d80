/*
 * Gson deserializer base that builds the object with a plain Gson, then hands it to a subclass
 * hook; if the hook throws, the error is logged and the object is still returned.
 */
package com.vivo.tipssdk.fetch;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

import account.login.helper.LoginUtils;

abstract class AbstractJsonDeserializer<T> implements JsonDeserializer<T> {
    public static final Gson GSON = new Gson();

    public abstract void onDeserialized(T t);

    @Override
    public final T deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) {
        // GSON has no adapters registered, so this does not re-enter the subclass deserializer.
        T fromJson = GSON.fromJson(jsonElement, type);
        try {
            onDeserialized(fromJson);
        } catch (Exception e) {
            LoginUtils.logTipsException("AbstractJsonDeserialize", "deserialize:", e);
        }
        return fromJson;
    }
}
