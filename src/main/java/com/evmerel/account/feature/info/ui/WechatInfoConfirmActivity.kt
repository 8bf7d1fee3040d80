/*
 * Asks the user to copy their WeChat nickname and avatar onto the account. The intent supplies the
 * WeChat values and says whether the account already has each one. applyStatusBarStyle fills the
 * list row and picks the checkbox tip from those two flags. onConfirmClick passes only the missing
 * fields to WechatInfoBasePresenter.syncWechatInfo. Clearing the checkbox or tapping the close
 * icon leaves through callSuperFinish, and page margins are applied at setup and again on each
 * configuration change.
 */
package com.evmerel.account.feature.info.ui

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.facade.annotation.Route
import com.evmerel.account.R
import com.evmerel.account.base.constant.ReportConstants
import com.evmerel.account.base.utils.FunctionUtils
import com.evmerel.account.base.widget.CircleImageView
import com.evmerel.account.feature.info.presenter.WechatInfoBasePresenter
import com.bumptech.glide.Glide
import com.torviria.core.utils.VPixelUtils
import com.torviria.core.utils.VViewUtils
import com.torviria.widget.button.VButton
import com.torviria.widget.listitem.VListContent
import com.torviria.widget.selection.VCheckBox
import com.vivo.ic.BaseLib
import app.account.ui.BaseLoginActivity
import account.info.view.InfoView
import app.report.ReportHelper
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Route(path = "/feature_info/WechatInfoConfirmActivity")
class WechatInfoConfirmActivity : BaseLoginActivity(), InfoView {

    /**
     * These views are looked up lazily, so they must not be read before setContentView runs in
     * onBeforeToolbarSetup.
     */
    private val contentList: VListContent by lazy { findViewById<VListContent>(R.id.content_list) }
    private val checkBox: VCheckBox by lazy { findViewById<VCheckBox>(R.id.wechat_checkbox) }
    private val confirmButton: VButton by lazy { findViewById<VButton>(R.id.button) }
    private val wechatNickname: String? by lazy { intent.getStringExtra(CloudChangeAccount.EXTRA_KEY_WECHAT_INFO_NICKNAME) }
    private val avatarUrl: String? by lazy { intent.getStringExtra(CloudChangeAccount.EXTRA_KEY_WECHAT_INFO_AVATAR_URL) }
    /**
     * True means the account already has a nickname, and false marks it as a field to sync. A
     * missing extra defaults to false, as it does for hasAvatar below.
     */
    private val hasNickname: Boolean by lazy {
        intent.getBooleanExtra(CloudChangeAccount.EXTRA_KEY_WECHAT_ALREADY_HAS_NICKNAME, false)
    }
    private val hasAvatar: Boolean by lazy {
        intent.getBooleanExtra(CloudChangeAccount.EXTRA_KEY_WECHAT_ALREADY_HAS_AVATAR, false)
    }
    private val wechatOpenId: String? by lazy { intent.getStringExtra(CloudChangeAccount.EXTRA_KEY_WECHAT_INFO_OPEN_ID) }
    private val presenter: WechatInfoBasePresenter by lazy { WechatInfoBasePresenter(this) }

    override fun onBeforeToolbarSetup(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_wechat_info_confirm)

