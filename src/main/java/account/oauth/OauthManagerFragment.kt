/*
 * Runs the screen for managing third-party account bindings, with one row for type "15"
 * (weChatLayout) and one for type "18" (netIdLayout). A row click in onClick either starts a
 * no-verify check for binding or opens a password-verify web page for unbinding. The results come
 * back through onActivityResult, which either hands them to the presenter or opens a confirmation
 * dialog. Each dialog stores randomNum, authAppType and sometimes authAppRandomNum, and the
 * fragment-result listener set in onViewCreated reads them back by dialog tag when the user
 * answers. These three fields survive recreation through onSaveInstanceState and onViewCreated.
 */
package account.oauth

import account.login.helper.LoginUtils
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentResultListener
import app.base.fragment.BaseFragment
import app.report.ReportHelper
import app.switchui.CommonUtils
import auth.wrapper.OAuthUtils
import auth.wrapper.WAuthCallback
import cn.wh.auth.WAuthService
import cn.wh.auth.bean.WParams
import com.evmerel.account.R
import com.evmerel.account.base.bean.ThirdPartyLoginSwitchRspBean
import com.evmerel.account.base.constant.ReportConstants
import com.evmerel.account.base.data.config.AccountConfig
import com.evmerel.account.base.data.config.AccountPreferencesHelper
import com.evmerel.account.base.utils.DeviceInfo
import com.evmerel.account.base.utils.FunctionUtils
import com.evmerel.account.base.widget.dialog.DialogHelper
import com.evmerel.account.feature.security.manager.AccountNoVerifyCheckManager
import com.evmerel.account.feature.security.presenter.NetIdBindCallback
import com.evmerel.account.feature.security.presenter.OauthManagerFragmentPresenter
import com.evmerel.account.feature.security.presenter.ThirdPartyLoginCallback
import com.evmerel.account.feature.security.ui.OauthManagerActivity
import com.evmerel.account.feature.security.web.OauthManagerVerifyWebActivity
import com.google.gson.Gson
import com.torviria.widget.listitem.VListContent
import com.torviria.widget.responsive.VGridLinearLayout
import com.vivo.ic.BaseLib
import com.vivo.ic.VLog
import json.JsonUtils
import org.json.JSONObject
import java.util.UUID

/**
 * Implements View.OnClickListener so both rows share onClick, which branches on the clicked view's
 * id.
 */
open class OauthManagerFragment : BaseFragment(), View.OnClickListener {
    lateinit var weChatLayout: VListContent
    lateinit var netIdLayout: VListContent
    lateinit var itemsLayout: VGridLinearLayout
    /**
     * Number taken from the last verify result and passed to the bind, unbind or rebind call
     * chosen in the dialog listener. Every confirm or cancel answer resets it to "".
     */
    var randomNum: String? = null
    /**
     * Fourth argument of the replace-bind call; only showReplaceBindDialog sets it.
     */
    var authAppRandomNum: String? = null
    /**
     * Type of the row last acted on: onClick writes "15" or "18", and the dialog methods may
     * overwrite it. It is read when reporting and when request 10001 picks which dialog to open.
     */
    var authAppType: String? = null
    val presenter: OauthManagerFragmentPresenter

    /**
     * Wires the presenter at construction, before any lifecycle callback, so presenter.fragment
     * points back here and the presenter's callbacks can reach the show*Dialog methods. The login
     * listener is built from this same presenter instance.
     */
    init {
        val presenter = OauthManagerFragmentPresenter()
        presenter.thirdPartyLoginListener = ThirdPartyLoginCallback(presenter)
        presenter.fragment = this
        presenter.noVerifyCheckManager = AccountNoVerifyCheckManager()
        presenter.reporter = ReportHelper()
        this.presenter = presenter
    }

    final override fun onSaveInstanceState(outState: Bundle) {
        CommonUtils.logByMode("OauthManagerFragment", "----- onSaveInstanceState --------")
        outState.putString("authAppRandomNum", authAppRandomNum)
        outState.putString("randomNum", randomNum)
        outState.putString("authAppType", authAppType)
        super.onSaveInstanceState(outState)
    }

