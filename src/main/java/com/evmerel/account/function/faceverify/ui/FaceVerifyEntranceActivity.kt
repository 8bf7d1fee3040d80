/*
 * Entry screen shown before face verification. It displays tips with the user's real name
 * highlighted, a privacy link, and a privacy checkbox that gates the submit button.
 * onBeforeToolbarSetup sets the layout and wires the checkbox and button, and applyStatusBarStyle
 * then fills in the texts and the toolbar blur on those views. Trace reports carry the business
 * code and scenario read from the intent. Outcomes leave in two ways: showMessage returns
 * RESULT_OK with faceParams, and dismissDialog opens account verification with request code 1,
 * whose cancelled result makes onActivityResult close the page.
 */
package com.evmerel.account.function.faceverify.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import app.callbacks2.CallbackAdapter
import com.evmerel.account.R
import com.evmerel.account.base.constant.ReportConstants
import com.evmerel.account.base.utils.FunctionUtils
import com.evmerel.account.base.utils.LayoutUtils
import com.evmerel.account.base.widget.ProgressBarAnimButton
import com.evmerel.account.function.faceverify.ui.presenter.FaceVerifyEntrancePresenter
import com.torviria.widget.selection.VCheckBox
import com.vivo.ic.BaseLib
import oauth.view.AddressListView
import listener.ButtonClickListener
import app.navigation.AccountVerifyNavigator
import app.report.ReportHelper
import app.account.ui.BaseDialogActivity
import app.account.ui.BaseLoginActivity

/**
 * 人脸认证入口Activity
 */
