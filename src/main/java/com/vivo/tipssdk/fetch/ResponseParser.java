/*
 * Turns a server response into a Result2<WebDetail>. parseBody checks the envelope's stat and msg,
 * and only stat "200" with a data object counts as success. The data object is read through a
 * WebDetailDeserializer bound to this response's baseUrl, and the envelope fields are copied onto
 * the body. readStreamToString reads a whole stream as UTF-8 text.
 */
package com.vivo.tipssdk.fetch;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vivo.tipssdk.data.bean.BaseBody;
import com.vivo.tipssdk.data.bean.Result2;
import com.vivo.tipssdk.data.bean.WebDetail;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ResponseParser {
    public static final JsonParser PARSER = new JsonParser();

    public static Result2<WebDetail> parseBody(String str) {
        JsonObject asJsonObject = PARSER.parse(str).getAsJsonObject();
        // getAsString also accepts a JSON number, so a stat of 200 sent as a number still matches
        // "200".
        String asString = asJsonObject.get("stat").getAsString();
        String asString2 = asJsonObject.get("msg").getAsString();
        if (!"200".equals(asString)) {
            return Result2.failure(new IllegalArgumentException("stat is " + asString + ",with msg is " + asString2));
        }
        // baseUrl is read only after the stat check, so failure responses need not carry it.
        String asString3 = asJsonObject.get("baseUrl").getAsString();
        JsonElement jsonElement = asJsonObject.get("data");
        // get returns null only when the data key is absent; that case falls through to the "data
        // is empty" failure.
        if (jsonElement != null) {
            JsonObject asJsonObject2 = jsonElement.getAsJsonObject();
            // A new Gson is built on each call because the adapter carries this response's
            // baseUrl.
            Object fromJson = new GsonBuilder().registerTypeAdapter(WebDetail.class, new WebDetailDeserializer(asString3)).create().fromJson(asJsonObject2, WebDetail.class);
            // Copies stat, msg and baseUrl from the envelope onto the body, which Gson filled from
            // data alone.
            if (fromJson instanceof BaseBody) {
                BaseBody baseBody = (BaseBody) fromJson;
                baseBody.setStat(asString);
                baseBody.setMsg(asString2);
                baseBody.setBaseUrl(asString3);
            }
            Result2<WebDetail> result = new Result2<>(0);
            result.data = (WebDetail) fromJson;
            result.success = true;
            return result;
        }
        return Result2.failure(new IllegalArgumentException("data is empty"));
    }

    public static String readStreamToString(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] bArr = new byte[1024];
        String str;
        // A null stream yields "" instead of throwing; otherwise the stream is closed after
        // reading.
        if (inputStream != null) {
            try {
                while (true) {
                    int read = inputStream.read(bArr);
                    if (read == -1) {
                        break;
                    }
                    byteArrayOutputStream.write(bArr, 0, read);
                }
                str = new String(byteArrayOutputStream.toByteArray(), "utf-8");
            } finally {
                byteArrayOutputStream.close();
                inputStream.close();
            }
        } else {
            str = "";
        }
        return str;
    }
}
