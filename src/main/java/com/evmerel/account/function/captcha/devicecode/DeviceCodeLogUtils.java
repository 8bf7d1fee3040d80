/*
 * Gathers small static helpers for the device-code flow. Each one performs a single side effect
 * and then returns or logs a result: logging an error before creating an exception, starting an
 * image load, storing a fresh list in a map, and appending a value to a message before logging it.
 * The class also implements i_2.f_2, with an empty a().
 */
package com.evmerel.account.function.captcha.devicecode;

import com.bumptech.glide.Glide;

import securitykey.ClientInfo;
import app.helper.SystemUtils2;
import app.switchui.CommonUtils;

import com.torviria.widget.dialog.i_2;
import com.vivo.analytics.a.e.b3408;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.seckeysdk.utils.SecurityKeyException;

import java.util.ArrayList;
import java.util.Map;

public final class DeviceCodeLogUtils implements i_2.f_2 {

    @Override
    public void a() {

    }

    /**
     * Logs str against clientInfo through SystemUtils2 first, then returns a SecurityKeyException
     * built from str2 and code. It returns the exception rather than throwing it, so the caller
     * must throw it.
     */
    public static SecurityKeyException newSecurityKeyException(ClientInfo clientInfo, String str, String str2, int code) {
        SystemUtils2.logSecurityError(clientInfo, str);
        return new SecurityKeyException(str2, code);
    }

    public static com.bumptech.glide.request.BaseRequestOptions buildImageRequest(String str) {
        // Loads from the application context given by BaseLib, not an activity, and turns off
        // animation for the request.
        return Glide.with(BaseLib.getContext()).load(str).dontAnimate();
    }

    /**
     * Puts a new empty list under obj, replacing any value already stored for that key. It returns
     * the list so the caller fills the same instance the map now holds.
     */
    public static ArrayList putNewList(Map map, Object obj) {
        ArrayList arrayList = new ArrayList();
        map.put(obj, arrayList);
        return arrayList;
    }

    public static void logInfo(int i, String str, String filename) {
        // The number is appended after str, so logInfo(3, "count=", tag) logs "count=3" under the
        // tag named by filename.
        VLog.i(filename, new StringBuilder(str).append(i).toString());
    }

    public static void logError(Exception e, StringBuilder builder, String str) {
        // Changes the caller's builder; a null exception message is appended as the text "null".
        builder.append(e.getMessage());
        b3408.b(str, builder.toString());
    }

    public static void logFlag(StringBuilder builder, boolean flag, String str) {
        // Appends "true" or "false" to the caller's builder before logging, so the builder keeps
        // the added text afterwards.
        builder.append(flag);
        CommonUtils.logByMode(str, builder.toString());
    }


}
