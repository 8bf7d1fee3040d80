/*
 * Shows the WeChat nickname and avatar passed in by intent extras, and asks the user whether to
 * copy whichever of them the account still lacks. The lazy view fields call findViewById on first
 * use, so they only find views after setContentView in onBeforeToolbarSetup has run.
 * applyStatusBarStyle fills the list item, the checkbox text and the click listeners from the
 * extras. The companion's submitAndExit reads the same checkbox and flags at confirm time: it
 * reports the choice, then either hands the missing fields to the presenter or finishes. onCancel2
 * reports the page-show event with type "1".
 */
package com.evmerel.account.feature.info.ui

import android.os.Bundle
import android.widget.TextView
import com.evmerel.account.R
import com.evmerel.account.base.constant.ReportConstants
import com.evmerel.account.base.utils.FunctionUtils
import com.evmerel.account.base.widget.CircleImageView
import com.evmerel.account.feature.device.ui.DeviceActionClickListener
import com.evmerel.account.feature.info.presenter.WechatInfoBasePresenter
import com.bumptech.glide.Glide
import com.torviria.core.utils.VPixelUtils
import com.torviria.widget.button.VButton
import com.torviria.widget.listitem.VListContent
import com.torviria.widget.selection.VCheckBox
import com.vivo.ic.BaseLib
import account.info.view.InfoView
import app.account.ui.BaseLoginActivity
import app.report.ReportHelper

class WechatInfoGuideActivity : BaseLoginActivity(), InfoView {

    private val contentView: VListContent by lazy { findViewById(R.id.base_user_info_item_content) }
    private val agreeCheckBox: VCheckBox by lazy { findViewById(R.id.wechat_info_agree_checkbox) }
    private val confirmButton: VButton by lazy { findViewById(R.id.wechat_info_confirm_submit) }
    private val titleView: TextView by lazy { findViewById(R.id.wechat_info_title) }

    val presenter: WechatInfoBasePresenter by lazy { WechatInfoBasePresenter(this) }
    /**
     * All four extras are read once, on first access. A missing string extra gives null, and a
     * missing flag gives false, which means the field is missing.
     */
    private val wechatNickname: String? by lazy { intent.getStringExtra(CloudChangeAccount.EXTRA_KEY_WECHAT_INFO_NICKNAME) }
    private val avatarUrl: String? by lazy { intent.getStringExtra(CloudChangeAccount.EXTRA_KEY_WECHAT_INFO_AVATAR_URL) }
    private val hasNickname: Boolean by lazy { intent.getBooleanExtra(CloudChangeAccount.EXTRA_KEY_WECHAT_ALREADY_HAS_NICKNAME, false) }
    private val hasAvatar: Boolean by lazy { intent.getBooleanExtra(CloudChangeAccount.EXTRA_KEY_WECHAT_ALREADY_HAS_AVATAR, false) }

    override fun onBeforeToolbarSetup(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_wechat_info_guide)
        // When every permission is already granted, the page-show event is reported straight away
        // through onCancel2.
        if (isAllPermissionGranted()) {
            onCancel2()
        }
    }

    override fun applyStatusBarStyle() {
        super.applyStatusBarStyle()
        toolbar?.apply {
            setEditMode(true)
            setRightButtonText(getString(R.string.login_title_skip))
            setRightButtonClickListener(WechatInfoGuideClickListener(this@WechatInfoGuideActivity))
        }
        // Sets the title text weight to 60.
        FunctionUtils.setTextWeight(titleView, 60)
        contentView.apply {
            setTitle(wechatNickname)
            setSubtitle(getString(R.string.wechat_nickname_avatar))

            val avatarImageView = CircleImageView(context)
            setCustomIconView(avatarImageView)
            // Shows the account_avatar drawable as a placeholder while avatarUrl loads into the
            // circular icon.
            Glide.with(BaseLib.getContext())
                .load(avatarUrl)
                .placeholder(getDrawable(R.drawable.account_avatar))
                .into(avatarImageView)
            // Fixes the icon at 48dp square by changing its existing layout params in place.
            avatarImageView.layoutParams.width = FunctionUtils.dp2px(48f)
            avatarImageView.layoutParams.height = FunctionUtils.dp2px(48f)

            setCornerRadius(VPixelUtils.dp2Px(12f).toFloat())
            setMarginStartAndEnd(VPixelUtils.dp2Px(14f))
            setDividerFlags(false, false)
            onEnter()
        }
        // The tip text tells the user which fields will be copied. For example, hasNickname=true
        // and hasAvatar=false selects the avatar-only tip. When both flags are true, no case
        // matches and the text is empty.
        agreeCheckBox.apply {
            setTypeId(6)
            setText(
                when {
                    !hasNickname && !hasAvatar -> {
                        getString(R.string.wechat_info_nickname_and_avatar_tips)
                    }
                    !hasNickname -> {
                        getString(R.string.wechat_info_nickname_tips)
                    }
                    !hasAvatar -> {
                        getString(R.string.wechat_info_avatar_tips)
                    }
                    else -> ""
                }
            )
            // Checked by default, so confirming copies the data unless the user unticks the box.
            isChecked = true
        }
        confirmButton.setOnClickListener(DeviceActionClickListener(2, this))
    }

    /**
     * Back navigation only closes the page. Nothing is reported or synced.
     */
    override fun onNavigationClick() {
        super.finish()
    }

    override fun onCancel2() {
        super.onCancel2()
        // No event is sent if the presenter has no view or the view returns no common params.
        presenter.view?.let {
            it.getCommonParams()?.apply {
                put("type", "1")
                ReportHelper.reportTraceEvent(true, ReportConstants.WECHAT_INFO_CONFIRM_PAGE_SHOW, this)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.initViewIfPresent(this)
    }

    companion object {

        const val DEFAULT_VALUE = 0

        @JvmStatic
        fun submitAndExit(host: WechatInfoGuideActivity): Unit = with(host) {
            // The first argument reports the choice: "1" when the box is ticked, "2" otherwise.
            presenter.reportConfirmClick(
                when {
                    agreeCheckBox.isChecked -> "1"
                    else -> "2"
                },
                "1"
            )
            // When both flags are true and the box is ticked, no branch matches. Nothing is
            // synced, and this method does not finish the activity. If hasNickname is false and
            // hasAvatar is true, only the nickname is sent, with null for the avatar.
            if (agreeCheckBox.isChecked) {
                // Only the parts of the WeChat profile that are still missing get submitted.
                when {
                    !hasNickname && !hasAvatar -> {
                        presenter.syncWechatInfo(wechatNickname, avatarUrl, null)
                    }
                    !hasNickname -> {
                        presenter.syncWechatInfo(wechatNickname, null, null)
                    }
                    !hasAvatar -> {
                        presenter.syncWechatInfo(null, avatarUrl, null)
                    }
                }
            } else {
                // An unticked box closes the page without syncing anything.
                finish()
            }
        }

        /**
         * Static hook for callers that hold only the activity.
         */
        @JvmStatic
        fun finishActivity(host: WechatInfoGuideActivity) = host.finish()
    }
}
