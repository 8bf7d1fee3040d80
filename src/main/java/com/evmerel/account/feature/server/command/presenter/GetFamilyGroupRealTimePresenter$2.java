/*
 * Handles the answer to a family group request for FamilyGroupPresenter, storing the group count
 * and the caller's role in per-user preferences and returning them in a bundle. On code 0 the
 * result is held back until FamilyGroupAvatarHelper has checked the members' avatars. The bundle
 * built in onResponse travels inside a FamilyAvatarCallback and is completed with stat, msg and
 * the avatar name list in onAvatarDownloaded. Code 30031 resets the stored group data, while other
 * codes and network failures are returned after fillFamilyGroupInfo has been applied.
 */
package com.evmerel.account.feature.server.command.presenter;

import android.os.Bundle;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.helper.FamilyGroupAvatarHelper;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.feature.server.command.bean.FamilyGroupBean;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import app.switchui.CommonUtils;
import collection.CollectionUtils;

class GetFamilyGroupRealTimePresenter$2 extends CallBack<DataRsp<FamilyGroupBean>> {
        public final FamilyGroupPresenter presenter;

        public GetFamilyGroupRealTimePresenter$2(FamilyGroupPresenter presenter) {
            this.presenter = presenter;
        }

        /**
         * Static entry that forwards to the private onAvatarDownloaded, so code outside this class
         * can finish delivery with the bundle, stat and message captured at response time.
         */
        public static void dispatchAvatarDownloaded(GetFamilyGroupRealTimePresenter$2 callback, Bundle bundle, int stat, String msg, ArrayList list) {
            callback.onAvatarDownloaded(bundle, stat, msg, list);
        }

        // Delivers the downloaded avatar names together with the response result.
        private void onAvatarDownloaded(Bundle bundle, int stat, String msg, ArrayList<String> arrayList) {
            FamilyGroupPresenter familyGroupPresenter = this.presenter;
            CommonUtils.logByMode(familyGroupPresenter.logTag, "getFamilyGroupRequest downloadFamilyGroupAvatarImg finish");
            // On the success path stat and msg are written only here, so the bundle from
            // onResponse stays incomplete until the avatar check finishes.
            bundle.putStringArrayList("familyGroupAvatarNameList", arrayList);
            bundle.putInt("stat", stat);
            bundle.putString("msg", msg);
            familyGroupPresenter.callBackResult(bundle);
        }

        @Override
        public void onFailure(Call call, Exception e) {
            FamilyGroupPresenter presenter = this.presenter;
            VLog.e(presenter.logTag, "", e);
            Bundle bundle = new Bundle();
            bundle.putInt("stat", -1);
            bundle.putString("msg", BaseLib.getContext().getString(R.string.net_error_abnormal_tip));
            // fillFamilyGroupInfo works on the bundle before it is sent, so a failed request still
            // returns whatever group data that method adds.
            FamilyGroupPresenter.fillFamilyGroupInfo(presenter, bundle);
            presenter.callBackResult(bundle);
        }

        @Override
        public void onResponse(Response response, String body, DataRsp<FamilyGroupBean> dataRsp) {
            FamilyGroupPresenter presenter = this.presenter;
            if (dataRsp == null) {
                // A missing DataRsp goes through sendError with -3 rather than through the bundle
                // path, so fillFamilyGroupInfo is not applied here.
                presenter.sendError(-3, BaseLib.getContext().getString(R.string.face_program_fail));
                return;
            }
            int code = dataRsp.getCode();
            String rspMsg = dataRsp.getMsg();
            CommonUtils.logByMode(presenter.logTag, "getFamilyGroupRequest onResponse code :" + code);
            Bundle bundle = new Bundle();
            if (code == 0) {
                FamilyGroupBean familyGroupBean = dataRsp.mData;
                if (familyGroupBean == null) {
                    // Even on code 0, a missing payload or an empty member list goes to sendError
                    // with stat 0 and the server's message.
                    presenter.sendError(code, rspMsg);
                    return;
                }
                List<FamilyGroupBean.FamilyListBean> familyList = familyGroupBean.getFamilyList();
                if (CollectionUtils.isEmpty(familyList)) {
                    presenter.sendError(code, rspMsg);
                    return;
                }
                bundle.putInt("familyGroupNum", familyGroupBean.getFamilyGroupNum());
                // The count and role are stored per user as well as returned, so later reads of
                // "familyGroupNum" and "accountRole" see this answer.
                AccountPreferencesHelper.putUserInt(familyGroupBean.getFamilyGroupNum(), "familyGroupNum");
                // The role is taken from the first member entry only.
                int accountRole = familyList.get(0).getAccountRole();
                bundle.putInt("accountRole", accountRole);
                AccountPreferencesHelper.putUserInt(accountRole, "accountRole");
                // Holds one avatar value per member, in list order, added as returned, including
                // null or empty ones.
                ArrayList arrayList = new ArrayList();
                for (FamilyGroupBean.FamilyListBean familyListBean : familyList) {
                    arrayList.add(familyListBean.getAvatar());
                }
                // Returns without calling back; the result is delivered once the helper answers
                // the FamilyAvatarCallback built from this bundle, code and message.
                new FamilyGroupAvatarHelper().checkAndDownloadAvatars(arrayList, new FamilyAvatarCallback(this, bundle, code, rspMsg));
                return;
            } else if (code != 30031) {
                bundle.putInt("stat", code);
                bundle.putString("msg", rspMsg);
                // Other server codes keep the server's stat and msg and get the same
                // fillFamilyGroupInfo treatment as a network failure.
                FamilyGroupPresenter.fillFamilyGroupInfo(presenter, bundle);
                presenter.callBackResult(bundle);
                return;
            } else {
                // 无亲友组错误码
                bundle.putInt("familyGroupNum", 0);
                // Both the stored count and the stored avatar name list are reset, so no group
                // data from an earlier answer remains; fillFamilyGroupInfo is not called on this
                // path.
                AccountPreferencesHelper.putUserInt(0, "familyGroupNum");
                // 本地存储的亲友组头像名称列表为空
                AccountPreferencesHelper.putUserString("key_family_group_avatar", "");
                bundle.putInt("stat", code);
                bundle.putString("msg", rspMsg);
                presenter.callBackResult(bundle);
                return;
            }
        }
    }
