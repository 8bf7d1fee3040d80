/*
 * Posts the final register parameters through HttpClient and reads stat and msg from the answer.
 * The stat, msg and raw text are then handed to the screen callback on the main thread, after its
 * loading view is hidden. A network failure is reported as stat 0 with the network-error string
 * and empty text. parseResult flattens an answer's top-level fields and its data fields into one
 * text map.
 */
package com.evmerel.account.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evmerel.account.contract.RegisterCallbacks;
import com.evmerel.account.net.HttpCallback;
import com.evmerel.account.net.HttpClient;
import com.evmerel.account.net.RequestError;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Sends the last register step (account, code, password) and hands the answer to the screen.
 */
public class RegisterSubmitPresenter {
    /** The step after register/p1 (code) and register/p2 (commit code). */
    private static final String REGISTER_URL = "https://accounts.example/usrprd/account/center/register/p3";

    public final Context context;
    public final RegisterCallbacks.RegisterCallback callback;
    /**
     * This handler is bound to the main looper, so the callback runs on the UI thread whichever
     * thread HttpClient answers on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public RegisterSubmitPresenter(Context context, RegisterCallbacks.RegisterCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /** Posts the register parameters; the screen gets the stat, msg and response text. */
    public void requestRegister(Map<String, String> params) {
        HttpClient.request(context, REGISTER_URL, params, new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                // A null result becomes empty text. The parser rejects it, which gives stat 0 and
                // an empty msg.
                final String text = result == null ? "" : result.toString();
                int stat = 0;
                String msg = "";
                try {
                    JSONObject json = new JSONObject(text);
                    stat = json.optInt("stat");
                    msg = json.optString("msg");
                } catch (Exception e) {
                    // Unreadable text ends with stat 0, like a network failure, but the raw text
                    // is still passed on.
                    stat = 0;
                }
                deliver(stat, msg, text);
            }

            @Override
            public void onFailure(RequestError error) {
                // Stat 0 with empty text marks a network failure, with the message taken from
                // resources.
                deliver(0, context.getString(com.evmerel.account.R.string.get_data_network_error), "");
            }
        });
    }

    private void deliver(final int stat, final String msg, final String text) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.hideRegisterLoading();
                callback.onRegisterResult(stat, msg, text);
            }
        });
    }

    /** Returns the response's fields and those of its "data" object as text (openid ...). */
    public static Map<String, String> parseResult(String resultData) {
        Map<String, String> map = new HashMap<String, String>();
        try {
            JSONObject json = new JSONObject(resultData);
            Iterator<String> top = json.keys();
            while (top.hasNext()) {
                // Top-level values are stored first, so the key "data" itself maps to its JSON
                // text.
                String key = top.next();
                map.put(key, json.optString(key));
            }
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                Iterator<String> keys = data.keys();
                // Data's keys overwrite top-level ones of the same name; for example, a "msg" at
                // both levels keeps data's value.
                while (keys.hasNext()) {
                    String key = keys.next();
                    map.put(key, data.optString(key));
                }
            }
        } catch (Exception e) {
            // The map is never null, and if the constructor fails it is empty.
            return map;
        }
        return map;
    }
}
