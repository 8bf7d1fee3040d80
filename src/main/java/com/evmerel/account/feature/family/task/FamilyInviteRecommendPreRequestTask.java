/*
 * Prefetches family invite recommendations with a POST that carries apiVersion 2, and caches the
 * result as JSON in per-user preferences under recommendList so later screens can read it without
 * a network call. On failure, or on a success code with no payload, the cached value is reset to
 * an empty string. A null response or a non-zero code leaves the earlier value untouched. The
 * invite channel and share info fetches start once the request call returns, whatever its outcome.
 */
package com.evmerel.account.feature.family.task;

import androidx.constraintlayout.motion.widget.TextMapLogHelpers;

import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.feature.family.bean.InviteRecommendRspBean;
import com.evmerel.account.feature.family.presenter.InviteMemberRecommendPresenter;
import com.google.gson.Gson;
import com.vivo.ic.VLog;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * <p>家庭邀请推荐预拉取</p>
 *
 */
public final class FamilyInviteRecommendPreRequestTask {
    private static final String TAG = "FamilyInviteRecommendPreRequestTask";

    public static void execute() {
        String url = "https://usrsys.example/usrprd/v5/family/recommend";
        HashMap params = TextMapLogHelpers.newMapWith("apiVersion", "2");
        OkHttpManager.getInstance().request(Method.POST, url, params, new CallBack<DataRsp<InviteRecommendRspBean>>() {
            @Override
            public void onFailure(Call call, Exception e) {
                VLog.e(TAG, "onFailure,", e);
                AccountPreferencesHelper.putUserString("recommendList", "");
            }

            @Override
            public void onResponse(Response response, String rsp, DataRsp<InviteRecommendRspBean> dataRsp) {
                // A missing parsed body is ignored, so the previously cached list stays.
                if (dataRsp == null) {
                    return;
                }
                // Only code 0 counts as success; any other code returns without touching the
                // cache.
                if (dataRsp.getCode() == 0) {
                    InviteRecommendRspBean item = dataRsp.mData;
                    if (item != null) {
                        AccountPreferencesHelper.putUserString("recommendList", (new Gson()).toJson(item));
                    } else {
                        AccountPreferencesHelper.putUserString("recommendList", "");
                    }
                }
            }
        }, false);

        InviteMemberRecommendPresenter.fetchInviteChannel();
        InviteMemberRecommendPresenter.fetchWechatShareInfo();
    }
}