    /**
     * Request code 2 is handled apart from the rest: a result of 0 (RESULT_CANCELED) finishes the
     * host activity, and any other result is ignored. For the other codes, -1 is RESULT_OK, so a
     * cancelled verify page does nothing.
     */
    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != 2) {
            val presenter = this.presenter
            when (requestCode) {
                // The result extra is a JSON string, and only code 0 goes on, passing
                // data.randomNum to checkAppSupport. An empty extra is skipped, and malformed JSON
                // is logged by the catch and dropped.
                10000 -> if (resultCode == -1 && data != null) {
                    val result = data.getStringExtra("result")
                    VLog.i("OauthManagerFragmentPresenter", "doVerifyResult() enter")
                    CommonUtils.logByMode("OauthManagerFragmentPresenter", "json=$result")
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            val jsonObject = JSONObject(result)
                            if (JsonUtils.getJsonInt("code", jsonObject) == 0) {
                                presenter.checkAppSupport(
                                    JsonUtils.getJsonString("randomNum", JsonUtils.getJsonObject("data", jsonObject))
                                )
                            }
                        } catch (e: Exception) {
                            VLog.e("OauthManagerFragmentPresenter", "doVerifyResult()", e)
                        }
                    }
                }
                10001 -> if (resultCode == -1 && data != null) {
                    val result = data.getStringExtra("result")
                    val type = authAppType
                    VLog.i("OauthManagerFragmentPresenter", "doUnBindVerifyResult() enter")
                    CommonUtils.logByMode("OauthManagerFragmentPresenter", "json=$result")
                    if (!TextUtils.isEmpty(result)) {
                        // The fragment is read back through the presenter and must be added,
                        // because the dialogs need an attached activity.
                        val fragment = presenter.fragment
                        if (fragment != null && fragment.isAdded) {
                            try {
                                val jsonObject = JSONObject(result)
                                val code = JsonUtils.getJsonInt("code", jsonObject)
                                val dataObject = JsonUtils.getJsonObject("data", jsonObject)
                                if (code == 0) {
                                    val num = JsonUtils.getJsonString("randomNum", dataObject)
                                    // The dialog is chosen by authAppType, captured before
                                    // parsing: "15" opens the remove-bind dialog, "18" the net id
                                    // unbind dialog, and any other type shows nothing. Example:
                                    // {"code":0,"data":{"randomNum":"abc"}} with type "18" calls
                                    // showNetIdUnbindDialog("abc").
                                    if ("15" == type) {
                                        fragment.showRemoveBindDialog(type, num)
                                    } else if ("18" == type) {
                                        fragment.showNetIdUnbindDialog(num)
                                    }
                                }
                            } catch (e: Exception) {
                                VLog.e("OauthManagerFragmentPresenter", "doVerifyResult()", e)
                            }
                        }
                    }
                }
                // 10002 is the request code onClick passes to requestNoVerifyCheck2 on the "15"
                // bind path. On RESULT_OK, a pending verify resumes with the presenter's stored
                // number; otherwise verifyForBind2 starts.
                10002 -> if (resultCode == -1) {
                    if (presenter.hasPendingVerify) {
                        presenter.checkAppSupport(presenter.pendingRandomNum)
                    } else {
                        presenter.verifyForBind2()
                    }
                }
            }
        } else if (resultCode == 0) {
            activity?.finish()
        }
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Restores the values written in onSaveInstanceState, so a dialog answered after
        // recreation acts on the same numbers and type.
        if (savedInstanceState != null) {
            randomNum = savedInstanceState.getString("randomNum")
            authAppRandomNum = savedInstanceState.getString("authAppRandomNum")
            authAppType = savedInstanceState.getString("authAppType")
        }
        weChatLayout = view.findViewById(R.id.weichat_oauth_manager_layout)
        netIdLayout = view.findViewById(R.id.netid_oauth_manager_layout)
        itemsLayout = view.findViewById(R.id.lin_item)
        weChatLayout.setOnClickListener(this)
        netIdLayout.setOnClickListener(this)
        // The net id row starts hidden; updateNetIdViewByConfig shows it later if the switch
        // allows.
        updateNetIdVisibility(false)
        // The cached switch config is stored as JSON. An empty value passes null to the presenter
        // instead of being parsed.
        val switchConfig = AccountPreferencesHelper.getString2(BaseLib.getContext(), "sp_auth_config_switch_login_in")
        presenter.refreshViewByLoginSwitchRspBean(
            if (!TextUtils.isEmpty(switchConfig)) Gson().fromJson(switchConfig, ThirdPartyLoginSwitchRspBean::class.java) else null
        )
        // Registered on the activity's fragment manager with this fragment as lifecycle owner.
        // Results are therefore delivered only while the fragment is at least started, and the
        // listener is removed when the fragment is destroyed.
        activity?.supportFragmentManager?.setFragmentResultListener(
            "common_dialog_result_key",
            this,
            FragmentResultListener { requestKey, result ->
                CommonUtils.logByMode("OauthManagerFragment", "setFragmentResultListener,onFragmentResult:$requestKey")
                if ("common_dialog_result_key" == requestKey) {
                    // A clickBtnType of 0 takes the confirm branch below and 1 takes the cancel
                    // branch. Any other value does nothing and leaves randomNum unchanged.
                    val clickBtnType = result.getInt("clickBtnType")
                    val tag = result.getString("tag")
                    if (clickBtnType != 0) {
                        if (clickBtnType == 1) {
                            if ("ReplaceBindDialog" == tag) {
                                val fragment = presenter.fragment
                                if (fragment != null && fragment.isAdded && fragment.activity != null) {
                                    // The host is cast to OauthManagerActivity, and login_from is
                                    // added to its common params before the cancel is reported.
                                    val params = (fragment.activity as OauthManagerActivity).commonParams
                                    com.evmerel.account.base.data.CommonUtils.putToMap("login_from", authAppType, params)
                                    ReportHelper.reportTraceEvent(true, ReportConstants.OAUTH_MANAGER_CANCEL_RE_BIND_CLICK, params)
                                }
                            } else if ("RemoveBindDialog" == tag) {
                                presenter.reportUnbindCancelClick(authAppType)
                            } else if ("NetIdRebindDialog" == tag) {
                                // The net id dialog reports with type 18 instead of authAppType.
                                presenter.reportUnbindCancelClick(18.toString())
                            }
                            // Clears the stored number after a cancel so a later answer cannot
                            // reuse it.
                            randomNum = ""
                        }
                    } else {
                        if ("ReplaceBindDialog" == tag) {
                            // Replace bind passes "1" with authAppRandomNum; remove bind passes
                            // "2" with the presenter's authStatus. Both use randomNum from the
                            // dialog that was shown.
                            presenter.bindOAuthAccount(randomNum, "1", "", authAppRandomNum)
                        } else if ("RemoveBindDialog" == tag) {
                            presenter.bindOAuthAccount(randomNum, "2", "", presenter.authStatus)
                            presenter.reportUnbindCommitClick(15.toString())
                        } else if ("NetIdRebindDialog" == tag) {
                            val fragment = presenter.fragment
                            if (fragment != null && fragment.isAdded && fragment.activity != null) {
                                val params = (fragment.activity as OauthManagerActivity).commonParams
                                ReportHelper.reportTraceEvent(true, ReportConstants.OAUTH_ID_NET_REBIND_DIALOG_CLICK, params)
                            }
                            // Rebind and unbind of net id both take the randomNum stored when
                            // their dialog opened.
                            presenter.replaceNetIdBind(randomNum)
                        } else if ("NetIdUnbindDialog" == tag) {
                            presenter.reportUnbindCommitClick(18.toString())
                            presenter.unbindNetId(randomNum)
                        }
                        randomNum = ""
                    }
                }
            }
        )
    }

    /**
     * Returns the host's clientId when the host is OauthManagerActivity, else an empty string.
     */
    fun getAppName(): String? {
        if (activity is OauthManagerActivity) {
            return (activity as OauthManagerActivity).clientId
        }
        return ""
    }

    /**
     * Runs on every onResume; AccountConfig refreshes the third-party login state and reports back
     * through the presenter's listener.
     */
    fun refreshViewByConfig2() {
        CommonUtils.logByMode("OauthManagerFragment", "refreshViewByConfig() enter")
        CommonUtils.logByMode("OauthManagerFragmentPresenter", "refreshViewByConfig() enter")
        AccountConfig.getInstance().updateThirdPartyLoginState2(presenter.thirdPartyLoginListener)
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_oauth_manager, container, false)
    }

    fun showBindFailDialog(message: String?) {
        CommonUtils.logByMode("OauthManagerFragment", "showBindFailDialog")
        // Returns without showing anything when the fragment is detached or the activity is
        // finishing, since the dialog needs the activity's fragment manager.
        val host = activity ?: return
        if (host.isFinishing) {
            return
        }
        val positive = getString(R.string.ok_label)
        // The failure text goes in the title position, with an empty body and only a positive
        // button.
        DialogHelper.showAlertDialog(host, host.supportFragmentManager, "BindFailDialog", message, "", positive, "", true)
    }

    fun showNetIdUnbindDialog(num: String?) {
        val host = activity ?: return
        // Stored for the listener's NetIdUnbindDialog branch, which passes it to unbindNetId.
        randomNum = num
        presenter.reportUnbindDialogShow(18.toString())
        val title = getString(R.string.cue)
        val message = String.format(
            getString(R.string.oauth_remove_bind_dialog_tips_new),
            getString(R.string.net_id_oauth), DeviceInfo.brand
        )
        DialogHelper.showAlertDialog(
            host, host.supportFragmentManager, "NetIdUnbindDialog", title, message,
            getString(R.string.oauth_unbind_ok), getString(R.string.cancle), true
        ).autoDismiss = true
    }

    fun showRemoveBindDialog(type: String?, num: String?) {
        CommonUtils.logByMode("OauthManagerFragment", "showRemoveBindDialog")
        val host = activity ?: return
        if (host.isFinishing) {
            return
        }
        presenter.reportUnbindDialogShow(type)
        randomNum = num
        authAppType = type
        val title = getString(R.string.confirm_unbind_new)
        // Types "15" and "16" get a message formatted with the app label and device brand; any
        // other type gets an empty message.
        val message = if ("15" == type) {
            String.format(
                getString(R.string.oauth_remove_bind_dialog_tips_new),
                getString(R.string.oauth_wechat), DeviceInfo.brand
            )
        } else if ("16" == type) {
            String.format(
                getString(R.string.oauth_remove_bind_dialog_tips_new),
                getString(R.string.oauth_alipay), DeviceInfo.brand
            )
        } else {
            ""
        }
        val positive = getString(R.string.oauth_unbind_ok)
        val negative = getString(R.string.cancle)
        DialogHelper.showAlertDialogWithStyle(
            host, host.supportFragmentManager, "RemoveBindDialog", title, message, positive, negative, 2
        ).autoDismiss = true
    }

    fun showReplaceBindDialog(num: String?, authNum: String?, type: String?, tips: String?) {
        CommonUtils.logByMode("OauthManagerFragment", "showReplaceBindDialog")
        val host = activity ?: return
        if (host.isFinishing) {
            return
        }
        // The listener's ReplaceBindDialog branch reads these three values; the tips text becomes
        // the dialog title with an empty body.
        randomNum = num
        authAppRandomNum = authNum
        authAppType = type
        val positive = getString(R.string.oauth_replace)
        val negative = getString(R.string.cancle)
        DialogHelper.showAlertDialogWithStyle(
            host, host.supportFragmentManager, "ReplaceBindDialog", tips, "", positive, negative, 2
        ).autoDismiss = true
    }

    fun updateNetIdVisibility(switchOn: Boolean) {
        // The row stays hidden unless the switch is on, TalkBack is off, the screen has the large
        // layout (as on the login pages' net id entry), and the host fromType is not "sdk".
        if (!switchOn) {
            netIdLayout.visibility = View.GONE
            return
        }
        if (FunctionUtils.sMIsTalkbackEnable) {
            netIdLayout.visibility = View.GONE
            return
        }
        if (FunctionUtils.isScreenNotLargeLayout(activity)) {
            netIdLayout.visibility = View.GONE
            return
        }
        // In the sdk case the wechat row stands alone, so it gets card style 1 directly.
        if (activity is OauthManagerActivity && "sdk" == (activity as OauthManagerActivity).fromType) {
            netIdLayout.visibility = View.GONE
            weChatLayout.setCardStyle(1)
            return
        }
        netIdLayout.visibility = View.VISIBLE
        val list = ArrayList<VListContent>()
        list.add(weChatLayout)
        list.add(netIdLayout)
        // With both rows visible, LoginUtils applies card styles over the pair in this order.
        LoginUtils.applyVisibleCardStyles(list)
    }

    fun updateNetIdViewByConfig(switchOn: Boolean, hasBind: Boolean) {
        CommonUtils.logByMode("OauthManagerFragment", "updateNetIdViewByConfig switchOn=$switchOn, hasBind=$hasBind")
        val host = activity ?: return
        if (host.isFinishing) {
            return
        }
        // Visibility is reapplied first; then the icon and summary follow the bind state, with the
        // same summary color in both branches.
        updateNetIdVisibility(switchOn)
        if (hasBind) {
            netIdLayout.setIcon(host.getDrawable(R.drawable.netid_oauth_icon))
            netIdLayout.setSummary(BaseLib.getContext().getString(R.string.have_bind))
            netIdLayout.summaryView.setTextColor(host.getColor(R.color.list_item_summary_color))
        } else {
            netIdLayout.setIcon(host.getDrawable(R.drawable.netid_oauth_unbind_icon))
            netIdLayout.setSummary(BaseLib.getContext().getString(R.string.oauth_unbind))
            netIdLayout.summaryView.setTextColor(host.getColor(R.color.list_item_summary_color))
        }
    }

    final override fun onClick(view: View) {
        // Rapid clicks are dropped, and in PC mode a tip is shown and no bind or unbind starts.
        if (FunctionUtils.isNotRapidClick()) {
            if (FunctionUtils.isInPcMode(activity)) {
                showResultCode(0, getString(R.string.security_tips))
                return
            }
            val id = view.id
            val presenter = this.presenter
            if (id == R.id.weichat_oauth_manager_layout) {
                // authAppType is set before the install check, so it changes even when the app is
                // missing.
                authAppType = "15"
                if (OAuthUtils.isRequiredAppInstalled(15)) {
                    val switchBean = presenter.oauthSwitchBean
                    val fragment = presenter.fragment
                    // A bindResult of "0" takes the bind path through the no-verify check with
                    // request code 10002. Any other value, or a null switch bean, takes the unbind
                    // path through the verify page with request code 10001.
                    if (switchBean != null && "0" == switchBean.bindResult) {
                        presenter.reportBindButtonClick(15.toString())
                        if (fragment != null && fragment.isAdded && fragment.activity != null) {
                            val host = fragment.activity
                            presenter.noVerifyCheckManager.requestNoVerifyCheck2(host, 2, presenter, 10002, null)
                        }
                    } else {
                        presenter.reportUnbindButtonClick(15.toString())
                        if (fragment != null && fragment.isAdded) {
                            OauthManagerVerifyWebActivity.startVerifyForResult(
                                fragment.activity, "https://account.example/#/appVerifyPwd", 10001,
                                "", "109", "1", "0"
                            )
                        }
                    }
                } else {
                    setLayoutMode(R.string.app_not_exists, 0)
                }
            } else if (view.id == R.id.netid_oauth_manager_layout) {
                authAppType = "18"
                if (OAuthUtils.isRequiredAppInstalled(18)) {
                    val netIdBean = presenter.netIdSwitchBean
                    // A null net id bean makes the click do nothing. A bindResult of "1" takes the
                    // unbind path; any other value starts the WAuthService bind, whose result
                    // reaches NetIdBindCallback through WAuthCallback together with the nonce.
                    if (netIdBean != null) {
                        val fragment = presenter.fragment
                        if (fragment != null && fragment.activity != null && fragment.isAdded) {
                            if ("1" == netIdBean.bindResult) {
                                presenter.reportUnbindButtonClick(18.toString())
                                OauthManagerVerifyWebActivity.startVerifyForResult(
                                    fragment.activity, "https://account.example/#/appVerifyPwd",
                                    10001, "", "BC0127", "2", "0"
                                )
                            } else {
                                presenter.reportBindButtonClick(18.toString())
                                val host = fragment.activity
                                val callback = NetIdBindCallback(presenter)
                                // Request nonce: a random UUID without hyphens
                                val nonce = UUID.randomUUID().toString().replace("-", "")
                                val params = WParams("YOUR_APP_ID", "0001", nonce, 0)
                                val service = WAuthService(host, params)
                                service.getAuthResult(WAuthCallback(callback, nonce, service))
                            }
                        }
                    }
                } else {
                    setLayoutMode(R.string.app_not_exists, 0)
                }
            }
        }
    }

    final override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Lays out the item grid again for the new configuration.
        FunctionUtils.updateGridLayout(activity, itemsLayout, 0)
    }

    final override fun onResume() {
        super.onResume()
        VLog.i("OauthManagerFragment", "-------onResume()------")
        refreshViewByConfig2()
    }
}
