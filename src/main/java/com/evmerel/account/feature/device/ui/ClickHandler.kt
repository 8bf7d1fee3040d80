/*
 * Dispatches clicks from several unrelated screens through one View.OnClickListener, choosing the
 * action by the integer kind and casting target to the screen type that kind expects. Kind 0
 * handles the glasses page's delete button: it shows a tip when the companion app is missing, or
 * deep-links into that app with the device serial. Kinds 1 to 5 switch the SIM card, close the
 * organizer dialog, start the bind OAuth dialog, refuse OAuth, and save an avatar in the
 * background. Any other kind reports a family-list click. A kind paired with the wrong target type
 * throws ClassCastException only when the click happens.
 */
package com.evmerel.account.feature.device.ui

import android.net.Uri
import android.text.TextUtils
import android.view.View
import app.ui.listeners.BasePresenter
import app.report.ReportHelper
import avatar.concurrent.AvatarExecutor
import com.evmerel.account.R
import com.evmerel.account.base.constant.ReportConstants
import com.evmerel.account.base.utils.CommonUtils
import com.evmerel.account.base.utils.FunctionUtils
import com.evmerel.account.feature.family.presenter.FamilyGroupListPresenter
import com.evmerel.account.feature.family.ui.AvatarSaveRunnable
import com.evmerel.account.feature.family.ui.FamilyGroupListActivity
import com.evmerel.account.feature.login.popuplogin.methods.onekey.PopupLoginOneKeyFragment
import com.evmerel.account.feature.logout.ui.VerifyOrganizerDialogActivity
import com.evmerel.account.feature.security.ui.BindWeChatGuideActivity
import com.evmerel.account.feature.security.ui.WeChatOauthInfoActivity
import com.vivo.avatar.core.wallpaper.preview.PreviewWallpaperActivity
import com.vivo.ic.VLog

/**
 * Keeps no state beyond the two constructor values, so one instance can serve as the listener for
 * a single view.
 */
internal class ClickHandler(
    val kind: Int,
    val target: Any,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // The installation check comes first, so a missing app shows the tip with code 0
                // and deviceSn is never examined.
                val installed = FunctionUtils.isAppInstalled("com.vivo.view")
                val fragment = target as GlassesDeviceInfoFragment
                if (!installed) {
                    fragment.showResultCode(0, fragment.getString(R.string.no_glasses_app_tips))
                } else if (CommonUtils.isNotEmpty(fragment.deviceSn)) {
                    val presenter = fragment.presenter
                    if (presenter != null) {
                        fragment.deviceModelTag?.summaryView?.toString()
                        // The delete-click report is sent only when a presenter exists, but
                        // navigation below proceeds either way.
                        presenter.reportDeleteClick("")
                    }
                    // With deviceSn "ABC123", the query becomes
                    // to=main_more_settings&from=com.evmerel.account&param_device_id=ABC123, and
                    // appendQueryParameter encodes each value.
                    val parse = Uri.parse("appview://view.example/openApp")
                    val builder = parse.buildUpon()
                    builder.appendQueryParameter("to", "main_more_settings")
                    builder.appendQueryParameter("from", "com.evmerel.account")
                    builder.appendQueryParameter("param_device_id", fragment.deviceSn)
                    val uri = builder.build().toString()
                    // hostActivity is set in onAttach, so a detached fragment skips the jump
                    // without any message.
                    val baseActivity = fragment.hostActivity
                    if (baseActivity != null) {
                        FunctionUtils.jumpToUri(baseActivity, uri, "com.vivo.view", false)
                    }
                }
            }
            1 -> {
                val fragment = target as PopupLoginOneKeyFragment
                // The start and switched callbacks bracket the refresh, and the refresh still runs
                // when the presenter is null.
                fragment.presenter?.onSimCardSwitchStart()
                // currentSimId 1 refreshes with 0, and any other value, such as 0, 2 or -1,
                // refreshes with 1.
                val useCard1 = fragment.currentSimId != 1
                fragment.refreshSimCard(if (useCard1) 1 else 0)
                fragment.presenter?.onSimCardSwitched()
            }
            2 -> {
                VLog.i("VerifyOrganizerDialogActivity", "negativeBtn")
                val activity = target as VerifyOrganizerDialogActivity
                // The result flag is set before dismiss, so it is already in place while the
                // activity closes.
                activity.finishWithResult = true
                FunctionUtils.hideKeyboard(activity)
                activity.dismiss()
            }
            3 -> {
                // Nothing happens when either the task or its third-party login info is null.
                val wechatTask = (target as BindWeChatGuideActivity).bindWeChatTask
                if (wechatTask != null) {
                    VLog.i("BindWeChatTask", "startBindWeChat")
                    val thirdPartyLoginInfo = wechatTask.thirdPartyLoginInfo
                    if (thirdPartyLoginInfo != null) {
                        wechatTask.showOauthDialog(thirdPartyLoginInfo)
                    }
                }
            }
            4 -> {
                val activity = target as WeChatOauthInfoActivity
                activity.presenter.reportRefuseClick()
                // Sends result code 0 with no bundle to whoever supplied the receiver; this is
                // skipped when none was given, and the page still finishes.
                activity.resultReceiver?.send(0, null)
                activity.finish()
            }
            5 -> {
                val activity = target as PreviewWallpaperActivity
                // The save runs on AvatarExecutor rather than on the click's thread.
                AvatarExecutor.execute(
                    AvatarSaveRunnable(3, activity)
                )
            }
            else -> {
                // The default branch needs the family list page, whose presenter is a
                // FamilyGroupListPresenter. clearInput runs even when no view is attached.
                val basePresenter = (target as FamilyGroupListActivity).presenter
                if (basePresenter != null) {
                    basePresenter.clearInput()
                    // This cast assumes the presenter is a FamilyGroupListPresenter; clearInput
                    // was already called through the base type.
                    val basePresenter1 = basePresenter as FamilyGroupListPresenter
                    val v = basePresenter1.view
                    if (v != null) {
                        val extendParams = v.getCommonParams()
                        val familyListInfo = basePresenter1.data
                        // 设置加入角色
                        if (familyListInfo.familyGroupRspBean != null) {
                            val userRole = familyListInfo.familyGroupRspBean.groupId
                            extendParams.put(
                                "user_role",
                                if (TextUtils.isEmpty(userRole)) "1" else "2"
                            )
                        }
                        // The event is reported whenever a view is attached, with or without
                        // user_role.
                        ReportHelper.reportTraceEvent(
                            true,
                            ReportConstants.FAMILY_SOLO_GROUP_VIEW_CLICK,
                            extendParams
                        )
                    }
                }
            }
        }
    }
}
