/*
 * Shows the WeChat profile fetched through OAuth and asks the user to confirm syncing it, then
 * returns the outcome to the caller through a ResultReceiver carried in the "extra_bundle" extra.
 * On creation it initialises a BindWeChatTask, sets the task's auth-code callback and, after a
 * short delay, starts WeChat authorisation. A returned code goes to the presenter, which fetches
 * the profile and calls back showWechatInfo. Confirming asks the presenter to sync, and
 * onSyncResult sends the result bundle and closes the page. onDestroy releases the task and
 * detaches the presenter.
 */
package com.evmerel.account.feature.security.ui

import android.app.Activity
import android.os.Bundle
import android.os.ResultReceiver
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.account.glue.PresenterSupplier
import app.account.glue.SetupViewProvider
import app.account.glue.TextViewSupplier
import app.account.glue.ViewOrTextLookup
import auth.wrapper.OAuthUtils
import app.account.ui.BaseLoginActivity
import com.evmerel.account.R
import com.evmerel.account.base.utils.FunctionUtils
import com.evmerel.account.base.widget.CircleImageView
import com.evmerel.account.feature.device.ui.ProxyCallback
import com.evmerel.account.feature.security.presenter.WeChatOauthInfoPresenter
import com.evmerel.account.feature.security.task.BindWeChatTask
import com.bumptech.glide.Glide
import com.torviria.core.utils.VPixelUtils
import com.torviria.widget.button.VButton
import com.torviria.widget.components.progress.VProgressBar
import com.torviria.widget.listitem.VListContent
import com.vivo.ic.BaseLib
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.presenter.WeChatOauthInfoView

class WeChatOauthInfoActivity : BaseLoginActivity(), WeChatOauthInfoView {

    /**
     * The progress bar is shown during setup and stays visible until showWechatInfo swaps it for
     * the content container.
     */
    private val progressBar by lazy { findViewById<VProgressBar>(R.id.progress_bar) }
    private val bindWeChatTask: BindWeChatTask? by lazy { BindWeChatTaskFactory().invoke() as BindWeChatTask? }
    /**
     * This is null when the caller passed no receiver; every send then becomes a no-op, and the
     * page still closes.
     */
    var resultReceiver: ResultReceiver? = null
    private val contentContainer by lazy { findViewById<ViewGroup>(R.id.content_container) }
    private val userInfoContent by lazy { findViewById<VListContent>(R.id.user_info_content) }
    private val confirmButton by lazy { SetupViewProvider(this, 6).invoke() as VButton }
    private val cancelButton by lazy { TextViewSupplier(this, 3).invoke() as VButton }
    val presenter by lazy { PresenterSupplier(this, 4).invoke() as WeChatOauthInfoPresenter }
    private val clientId by lazy { ViewOrTextLookup(this, 5).invoke() as String? }

