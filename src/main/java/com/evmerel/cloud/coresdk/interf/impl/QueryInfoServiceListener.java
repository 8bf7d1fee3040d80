/*
 * Runs a named query for a module against the connected service and returns the JSONObject answer.
 * The module id and query name are fixed at construction. onRealSuccess passes them to queryInfo
 * with a wrapping callback, which releases this listener after the caller's callback has run,
 * whether the query succeeded or failed.
 */
package com.evmerel.cloud.coresdk.interf.impl;

import com.evmerel.cloud.coresdk.core.CloudCoreServiceManager;
import com.evmerel.cloud.coresdk.interf.AbsBindCloudCoreServiceListener;
import com.evmerel.cloud.coresdk.interf.Callback;
import com.evmerel.cloud.coresdk.interf.WrapCallback;

import org.json.JSONObject;

/**
 * 查询SDK内信息。
 */
public class QueryInfoServiceListener extends AbsBindCloudCoreServiceListener {

    @SuppressWarnings("unused")
    private static final String TAG = "QueryInfoServiceListener";

    private final int mModuleId;
    private final Callback<JSONObject> mCallback;
    /**
     * Passed to queryInfo as given; nothing here checks it, so a null or empty name goes to the
     * service unchanged.
     */
    private final String mQueryName;

    /**
     * 构造方法。
     *
     * @param moduleId  模块id。
     * @param queryName 查询类型。
     * @param callback  回调。
     */
    public QueryInfoServiceListener(final int moduleId, final String queryName,
                                    final Callback<JSONObject> callback) {
        mModuleId = moduleId;
        mCallback = callback;
        mQueryName = queryName;
    }

    @Override
    public Callback<JSONObject> getCallback() {
        return mCallback;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void onRealSuccess() {
        // 注意：不要提前回收。
        CloudCoreServiceManager.getInstance().getCloudCoreServiceImpl()
                .queryInfo(mModuleId, mQueryName,
                        new WrapCallback<JSONObject>(mCallback) {
                            @Override
                            public void call() {
                                // Never reached if binding fails, because onRealSuccess does not
                                // run; the base onError releases in that case.
                                CloudCoreServiceManager.getInstance().release(QueryInfoServiceListener.this);
                            }
                        });
    }

}
