/*
 * Checks that the user is logged in and that the account region is allowed, then fetches the
 * family-member details for a child open id and decrypts and parses the response. It tells a
 * parent or guardian whether the child's real-name record exists, is for a minor and has a
 * matching birthday. execute2 drives the whole path: fetchFamilyDetail supplies the decrypted
 * JSON, Gson turns it into DataRsp<FamilyMemDetailsRspBean>, and every outcome leaves through
 * replyResult as a status code. The child id comes from the shared resultBundle.
 */
package com.evmerel.account.feature.server.command.presenter

import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.widget.SecurityWrapHelpers
import androidx.appcompat.widget.RequestTextHelpers
import com.evmerel.account.base.bean.DataRsp
import com.evmerel.account.base.bean.FamilyMemDetailsRspBean
import com.evmerel.account.base.data.BBKAccountManager
import com.evmerel.account.base.net.Method
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.vivo.ic.VLog
import account.command.dispatch.CommandTask
import app.switchui.CommonUtils
import java.util.HashMap

class UpdateChildBirthByParentPresenter: CommandTask() {
    val TAG: String = "UpdateChildBirthByParentPresenter"
    val DATA_KEY = "data"

    override fun execute2() {
        val hasLogin = BBKAccountManager.getInstance().isLogin
        // A missing login is rejected before any network call is made.
        if (!hasLogin) {
            replyResult(null, "account need login!!!", -4)
            CommonUtils.logByMode(TAG, "doWork: account need login!!!")
            return
        }
        val regionCode = BBKAccountManager.getInstance().getUserData("regionCode")
        // A null or empty regionCode passes, and only a non-empty region other than "CN" is
        // rejected; for example "IN" gives -12.
        if (!TextUtils.isEmpty(regionCode) && "CN" != regionCode) {
            replyResult(null, "ex account no support!!!", -12)
            CommonUtils.logByMode(TAG, "doWork: ex account no support!!!")
            return
        }
        // Any exception from the request, the decryption or the JSON parsing is reported as -1
        // with a network-error message.
        try {
            val familyMemDetails: String = fetchFamilyDetail()
            val familyMemDetailsRspBean: DataRsp<FamilyMemDetailsRspBean> =
                Gson().fromJson(
                    familyMemDetails,
                    object : TypeToken<DataRsp<FamilyMemDetailsRspBean?>?>() {
                    }.type
                )
            val responseCode = familyMemDetailsRspBean.code
            // A non-zero server code is passed through to the caller unchanged, together with the
            // server's msg.
            if (responseCode == 0) {
                val mFamilyMemDetailsRspBean: FamilyMemDetailsRspBean? =
                    familyMemDetailsRspBean.mData
                if (mFamilyMemDetailsRspBean == null) {
                    replyResult(null, "无数据", -7)
                } else {
                    val isParent = mFamilyMemDetailsRspBean.currentUserRole == 0
                    val isGrangGuardian = mFamilyMemDetailsRspBean.currentIsGuard == 1
                    // Either condition grants access: role 0 alone, or the guard flag 1 alone. For
                    // example, role 1 with guard 1 still passes.
                    if (!isParent && !isGrangGuardian) {
                        replyResult(null, "家长不具备权限", -7)
                        CommonUtils.logByMode(TAG, "doWork: 家长不具备权限")
                    } else {
                        // The three real-name flags are nested under DATA_KEY by replyResult; the
                        // outer bundle holds only stat and msg.
                        val bundle = Bundle()
                        bundle.putBoolean(
                            "BUNDLE_KEY_REAL_NAME",
                            mFamilyMemDetailsRspBean.isRealName
                        )
                        bundle.putBoolean(
                            "BUNDLE_KEY_REAL_NAME_IS_NONAGE",
                            mFamilyMemDetailsRspBean.isRealNameIsNonage
                        )
                        bundle.putBoolean(
                            "BUNDLE_KEY_REAL_NAME_BIRTHDAY_IS_IDENTICAL",
                            mFamilyMemDetailsRspBean.isRealNameBirthdayIsIdentical
                        )

                        replyResult(bundle, "success", 0)
                    }
                }
            } else {
                CommonUtils.logByMode(TAG, "doWork: code $responseCode")
                replyResult(null, familyMemDetailsRspBean.msg, responseCode)
            }
        } catch (e: java.lang.Exception) {
            VLog.e(TAG, "doWork: ", e)
            replyResult(null, "网络连接错误", -1)
        }
    }

    /**
     * Every exit of execute2 reports through here. "stat" is always set, while "msg" and the
     * nested data bundle are added only when they are non-null.
     */
    fun replyResult(bundle: Bundle?, msg: String?, code: Int) {
        val finalBundle = Bundle()
        finalBundle.putInt("stat", code)
        if (msg != null) {
            finalBundle.putString("msg", msg)
        }
        if (bundle != null) {
            finalBundle.putBundle(DATA_KEY, bundle)
        }
        callBackResult(finalBundle)
    }

    fun fetchFamilyDetail(): String {
        // An empty string is used when the caller's bundle has no child open id.
        val childOpenId = resultBundle.getString("BUNDLE_KEY_CHILD_OPENID", "")
        val params = HashMap<String, String>()

        // The same params map is given to the helper together with the child open id and fixed
        // values, and is then sent as the POST request's parameters.
        val result: String? = RequestTextHelpers.putTwoAndGetHttp(params, "queryOpenid", childOpenId, "msminv", "25012200").requestSync(
            Method.POST, "https://usrsys.example/usrprd/v5/family/queryDetail", params
        )
        // The raw response is decrypted before execute2 parses it, so the parser sees plain JSON
        // or fails into the -1 branch.
        return SecurityWrapHelpers.decryptResponse(result)
    }
}
