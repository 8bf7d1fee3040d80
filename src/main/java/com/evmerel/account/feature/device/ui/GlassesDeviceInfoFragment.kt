/*
 * Shows one glasses device's icon, name, model, last login time and warranty card, and serves as
 * the DeviceManagerView that DeviceInfoPresenter fills in. onViewCreated reads the device
 * identifiers from the arguments, creates the presenter and looks up the views. The presenter is
 * then asked to load through initDeviceInfo from onViewCreated, onResume and a successful account
 * verification. Presenter callbacks such as setDeviceIcon, setDeviceModel and showWarrantyCard
 * write into views found in onViewCreated, so they have an effect only after it runs. The public
 * fields, notably hostActivity, deviceSn, presenter and deviceModelTag, are read directly by
 * ClickHandler and WarrantyCardClickListener.
 */
package com.evmerel.account.feature.device.ui

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import app.contract2.DeviceManagerView
import com.evmerel.account.R
import app.account.ui.BaseActivity
import com.evmerel.account.base.bean.DeviceManagerNormalDeviceInfoRspBean
import com.evmerel.account.base.utils.AccessibilityUtils
import com.evmerel.account.base.utils.CommonUtils
import com.evmerel.account.base.utils.FunctionUtils
import com.evmerel.account.base.utils.LayoutUtils
import com.evmerel.account.feature.device.presenter.DeviceInfoPresenter
import com.bumptech.glide.Glide
import com.torviria.widget.button.VButton
import com.torviria.widget.dividerline.VDivider
import com.torviria.widget.listitem.VListContent
import com.torviria.widget.responsive.VGridLinearLayout
import com.vivo.ic.VLog
import brinorex.SpringEffectHelper
import logging.LogUtils
import app.navigation.AccountVerifyNavigator

class GlassesDeviceInfoFragment: BaseDeviceInfoFragment(), DeviceManagerView {

    var deviceWhiteLayout: ViewGroup? = null
    /**
     * Stays 0 when the arguments lack "DeviceID"; the icon resource is picked from this value.
     */
    var deviceId: Int = 0
    var hostActivity: BaseActivity? = null
    var presenter: DeviceInfoPresenter? = null
    var deviceIcon: ImageView? = null
    var deviceNameView: TextView? = null
    var warrantyCardView: VListContent? = null
    var warrantyDivider: VDivider? = null
    var deviceModelTag: VListContent? = null
    var loginTimeTag: VListContent? = null
    var deleteButton: VButton? = null
    var itemLayout: VGridLinearLayout? = null
    var scrollView: ScrollView? = null
    /**
     * These defaults are "" but become null when onViewCreated finds the arguments without the
     * matching key.
     */
    var deviceType: String? = ""
    @JvmField
    var deviceName: String? = ""
    /**
     * Sent as the deep-link device id by ClickHandler and passed to every initDeviceInfo call;
     * showTip also overwrites it.
     */
    var deviceSn: String? = ""

