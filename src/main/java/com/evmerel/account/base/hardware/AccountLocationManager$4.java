/*
 * Handles the response to the full city-list download from AccountLocationManager.loadCityList. A
 * non-empty body is first cached as raw text under cache_city_list and then parsed into the
 * manager's regions field, which toOriginalAddress reads. Because the cache is written before
 * parsing, a body that fails as JSON is still stored while regions keeps its earlier value.
 */
package com.evmerel.account.base.hardware;

import android.text.TextUtils;

import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.utils.RegionParser;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

class AccountLocationManager$4 extends CallBack<String> {
    public final AccountLocationManager manager;

    public AccountLocationManager$4(AccountLocationManager manager, AccountLocationManager.CityListListener listener) {
        super();
        this.manager = manager;
    }

    @Override
    public void onFailure(Call call, Exception e) {
        // A network failure is only logged, so regions and the cache keep their earlier values.
        VLog.e("AccountLocationManager", "", e);
    }

    @Override
    public void onResponse(Response response, String json, String social) {
        // A null or empty body leaves both the cache and regions untouched.
        if (!TextUtils.isEmpty(social)) {
            AccountPreferencesHelper.putString(BaseLib.getContext(), "cache_city_list", social);
            try {
                this.manager.regions = RegionParser.parseRegions(new JSONObject(social));
            } catch (JSONException e) {
                VLog.e("AccountLocationManager", "", e);
            }
        }
    }
}