class FaceVerifyEntranceActivity : BaseLoginActivity(), AddressListView {
    /**
     * LazyThreadSafetyMode.NONE does no locking, so the first access has to come from a single
     * thread.
     */
    val submitButton: ProgressBarAnimButton by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<ProgressBarAnimButton>(R.id.btn_face_verify)
    }
    val presenter: FaceVerifyEntrancePresenter by lazy {
        FaceVerifyEntrancePresenter(this)
    }
    /**
     * A missing extra becomes an empty string. The value is read once and then cached, like
     * businessScenario below.
     */
    val businessCode: String by lazy {
        intent.getStringExtra(
            "external_business_code"
        ) ?: ""
    }
    val businessScenario: String by lazy {
        intent.getStringExtra(
            "external_business_scenario_code"
        ) ?: ""
    }

    companion object {
        private const val DEFAULT_CODE = 0
    }

    override fun onAddAddress() {
        submitButton.progressBar.visibility = View.GONE
    }

    override fun onBeforeToolbarSetup(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_face_verify_entrance)
        // The button starts enabled only if the checkbox is already checked, and every later
        // toggle updates it.
        findViewById<VCheckBox>(R.id.checkbox_privacy).also {
            submitButton.also { button ->
                button.vButton.apply {
                    fillColor = this@FaceVerifyEntranceActivity.getColor(R.color.vivo_theme_blue_color_os11)
                    drawType = 3
                    setTextColor(this@FaceVerifyEntranceActivity.getColor(R.color.white))
                }
                button.setText(getString(R.string.face_verify_entrance_btn_tips))
                button.isEnabled = it.isChecked
                button.setOnClickListener(ButtonClickListener(button, this))
            }
            it.setCheckFrameColor(this.getColor(R.color.vivo_theme_blue_color_os11))
            it.setOnCheckedChangeListener { _, isChecked ->
                submitButton.setEnabled(isChecked)
                // The report is sent only when the presenter has a view with commonParams. isCheck
                // is 1 when checked and 2 when unchecked.
                presenter.view?.commonParams?.let { params ->
                    params["isCheck"] = if (isChecked) "1" else "2"
                    params["external_business_code"] = businessCode
                    params["external_business_scenario_code"] = businessScenario
                    ReportHelper.reportTraceEvent(true, ReportConstants.FACE_VERIFY_ENTRANCE_PRIVACY_BTN_CLICK, params)
                }
            }
        }
        findViewById<View>(R.id.lin_content).also {
            FunctionUtils.setupViewLayout(it)
        }
        // The page-show report is sent here, only when isAllPermissionGranted allows it.
        if (isAllPermissionGranted()) {
            onCancel2()
        }
    }

    override fun applyStatusBarStyle() {
        super.applyStatusBarStyle()
        findViewById<TextView>(R.id.tv_face_verify_tips).also {
            // realName may be absent. In that case the tips are formatted with an empty string and
            // no span is applied.
            val realName = intent.getStringExtra("realName")
            val tips = getString(R.string.face_verify_entrance_tips, realName ?: "")
            val tipsText = SpannableString(tips)
            if (!TextUtils.isEmpty(realName)) {
                // The span runs from one character before the first match of the name to one
                // character after it. For example, with tips "a [Li] b" and name "Li", indexOf is
                // 3, so start is 2 and end is 6, which colours "[Li]".
                val startPosition = tips.indexOf(realName!!) - 1
                val endPosition = tips.indexOf(realName) + realName.length + 1
                tipsText.setSpan(
                    ForegroundColorSpan(getColor(R.color.vivo_theme_blue_color_os11)),
                    startPosition,
                    endPosition,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            it.text = tipsText
        }
        findViewById<TextView>(R.id.tv_face_privacy).also {
            // The privacy URL is formatted into the HTML string resource, and the parsed result is
            // turned into clickable link text.
            FunctionUtils.setLinkText(
                Html.fromHtml(
                    getString(
                        R.string.face_verify_privacy_tips,
                        "https://account.example/face/v5/pass/account/privacy"
                    )
                ), it,
                BaseLib.getContext(),
                CallbackAdapter(5, this)
            )
        }

        // The blur is bound only when a toolbar exists. It targets the toolbar and its title as
        // the scroll layout moves.
        toolbar?.also {
            // 绑定模糊效果到 ScrollView
            val compositeTarget = LayoutUtils.CompositeBlurTarget()
            compositeTarget.addTopTarget(it, LayoutUtils.createToolbarTitleTarget(it))
            LayoutUtils.bindScrollViewBlur(findViewById<ScrollView>(R.id.scroll_layout), compositeTarget)
        }
    }

    override fun onCancel2() {
        super.onCancel2()
        // The business code and scenario are added to the presenter view's common params. The
        // page-show event is reported only if those params are non-null.
        presenter.also {
            val businessCode = this.businessCode
            val businessScenario = this.businessScenario
            it.view?.commonParams?.apply {
                this.put("external_business_code", businessCode)
                this.put("external_business_scenario_code", businessScenario)
            }?.also { map ->
                ReportHelper.reportTraceEvent(true, ReportConstants.FACE_VERIFY_ENTRANCE_PAGE_SHOW, map)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //用户权益全局验证没有通过
        if (resultCode == DEFAULT_CODE && requestCode == 1) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.initViewIfPresent(this)
    }

    override fun dismissDialog() {
        // Request code 1 is what onActivityResult checks to decide whether to finish.
        AccountVerifyNavigator.openAccountVerify(this, 1)
    }

    override fun showMessage(result: String) {
        // The result string goes back to the caller under faceParams, and then the page closes.
        setResult(Activity.RESULT_OK, Intent().putExtra("faceParams", result))
        finish()
    }

    /**
     * 用于启动当前[Activity]的[Intent]构造辅助内部类。
     */
    class IntentBuilder {
        companion object {
            /**
             * 构造并返回用于启动当前[Activity]的[Intent]。
             *
             * @param activity 启动调用方。
             * @param realName 真实姓名。
             * @param randomNum 随机数。
             * @param bizScene 业务场景。
             * @param clientId 客户端id。
             * @param fromOutValidate 是否是外部校验。
             * @return 用于启动当前[Activity]的[Intent]。
             */
            fun buildIntent(
                activity: Activity,
                realName: String?,
                randomNum: String?,
                bizScene: String?,
                clientId: String?,
                fromOutValidate: Boolean
            ): Intent {
                // Callers that are not a BaseDialogActivity get only these five extras. A
                // BaseDialogActivity caller also passes on its common extras.
                return Intent(
                    activity,
                    FaceVerifyEntranceActivity::class.java
                ).apply {
                    putExtra("realName", realName)
                    putExtra("randomNum", randomNum)
                    putExtra("bizScene", bizScene)
                    putExtra("clientId", clientId)
                    putExtra("fromOutVerify", fromOutValidate)
                    //透传基础信息
                    (activity as? BaseDialogActivity)?.putCommonExtras(this)
                }
            }
        }
    }
}