    /**
     * -1 is RESULT_OK and 0 is RESULT_CANCELED. Request 100 comes from openAccountVerifyPage: success
     * re-queries the device and cancel closes the page. Other codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LogUtils.d("GlassesDeviceInfoFragment", "requestCode$requestCode" + "resultCode$resultCode")
        if (resultCode != -1) {
            when {
                resultCode == 0 && requestCode == 100 -> finish()
            }
        } else when {
            // Unlike onViewCreated and onResume, this reload skips the permission check and does
            // not call updateParentView.
            requestCode == 100 -> presenter?.initDeviceInfo(deviceId, false, deviceType, deviceSn)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.glasses_device_info_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments, the defaults remain: id 0 and empty strings.
        val bundle = arguments
        if (bundle != null) {
            deviceType = bundle.getString("deviceType")
            deviceId = bundle.getInt("DeviceID", 0)
            deviceName = bundle.getString("DeviceName")
            deviceSn = bundle.getString("deviceSn")
        }
        // The presenter exists only from here on, so earlier presenter?. calls do nothing.
        presenter = DeviceInfoPresenter(this, deviceType)
        deviceIcon = view.findViewById<ImageView>(R.id.device_icon_vivocom)
        deviceNameView = view.findViewById<TextView>(R.id.device_name)
        warrantyCardView = view.findViewById(R.id.device_warranty_card_layout)
        warrantyDivider = view.findViewById(R.id.func_line)
        deviceModelTag = view.findViewById(R.id.device_model_tag)
        loginTimeTag = view.findViewById(R.id.device_login_time_tag)
        deleteButton = view.findViewById(R.id.delete_device)
        itemLayout = view.findViewById(R.id.item_layout)
        scrollView = view.findViewById(R.id.scroll_view)
        deviceWhiteLayout = view.findViewById(R.id.device_white)
        // hostActivity was already set by onAttach, which runs before onViewCreated.
        SpringEffectHelper.setSpringEffect(hostActivity, true, scrollView)
        FunctionUtils.setNightMode(0, deviceIcon)
        AccessibilityUtils.setButtonAccessibility(deleteButton, getString(R.string.delete_device))
        deviceModelTag?.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES)
        loginTimeTag?.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES)
        // With TalkBack on, the delete button is made focusable so the screen reader can move onto
        // it.
        if (FunctionUtils.sMIsTalkbackEnable) {
            deleteButton?.isFocusable = true
        }
        if (CommonUtils.isNotEmpty(deviceName)) {
            deviceNameView?.text = deviceName
        }
        FunctionUtils.setupButtonLayout(
            context,
            deleteButton
        )
        FunctionUtils.setTopMargin(context, itemLayout, R.dimen.dp_28)
        val bottomLine = view.findViewById<VDivider>(R.id.bottom_line)
        // A failure while wiring the scroll blur is only logged, so the rest of the setup still
        // runs; a null toolbar skips the blur silently.
        try {
            hostActivity?.toolbar?.let { toolbar ->
                val compositeTarget = LayoutUtils.CompositeBlurTarget()

                // 添加顶部Toolbar
                compositeTarget.addTopTarget(
                    toolbar,
                    LayoutUtils.createToolbarTitleTarget(toolbar)
                )

                // 添加底部容器
                compositeTarget.addBottomTarget(
                    bottomLine,
                    LayoutUtils.createViewBlurTarget(bottomLine)
                )

                // 绑定滚动事件
                LayoutUtils.bindScrollViewBlur(scrollView, compositeTarget)
            }
        } catch (e: Exception) {
            VLog.e("GlassesDeviceInfoFragment", "handle blur error, e = ", e)
        }
        // The first load happens here only with all permissions granted; otherwise onResume is the
        // first place that can load.
        if (hostActivity?.isAllPermissionGranted() == true) {
            refreshDeviceInfo()
        }
        // Kind 0 routes the click to the companion-app deep link in ClickHandler.
        deleteButton?.setOnClickListener(ClickHandler(0, this))
        presenter?.reportDeleteShow("")
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only tablets react, and only on ROM 15 or above do they switch the list padding; other
        // devices keep the layout's padding.
        if (!FunctionUtils.isTablet()) {
            return
        }
        if (FunctionUtils.isRom15OrAbove()) {
            val listMargin = resources.getDimensionPixelSize(R.dimen.list_content_margin_OS5)
            itemLayout?.setPadding(listMargin, 0, listMargin, 0)
        }
    }

    fun setLoadingVisible(z: Boolean) {
    }

    override fun setDeleteButtonVisible(z: Boolean) {
    }

    fun showVerifyEmail(email: String?, puidForVerify: String?) {
    }

    fun showFamilyBindTotal(familyBindTotal: Int) {
    }

    override fun hideDeviceWhite() {
        deviceWhiteLayout?.setVisibility(View.GONE)
    }

    override fun showTip(tip: String?) {
        // The tip text is stored as deviceSn instead of being displayed, so later delete clicks
        // and reloads use it.
        deviceSn = tip
    }

    override fun setLoginTimeSummary(timeStr: String?) {
        loginTimeTag?.setSummary(timeStr)
    }

    fun onDeviceDeleted() {
        finish()
    }

    fun cachePuid(puidForCache: String?) {
    }

    fun onAccountInvalid() {
    }

    override fun showLoadError() {
    }

    fun showErrorMessage(msg: String?) {
    }

    override fun openAccountVerifyPage() {
        // Request code 100 is the one onActivityResult checks.
        AccountVerifyNavigator.openAccountVerify(hostActivity, 100)
    }

    override fun setDeviceName(deviceName: String?) {
        deviceNameView?.text = deviceName
    }

    fun bindLogHelper(helper: LogUtils?) {
    }

    override fun refreshDeviceInfo() {
        presenter?.initDeviceInfo(deviceId, false, deviceType, deviceSn)
        // The parent view is updated right after the load is requested, without waiting for the
        // result.
        updateParentView()
    }

    fun hideLoading() {
    }

    /**
     * This deviceSn parameter is an Int that shadows the String field. For example, deviceSn 0
     * with a valid URL still shows the bundled resource.
     */
    override fun setDeviceIcon(deviceId: Int, deviceSn: Int, deviceImgUrl: String?) {
        deviceIcon?.let { imageView ->
            imageView.contentDescription = getString(R.string.glasses_type)
            val resId = apk.zip.CommonUtils.getDeviceIconRes(deviceId)
            if (CommonUtils.isEmpty(deviceImgUrl) || deviceSn == 0) {
                imageView.setImageResource(resId)
                imageView.visibility = View.VISIBLE
            } else {
                // The bundled icon is the placeholder while the URL loads; visibility is not set
                // on this branch.
                Glide.with(imageView.context).load(deviceImgUrl).dontAnimate().placeholder(resId)
                    .into(imageView)
            }
        }
    }