        if (isAllPermissionGranted()) {
            onCancel2()
        }
    }

    override fun applyStatusBarStyle() {
        super.applyStatusBarStyle()

        toolbar?.apply {
            setTitle(getString(R.string.wechat_bind))
            setNavigationIcon(R.drawable.title_close_btn)
            setNavigationOnClickListener { callSuperFinish() }
        }

        contentList.also {
            it.setTitle(wechatNickname)
            it.setSubtitle(getString(R.string.wechat_nickname_avatar))
            val circleImageView = CircleImageView(it.context)
            it.setCustomIconView(circleImageView)
            // Glide is given the application context, and the default account avatar is shown
            // while the WeChat image loads.
            Glide.with(BaseLib.getContext())
                .load(avatarUrl)
                .placeholder(getDrawable(R.drawable.account_avatar))
                .into(circleImageView)
            // The icon is sized to a 48dp square, and the row gets 12dp corners and 14dp start and
            // end margins.
            circleImageView.layoutParams.width = FunctionUtils.dp2px(48f)
            circleImageView.layoutParams.height = FunctionUtils.dp2px(48f)
            val itemRoundBgHeight = VPixelUtils.dp2Px(12f)
            it.setCornerRadius(itemRoundBgHeight.toFloat())
            val sideSpace = VPixelUtils.dp2Px(14f)
            it.setMarginStartAndEnd(sideSpace)
            it.setDividerFlags(false, false)
            it.onEnter()
        }

        checkBox.also {
            it.setTypeId(6)
            // Both fields missing gives the combined tip and one missing gives its own tip. With
            // both already present, the box has empty text.
            val text = when{
                !hasNickname && !hasAvatar -> getString(R.string.wechat_info_nickname_and_avatar_tips)
                !hasNickname -> getString(R.string.wechat_info_nickname_tips)
                !hasAvatar -> getString(R.string.wechat_info_avatar_tips)
                else -> ""
            }
            it.text = text
            // The box starts checked, so a plain tap on confirm syncs the missing fields.
            it.isChecked = true
        }

        confirmButton.apply {
            setOnClickListener { onConfirmClick() }
        }

        // The 50dp top margin on tablets is set here and set again in onConfigurationChanged.
        if (FunctionUtils.isTablet()) {
            val params: ViewGroup.MarginLayoutParams =
                confirmButton.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = FunctionUtils.dp2px(50f)
            confirmButton.layoutParams = params
        }

        applyPageMargins(contentList)
        applyPageMargins(checkBox)
    }

    override fun onCancel2() {
        super.onCancel2()
        // Page exposure report with type "2"
        presenter.view?.getCommonParams()?.let {
            it["type"] = "2"
            ReportHelper.reportTraceEvent(true, ReportConstants.WECHAT_INFO_CONFIRM_PAGE_SHOW, it)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (FunctionUtils.isTablet()) {
            val params: ViewGroup.MarginLayoutParams =
                confirmButton.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = FunctionUtils.dp2px(50f)
            confirmButton.layoutParams = params
        }

        applyPageMargins(contentList)
        applyPageMargins(checkBox)

        MainScope().launch {
            delay(100)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.initViewIfPresent(this)
    }

    /**
     * 同意按钮点击事件处理
     */
    fun onConfirmClick() {
        // The first argument is "1" when checked and "2" when unchecked; the second is always "2".
        presenter.reportConfirmClick(
            if (checkBox.isChecked) "1" else "2",
            "2")
        // If the box is checked but both fields are already present, no branch matches and only
        // the report above runs.
        if (checkBox.isChecked) {
            if (!hasNickname && !hasAvatar) {
                presenter.syncWechatInfo(wechatNickname, avatarUrl, wechatOpenId)
            }
            else if(!hasNickname) {
                presenter.syncWechatInfo(wechatNickname, null, wechatOpenId)
            }
            else if(!hasAvatar) {
                presenter.syncWechatInfo(null, avatarUrl, wechatOpenId)
            }
        }
        else {
            // 忽略设置，退出。
            callSuperFinish()
        }
    }

    /**
     * Used by the close icon and by the unchecked confirm path.
     */
    fun callSuperFinish() {
        super.finish()
    }

    fun applyPageMargins(view: View) {
        // The checks run in order. A tablet on ROM 15 or above takes the os50 padding. Other
        // screens that are not large take the normal padding in split mode and the big padding
        // otherwise. All remaining screens take the plain os2 padding.
        if (FunctionUtils.isTablet() && FunctionUtils.isRom15OrAbove()) {
            VViewUtils.setMarginStartEnd(
                view, resources.getDimensionPixelOffset(R.dimen.os50_account_page_content_padding),
                resources.getDimensionPixelOffset(R.dimen.os50_account_page_content_padding)
            )
        } else if (FunctionUtils.isScreenNotLargeLayout(baseContext)) {
            if (FunctionUtils.isInSplitMode(this)) {
                FunctionUtils.setLeftRightMargin(
                    baseContext,
                    view,
                    R.dimen.os2_account_page_content_padding_normal,
                    R.dimen.os2_account_page_content_padding_normal
                )
            } else {
                FunctionUtils.setLeftRightMargin(
                    baseContext,
                    view,
                    R.dimen.os2_account_page_content_padding_big,
                    R.dimen.os2_account_page_content_padding_big
                )
            }
        } else {
            FunctionUtils.setLeftRightMargin(
                baseContext,
                view,
                R.dimen.os2_account_page_content_padding,
                R.dimen.os2_account_page_content_padding
            )
        }
    }

}
