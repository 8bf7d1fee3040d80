/*
 * Parses the raw JSON answer to a nickname and avatar request for NickNameTypePresenter. On code 0
 * it copies every field of "data" into the result bundle. It then brings the account manager's
 * stored nickname, avatar URL and large avatar URL in line with the answer and starts avatar
 * downloads through AvatarPresenter. Every path ends in callBackResult with stat and msg; network
 * failures, parse failures and code 20002 first let fillNickNameInfo add to the bundle.
 */
package com.evmerel.account.feature.server.command.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.helper.AvatarPresenter;
import com.evmerel.account.base.net.CallBack;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

class GetNickNameTypeRealTimePresenter$2 extends CallBack<String> {
        public final NickNameTypePresenter presenter;

        public GetNickNameTypeRealTimePresenter$2(NickNameTypePresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onFailure(Call call, Exception e) {
            NickNameTypePresenter presenter = this.presenter;
            VLog.e(presenter.logTag, "", e);
            Bundle bundle = new Bundle();
            bundle.putInt("stat", -1);
            bundle.putString("msg", "net err!!!");
            NickNameTypePresenter.fillNickNameInfo(presenter, bundle);
            presenter.callBackResult(bundle);
        }

        @Override
        public void onResponse(Response response, String body, String result) {
            NickNameTypePresenter presenter = this.presenter;
            try {
                Bundle bundle = new Bundle();
                // The raw body is parsed rather than the typed result; a parse error, or a missing
                // "data" object on code 0, lands in the catch below and returns stat -3.
                JSONObject jsonObject = new JSONObject(body);
                int optInt = jsonObject.optInt("code");
                if (optInt == 0) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    Iterator<String> keys = data.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // Values are copied as strings; stat and msg are written after this loop,
                        // so a data field with either name is overwritten.
                        bundle.putString(key, data.optString(key));
                    }
                    String smallAvatar = data.optString("smallAvatar");
                    String nickName = data.optString("nickName");
                    String biggerAvatar = data.optString("biggerAvatar");
                    String tip = data.optString("tip");
                    // An empty nickname with a non-empty tip stores the tip as the nickname;
                    // otherwise the nickname is stored only when it differs from the saved one.
                    // All three branches request a download with the chosen name, so nickName ""
                    // with tip "abc" stores and passes "abc".
                    if (TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(tip)) {
                        BBKAccountManager.getInstance().updateAndNotifyAccountInfo("realTimeNickName", tip);
                        new AvatarPresenter(BaseLib.getContext()).checkAndDownloadAvatarWithNickname(null, null, tip);
                    } else if (!TextUtils.equals(nickName, BBKAccountManager.getInstance().getUserData("realTimeNickName"))) {
                        BBKAccountManager.getInstance().updateAndNotifyAccountInfo("realTimeNickName", nickName);
                        new AvatarPresenter(BaseLib.getContext()).checkAndDownloadAvatarWithNickname(null, null, nickName);
                    } else {
                        new AvatarPresenter(BaseLib.getContext()).checkAndDownloadAvatarWithNickname(null, null, nickName);
                    }
                    // A download runs when no avatar file is cached, or when a non-empty small
                    // avatar URL differs from the stored "avatarURL". In the first case the stored
                    // URL is replaced even if the new one is empty.
                    if (!AvatarPresenter.hasCachedAvatarFile(BaseLib.getContext()) || (!TextUtils.isEmpty(smallAvatar) && !smallAvatar.equals(BBKAccountManager.getInstance().getUserData("avatarURL")))) {
                        new AvatarPresenter(BaseLib.getContext()).checkAndDownloadAvatarWithNickname(smallAvatar, biggerAvatar, null);
                        BBKAccountManager.getInstance().updateAndNotifyAccountInfo("avatarURL", smallAvatar);
                    }
                    // The large avatar URL is only stored here, not downloaded; an empty value
                    // leaves the stored one unchanged.
                    if (!TextUtils.isEmpty(biggerAvatar) && !biggerAvatar.equals(BBKAccountManager.getInstance().getUserData("biggerAvatar"))) {
                        BBKAccountManager.getInstance().updateAndNotifyAccountInfo("biggerAvatar", biggerAvatar);
                    }
                } else if (optInt == 20002) {
                    // On code 20002 the bundle holds only what fillNickNameInfo adds, plus stat
                    // and msg.
                    NickNameTypePresenter.fillNickNameInfo(presenter, bundle);
                }
                bundle.putInt("stat", optInt);
                bundle.putString("msg", jsonObject.optString("msg"));
                presenter.callBackResult(bundle);
            } catch (Exception exception) {
                // A fresh bundle is used so that fields copied before the failure are not sent.
                Bundle errorBundle = new Bundle();
                errorBundle.putInt("stat", -3);
                errorBundle.putString("msg", "账号异常");
                NickNameTypePresenter.fillNickNameInfo(presenter, errorBundle);
                presenter.callBackResult(errorBundle);
                VLog.e(presenter.logTag, "", exception);
            }
        }
    }
