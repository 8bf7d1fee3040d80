package com.evmerel.account.feature.security.ui

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import android.os.Bundle
import android.widget.ImageView
import app.account.ui.BaseLoginActivity
import bean.BindWeChatResultBean
import com.alibaba.android.arouter.facade.annotation.Route
import com.evmerel.account.R
import com.evmerel.account.base.constant.ReportConstants
import com.evmerel.account.base.utils.FunctionUtils
import com.evmerel.account.feature.home.presenter.TaskFactory
import com.evmerel.account.feature.security.task.BindWeChatTask
import com.torviria.widget.button.VButton
import app.report.ReportHelper
import app.report.ReportSingleton

/**
 * 微信关联辅助类Activity
 *
 */
@Route(path = "/feature_security/BindWeChatGuideActivity")
class BindWeChatGuideActivity : BaseLoginActivity() {

    /**
     * Null when TaskFactory has no task; every later use goes through a safe call, so the page
     * still opens without one.
     */
    private val bindWeChatTask: BindWeChatTask? by lazy {
        TaskFactory.getBindWeChatTask()
    }
    private val authCode: String? by lazy {
        // All three values come from the same router bundle; if it is absent, each one is null.
        mRouter.getParcelable<Bundle>(BindWeChatManager.BUNDLE_KEY)?.getString("code")
    }
    private val guideSource: String? by lazy {
        mRouter.getParcelable<Bundle>(BindWeChatManager.BUNDLE_KEY)?.getString(ReportConstants.REPORT_GUIDE_SOURCE)
    }
    private val appId: String? by lazy {
        mRouter.getParcelable<Bundle>(BindWeChatManager.BUNDLE_KEY)?.getString(BindWeChatManager.BUNDLE_KEY_APPID)
    }
    private val bindButton: VButton? by lazy {
        findViewById(R.id.bind_wechat_button)
    }

    override fun onBeforeToolbarSetup(savedInstanceState: Bundle?) {
        setContentView(R.layout.bind_we_chat_guide_activity)

        // 绑定微信业务
        bindWeChatTask?.attach(this, authCode)
        // Set after attach() so the task has this activity and auth code before it gets the app
        // id.
        bindWeChatTask?.appId = appId
        bindButton?.setOnClickListener {
            PopupDialogUtils.showReplaceBindDialog(this)
        }
        EventBus.getDefault().register(this)
    }

    override fun applyStatusBarStyle() {
        super.applyStatusBarStyle()
        toolbar.title = getString(R.string.bind_wechat)
        val mImageView: ImageView = findViewById(R.id.bind_wechat_image)
        FunctionUtils.setNightMode(0, mImageView)
    }

    private val reporter = ReportHelper()

    @Subscribe
    fun bindWeCharResult(bindWeChatResultBean: BindWeChatResultBean?) {
        // A null result is neither reported nor closes the page.
        if (null != bindWeChatResultBean) {
            val map: HashMap<String, String> = commonEventParams
            map["infor_bind"] = "2"
            if (bindWeChatResultBean.code == 0) {
                map["issuc"] = "1"
                // On success the reason is the literal text "null", not a missing key.
                map["reason"] = "null"
            } else {
                map["issuc"] = "2"
                map["reason"] = bindWeChatResultBean.code.toString()
            }
            guideSource?.let {
                map["guideSource"] = it
            }
            ReportHelper.reportTraceEvent(true, ReportSingleton.getInstance().FIND_PWD_GUIDE_DIALOG_VERIFY, map)
        }
        // The page closes only on code 0, so after a failed bind the user stays here and can try
        // again.
        if (null != bindWeChatResultBean && bindWeChatResultBean.code == 0) {
            finish()
        }
    }

    override fun onBackPressed() {
        // The close event is reported after the default back handling has begun finishing the
        // page.
        super.onBackPressed()
        //退出时上报事件
        val map: HashMap<String, String> = commonEventParams
        map["infor_bind_1"] = "4"
        ReportHelper.reportTraceEvent(true, ReportSingleton.getInstance().FIND_PWD_GUIDE_DIALOG_CLOSE_CLICK, map)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the task when the page is destroyed. It is the same factory task the replace-bind
        // retry reuses.
        bindWeChatTask?.release()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        val map: HashMap<String, String> = commonEventParams
        map["infor_bind"] = "2"
        guideSource?.let {
            map["guideSource"] = it
        }
        ReportHelper.reportTraceEvent(true, ReportSingleton.getInstance().FIND_PWD_GUIDE_DIALOG_SHOW, map)
    }

    override fun onCommonPositiveClick(tag: String) {
        super.onCommonPositiveClick(tag)
        // 确认换绑后重新发起绑定
        if ("ReplaceBindDialog" == tag) {
            // The retry reuses the task's current random numbers, so it continues the pending bind
            // instead of starting a new one.
            bindWeChatTask?.doOAuthBindManager2(bindWeChatTask?.curRandomNum, "1", "", bindWeChatTask?.curAuthAppRandomNum)
        }
    }
}
