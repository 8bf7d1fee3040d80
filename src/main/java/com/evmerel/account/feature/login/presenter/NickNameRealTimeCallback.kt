/*
 * Handles the answer to a real-time nickname and avatar query for one account. On a success code
 * it passes the avatars and nickname to AvatarPresenter, then writes a changed nickname or tip and
 * changed avatar URLs into BBKAccountManager. It then queues an UpdateLoginHistoryTask with
 * requestType, the account's openid and the raw values, even when those values are empty. Failures
 * and null responses are only logged, and a non-zero code or missing data leaves stored data
 * untouched.
 */
package com.evmerel.account.feature.login.presenter

import android.text.TextUtils
import com.evmerel.account.base.bean.AccountInfo
import com.evmerel.account.base.bean.DataRsp
import com.evmerel.account.base.data.BBKAccountManager
import com.evmerel.account.base.helper.AvatarPresenter
import com.evmerel.account.base.net.CallBack
import com.evmerel.account.base.utils.ThreadPools
import com.evmerel.account.feature.login.bean.AccountInfoRealTimeBean
import com.evmerel.account.feature.login.helper.UpdateLoginHistoryTask
import com.vivo.ic.BaseLib
import com.vivo.ic.VLog
import app.switchui.CommonUtils
import okhttp3.Call
import okhttp3.Response
/**
 * 实时昵称信息查询结果回调
 */
internal class NickNameRealTimeCallback(
    presenter: NickNameRealTimePresenter,
    private val requestType: Int,
    private val accountInfo: AccountInfo
) :
    CallBack<DataRsp<AccountInfoRealTimeBean>>() {

    override fun onFailure(call: Call, e: Exception) {
        VLog.e(TAG, "", e)
    }

    override fun onResponse(call: Response, response: String,
                           responseBean: DataRsp<AccountInfoRealTimeBean>?) {
        if (responseBean == null) {
            CommonUtils.logByMode(TAG, "QueryNickNameAvatarRealTime responeBean is null!!!!")
            return
        }

        // Only code 0 is handled; any other code returns without writing anything, and so does a
        // null mData.
        if (responseBean.code == 0) {
            val bean = responseBean.mData
            bean?.let {
                val nickName = it.nickName
                val smallAvatar = it.smallAvatar
                val biggerAvatar = it.bigAvatar
                // The tip is stored under "realTimeNickName" in place of the nickname only when
                // nickName is empty and tip is not. Otherwise the nickname is written whenever it
                // differs from the stored value. Example: nickName null, tip null and a stored
                // value of "Ann" make TextUtils.equals false, so null is written.
                val tip = it.tip

                //实时昵称头像下载
                AvatarPresenter(BaseLib.getContext()).checkAndDownloadAvatarWithNickname(smallAvatar,
                    biggerAvatar, nickName)

                // 保存实时昵称
                if (TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(tip)) {
                    // 保存登录提示信息
                    BBKAccountManager.getInstance().updateInfoInAccountManager("realTimeNickName",
                        tip)
                } else if (TextUtils.equals(nickName,
                        BBKAccountManager.getInstance().getUserData("realTimeNickName"))
                                .not()
                ) {
                    // 更新实时昵称
                    BBKAccountManager.getInstance().updateInfoInAccountManager("realTimeNickName",
                        nickName)
                }
                // 保存头像地址
                if (TextUtils.isEmpty(smallAvatar).not()
                    && smallAvatar != BBKAccountManager.getInstance()
                        .getUserData("avatarURL")
                ) {
                    // Reached only when smallAvatar is non-empty and differs from the stored
                    // avatarURL, so an empty URL never clears the stored one.
                    BBKAccountManager.getInstance().updateInfoInAccountManager("avatarURL",
                        smallAvatar)
                }
                // The large avatar follows the same rule under "biggerAvatar".
                if (TextUtils.isEmpty(biggerAvatar).not()
                    && biggerAvatar != BBKAccountManager.getInstance()
                        .getUserData("biggerAvatar")
                ) {
                    BBKAccountManager.getInstance().updateInfoInAccountManager("biggerAvatar",
                        biggerAvatar)
                }

                // 更新登录历史昵称 & 头像
                ThreadPools.getSingleExecutor().execute(
                    UpdateLoginHistoryTask(requestType, accountInfo.openid, smallAvatar, nickName)
                )
            }
        }
    }

    companion object {
        private const val TAG = "NickNamRealTimePresenter"
    }
}
