/*
 * Loads the region list off the main thread and passes it to a callback. The background step reads
 * the JSON cached in preferences under cache_city_list. If that is empty it uses the bundled asset
 * instead, then parses the text with RegionParser. Unless the task was cancelled, the result goes
 * to the CacheLoaded listener.
 */
package com.evmerel.account.utils;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.evmerel.account.AccountApplication;
import com.evmerel.account.base.bean.Regions;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.utils.RegionParser;
import com.vivo.ic.VLog;

import org.json.JSONException;
import org.json.JSONObject;
import com.evmerel.account.base.utils.FunctionUtils;

/**
 * Describe: 读缓存异步任务
 */
public class ReadCacheTask extends AsyncTask<Void, Void, Object> {

    private static final String TAG = "ReadCacheTask";

    /**
     * May be null, in which case the result is dropped.
     */
    private CacheLoaded mCacheLoaded;

    public ReadCacheTask(CacheLoaded cacheLoaded) {
        this.mCacheLoaded = cacheLoaded;
    }

    @Override
    protected Object doInBackground(Void... params) {
        String cacheResult = AccountPreferencesHelper.getString2(AccountApplication.getInstance(),
                "cache_city_list");
        if (TextUtils.isEmpty(cacheResult)) {
            cacheResult = FunctionUtils.readAssetString(AccountApplication.getInstance(),
                    "address_full.json");
        }

        Regions regionData = null;
        // Malformed JSON is only printed, which leaves regionData null, so the callback receives
        // null.
        try {
            regionData = RegionParser.parseRegions(new JSONObject(cacheResult));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return regionData;
    }

    @Override
    protected void onPostExecute(Object o) {
        // A cancelled task returns here without calling the listener.
        if (isCancelled()) {
            VLog.i(TAG, "task is cacel");
            return;
        }

        // Runs on the main thread. The callback receives either a Regions or null.
        if (mCacheLoaded != null) {
            mCacheLoaded.onCacheLoaded(o);
        }
    }

    /**
     * 读缓存完成回调
     */
    public interface CacheLoaded {
        void onCacheLoaded(Object o);
    }

}