    override fun setDeviceModel(value: String?) {
        deviceModelTag?.setSummary(value)
    }

    override fun showWarrantyCard(warrantyCardInfo: DeviceManagerNormalDeviceInfoRspBean.DeviceCareInfo?) {
       // A null info leaves both the card and the divider in their layout's visibility.
       if (warrantyCardInfo == null) {
           return
       }
       warrantyDivider?.setVisibility(View.VISIBLE)
       warrantyCardView?.let { warrantyCardView ->
           warrantyCardView.setVisibility(View.VISIBLE)
           val warrantyStatus = warrantyCardInfo.maintainState
           // State "0" means unactivated, "1" or "2" means under warranty, and anything else,
           // including "3" or null, falls to the expired branch.
           if ("0" == warrantyStatus) {
               // 设备未激活
               warrantyCardView.setSummary(
                   getString(R.string.warranty_card_state_unactivated)
               )
               warrantyCardView.setSubtitle(
                   getString(R.string.warranty_card_msg_unactivated)
               )
           } else if ("1" == warrantyStatus || "2" == warrantyStatus) {
               // 设备保内或质保
               warrantyCardView.setSummary(
                   getString(R.string.warranty_card_state_maintaining)
               )
               // The subtitle is set only when the formatted date is non-empty; otherwise it keeps
               // its earlier text.
               val deviceValidity = BaseDeviceInfoFragment.formatDeviceDate(warrantyCardInfo.maintainDueTime)
               if (!TextUtils.isEmpty(deviceValidity)) {
                   warrantyCardView.setSubtitle(
                       getString(
                           R.string.warranty_card_msg_maintaining,
                           deviceValidity
                       )
                   )
               }
           } else {
               // 保外过保
               warrantyCardView.setSummary(
                   getString(R.string.warranty_card_state_expired)
               )
               val deviceValidity = BaseDeviceInfoFragment.formatDeviceDate(warrantyCardInfo.maintainDueTime)
               if (!TextUtils.isEmpty(deviceValidity)) {
                   warrantyCardView.setSubtitle(
                       getString(
                           R.string.warranty_card_msg_expired,
                           deviceValidity
                       )
                   )
               }
           }
           // The show report and the click listener are both set only when the card view was
           // found.
           presenter?.reportWarrantyCardShow("")
           warrantyCardView.setOnClickListener(
               WarrantyCardClickListener(
                   this,
                   warrantyCardInfo
               )
           )
       }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException when the host is not a BaseActivity.
        hostActivity = activity as BaseActivity
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.initViewIfPresent(this)
    }

    override fun onResume() {
        super.onResume()
        // On first display with permissions, onViewCreated and this method each call
        // initDeviceInfo, so the presenter is asked twice.
        if (hostActivity?.isAllPermissionGranted() == true) {
            presenter?.initDeviceInfo(deviceId, false, deviceType, deviceSn)
        }
    }
}
