/*
 * Finishes a contact pick: it releases the session's result launcher, packs the chosen phone and
 * name into a JSON object, and hands that object with the pending request's json to
 * deliverWebResult.
 */
package com.evmerel.account.base.activity;

import com.evmerel.account.base.helper.ContactInfoCallback;
import com.vivo.ic.VLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pick contact result callback.
 */
public final class PickContactCallback implements ContactInfoCallback {

    public final PickContactSession session;

    public PickContactCallback(PickContactSession session) {
        this.session = session;
    }

    @Override
    public final void onContactInfoResult(String phoneNum, String name) {
        // The launcher is unregistered first, so it is released even if building or delivering the
        // result throws.
        session.holder.launcher.unregister();
        JSONObject jsonObject = new JSONObject();
        try {
            // A null phone or name leaves that key out, because JSONObject.put with a null value
            // removes the mapping.
            jsonObject.put("phone", phoneNum);
            jsonObject.put("name", name);
        } catch (JSONException e) {
            VLog.e("BaseWebActivity", "pickContact json error", e);
        }
        PickContactTask pending = session.pending;
        pending.callback.activity.deliverWebResult(pending.json, jsonObject.toString());
    }
}
