package net;

import android.os.AsyncTask;

import androidx.fragment.app.ResponseParserBase;

import app.net.NetResponse;
import app.net.ResponseListener;
import app.ui.listeners.DispatchCallback;

import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * One request of the union pay SDK (LoginUtils.executeAsyncTask): posts params to url off the main
 * thread, turns the JSON answer into a response with the parser owner and hands it to callback on
 * the main thread; no answer or a parse error ends in callback.onFailure.
 */
public final class NetAsyncTask extends AsyncTask<Void, Void, Object> {
    public String url;
    public HashMap params;
    public ResponseListener callback;
    public ResponseParserBase owner;

    /** Sends the request and parses its answer; returns null on failure. */
    @Override
    protected Object doInBackground(Void... voids) {
        try {
            String body = OkHttpManager.getInstance().requestSync(Method.POST, url, params);
            if (body == null || owner == null) {
                return null;
            }
            return owner.parseResponse(new JSONObject(body));
        } catch (Exception e) {
            return null;
        }
    }

    /** Hands the parsed response, or the failure, to the callback. */
    @Override
    protected void onPostExecute(Object result) {
        if (callback == null) {
            return;
        }
        if (result instanceof NetResponse) {
            callback.onResponse((NetResponse) result);
        } else {
            callback.onFailure(new DispatchCallback(0, "request failed: " + url));
        }
    }
}
