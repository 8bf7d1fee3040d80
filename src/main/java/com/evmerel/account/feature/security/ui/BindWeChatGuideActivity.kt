/*
 * Shows a guide page from which the user binds WeChat, handing the OAuth work to a BindWeChatTask
 * and reporting trace events when the page shows, when a bind result arrives and when the user
 * presses back. onBeforeToolbarSetup sets up the layout and the task, wires the bind button to the
 * task's OAuth dialog and registers with EventBus. The outcome arrives as a WeChatBindEvent: it is
 * reported, and a result of 0 closes the page. onDestroy releases the task and unregisters from
 * the bus, so the two lifecycle methods must stay paired.
 */
package com.evmerel.account.feature.security.ui

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import android.os.Bundle
import android.widget.ImageView
import account.identify.WeChatBindEvent
import app.account.glue.ComponentSupplier
import app.account.glue.DeferredLookup
import app.account.glue.ViewFactory
import app.account.ui.BaseLoginActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.evmerel.account.R
import com.evmerel.account.base.constant.ReportConstants
import com.evmerel.account.base.utils.FunctionUtils
import com.evmerel.account.feature.home.presenter.TaskFactory
import com.evmerel.account.feature.security.task.BindWeChatTask
import com.torviria.widget.button.VButton
import com.vivo.ic.VLog
import app.report.ReportHelper

/**
 * 微信关联辅助类Activity
 *
 */
@Route(path = "/feature_security/BindWeChatGuideActivity")
class BindWeChatGuideActivity : BaseLoginActivity() {

    /**
     * A new task from TaskFactory; the bind button's listener reads it too. Uses go through safe
     * calls.
     */
    val bindWeChatTask: BindWeChatTask? by lazy {
        TaskFactory(1).invoke() as BindWeChatTask?
    }
    private val completeRandomNum: String? by lazy {
        // All three values are intent extras; a missing one is null.
        DeferredLookup(2, this).invoke() as String?
    }
    private val guideSource: String? by lazy {
        ViewFactory(this, 6).invoke() as String?
    }
    private val bizScene: String? by lazy {
        ComponentSupplier(5, this).invoke() as String?
    }
    /**
     * This is a lazy findViewById, so its first read must come after setContentView; otherwise the
     * lookup finds nothing and the click listener is never attached.
     */
    private val bindButton: VButton? by lazy {
        findViewById(R.id.bind_wechat_button)
    }

    override fun onBeforeToolbarSetup(savedInstanceState: Bundle?) {
        setContentView(R.layout.bind_we_chat_guide_activity)

        // 绑定微信业务
        bindWeChatTask?.init(this, completeRandomNum)
        // Set after init() so the task has this activity and random number before it gets the
        // scene.
        bindWeChatTask?.bizScene = bizScene
        // Starts the WeChat bind; does nothing without a task or third-party login info.
        bindButton?.setOnClickListener {
            // A local copy is needed because a delegated (lazy) property can't be smart-cast to
            // non-null.
            val wechatTask = bindWeChatTask
            if (wechatTask != null) {
                VLog.i("BindWeChatTask", "startBindWeChat")
                val thirdPartyLoginInfo = wechatTask.thirdPartyLoginInfo
                if (thirdPartyLoginInfo != null) {
                    wechatTask.showOauthDialog(thirdPartyLoginInfo)
                }
            }
        }
        // Registration must be undone in onDestroy, or the default bus keeps a reference to the
        // destroyed activity.
        EventBus.getDefault().register(this)
    }

    override fun applyStatusBarStyle() {
        super.applyStatusBarStyle()
        toolbar.title = getString(R.string.bind_wechat)
        val mImageView: ImageView = findViewById(R.id.bind_wechat_image)
        FunctionUtils.setNightMode(0, mImageView)
    }

    /**
     * Receives bind results from the bus. For example, result 0 reports issuc "1" with the literal
     * reason "null" and then finishes. Result 3 reports issuc "2" with reason "3", and the page
     * stays open for a retry. A null event reports nothing and does not close the page.
     */
    @Subscribe
    fun bindWeCharResult(bindWeChatResultBean: WeChatBindEvent?) {
        if (null != bindWeChatResultBean) {
            val map: HashMap<String, String> = commonParams
            map["infor_bind"] = "2"
            if (bindWeChatResultBean.result == 0) {
                map["issuc"] = "1"
                map["reason"] = "null"
            } else {
                map["issuc"] = "2"
                map["reason"] = bindWeChatResultBean.result.toString()
            }
            guideSource?.let {
                map["guideSource"] = it
            }
            ReportHelper.reportTraceEvent(true, ReportConstants.FIND_PWD_GUIDE_DIALOG_VERIFY, map)
        }
        if (null != bindWeChatResultBean && bindWeChatResultBean.result == 0) {
            finish()
        }
    }

    /**
     * The close is reported after super has run, under the key infor_bind_1 rather than
     * infor_bind.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        //退出时上报事件
        val map: HashMap<String, String> = commonParams
        map["infor_bind_1"] = "4"
        ReportHelper.reportTraceEvent(true, ReportConstants.FIND_PWD_GUIDE_DIALOG_CLOSE_CLICK, map)
    }

    override fun onDestroy() {
        super.onDestroy()
        bindWeChatTask?.release()
        EventBus.getDefault().unregister(this)
    }

    /**
     * This runs on every resume, including a return from another app, so one visit can report the
     * show event more than once.
     */
    override fun onResume() {
        super.onResume()
        val map: HashMap<String, String> = commonParams
        map["infor_bind"] = "2"
        guideSource?.let {
            map["guideSource"] = it
        }
        ReportHelper.reportTraceEvent(true, ReportConstants.FIND_PWD_GUIDE_DIALOG_SHOW, map)
    }

    override fun onCommonPositiveClick(tag: String?) {
        super.onCommonPositiveClick(tag)
        // 确认换绑后重新发起绑定
        if ("ReplaceBindDialog" == tag) {
            // This reuses the random numbers the task kept from the earlier attempt. If the task
            // is null, the safe call skips the whole call, and its arguments are never evaluated.
            bindWeChatTask?.doOAuthBindManager2(bindWeChatTask?.curRandomNum, "1", "", bindWeChatTask?.curAuthAppRandomNum)
        }
    }

    companion object {
        const val DEFAULT_REQUEST_CODE = 0
    }
}