    override fun onBeforeToolbarSetup(savedInstanceState: Bundle?) {
        setContentView(R.layout.wechat_oauth_info_activity)

        // ✅ 获取 extra_bundle 中透传的 resultReceiver
        val extraBundle = intent?.getBundleExtra("extra_bundle")
        // The receiver is read before the callback and buttons are wired, because every path that
        // sends a result goes through this field.
        resultReceiver = extraBundle?.getParcelable("result_receiver")
        // No third-party login info: this page needs only the auth code, which arrives later
        // through wechatAuthCallback.
        bindWeChatTask?.init(this, null)

        // 1. 显示进度
        progressBar.visibility = View.VISIBLE

        // 2. 绑定回调
        bindWeChatTask?.wechatAuthCallback = BindWeChatTask.Callback { code ->
            if (code != null) {
                // ✅ 微信返回 code，调用 getWeChatInfoByOauthCode 获取微信用户信息
                presenter.getWeChatInfoByOauthCode(code)
            } else {
                // ❌ 未拿到 code，通知 resultReceiver 并关闭页面
                resultReceiver?.send(0, null)
                finish()
            }
        }

        // 3. 微信唤起操作
        lifecycleScope.launch {
            // The coroutine runs in lifecycleScope, so destroying the activity during this delay
            // cancels the launch.
            delay(300) // 稍作延时

            if (OAuthUtils.isRequiredAppInstalled(15)) {
                // 微信已安装，发起微信授权
                bindWeChatTask?.let { task ->
                    val activity = task.activityRef?.get() as Activity?
                    if (activity != null) {
                        // The helper is created only when the task's activityRef yields an
                        // activity; without one, no authorisation starts and the progress bar
                        // keeps showing.
                        task.wxAuthHelper = apk.zip.CommonUtils.createWxApiFromActivity(activity, ProxyCallback(5, task))
                    }
                }
            } else {
                // 微信未安装，提示用户
                showToast(R.string.app_not_exists, 0)
                // Every abort path (no code, app missing, cancel, back) sends result 0 with no
                // bundle. Only onSyncResult sends -1.
                resultReceiver?.send(0, null)
                finish()
            }
        }

        // 4. 确认按钮
        // The presenter syncs the shown WeChat info; its result comes back in onSyncResult.
        confirmButton.setOnClickListener { presenter.syncWeChatInfo() }

        // 5. 取消按钮
        // Refusing reports the click, sends 0 to the receiver, if one is set, and closes the page.
        cancelButton.setOnClickListener {
            presenter.reportRefuseClick()
            resultReceiver?.send(0, null)
            finish()
        }

        // 6. 页面进入上报
        presenter.reportPageIn(clientId)
    }

    /**
     * The result is sent after super has run, so the receiver hears 0 while the page is already
     * finishing.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        // 返回时通知 resultReceiver
        resultReceiver?.send(0, null)
    }

    /**
     * Both steps run before super.onDestroy, which is the reverse of the guide page's order.
     */
    override fun onDestroy() {
        bindWeChatTask?.release()
        presenter.detachView(this)
        super.onDestroy()
    }

    /**
     * For example, code 0 with msg "ok" and null data reports agree-success, then sends -1 with
     * code 0 and msg "ok" and no oauthData key. A nonzero code also sends -1, so the caller must
     * read "code" to tell failure from success.
     */
    override fun onSyncResult(code: Int, msg: String, data: String?) {
        val isSuccess = code == 0
        presenter.reportAgreeClick(msg, isSuccess)

        resultReceiver?.send(-1, Bundle().apply {
            putInt("code", code)
            putString("msg", msg)
            data?.let { putString("oauthData", it) }
        })
        finish()
    }

    /**
     * The presenter calls this after resolving the auth code; it hides the progress bar and fills
     * the list item with the nickname and avatar.
     */
    override fun showWechatInfo(avatarUrl: String?, nickname: String?) {
        progressBar.visibility = View.GONE
        contentContainer.visibility = View.VISIBLE

        userInfoContent.apply {
            setTitle(nickname)
            setSubtitle(getString(R.string.wechat_nickname_avatar))
            isClickable = false

            val iconView = CircleImageView(context).also { setCustomIconView(it) }

            // The account_avatar placeholder shows until the remote avatar loads into the circular
            // icon.
            Glide.with(BaseLib.getContext())
                .load(avatarUrl)
                .placeholder(getDrawable(R.drawable.account_avatar))
                .into(iconView)

            // This changes the params the icon view already has instead of assigning new ones,
            // making the icon 48 dp square.
            iconView.layoutParams.apply {
                width = FunctionUtils.dp2px(48f)
                height = FunctionUtils.dp2px(48f)
            }

            setCornerRadius(VPixelUtils.dp2Px(12f).toFloat())
            setMarginStartAndEnd(VPixelUtils.dp2Px(14f))
            setDividerFlags(false, false)
            onEnter()
        }
    }

    companion object {
        const val DEFAULT_REQUEST_CODE = 0
    }
}
