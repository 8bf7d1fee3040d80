/*
 * Handles the page's bridge call named by getLabel. onCallBack reads the showTitleDivider boolean
 * from the JSON payload and stores it in the activity's hasLoadedOnce field.
 */
package jsbridge;

import android.text.TextUtils;

import callback.ActivityCallBack;

import com.evmerel.account.base.activity.BaseActivity;
import com.vivo.ic.VLog;

import json.JsonUtils;

import org.json.JSONObject;

public final class ShowTitleDividerJsBridge extends ActivityCallBack {
    public ShowTitleDividerJsBridge(BaseActivity baseActivity) {
        super(baseActivity);
    }

    @Override
    public final String getLabel() {
        return "showTitleDivider";
    }

    @Override
    public final void onCallBack(String data, String extra) {
        // A call with no attached activity or with empty data changes nothing, and malformed JSON
        // is only logged.
        if (getActivity() == null) {
            return;
        }
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject object = new JSONObject(data);
                getActivity().hasLoadedOnce = JsonUtils.getJsonBoolean("showTitleDivider", object);
            } catch (Exception e) {
                VLog.e("ShowTitleDividerJsBridge", "showTitleDivider error", e);
            }
        }
    }
}
