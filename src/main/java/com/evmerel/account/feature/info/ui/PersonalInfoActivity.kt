/*
 * Shows and edits the user's personal profile. PersonalInfoPresenter loads cached and remote data
 * and calls back into showPersonalInfo and submitUserInfo, which fill the list rows and the
 * avatar. Row taps go through onClick to dialogs, other screens or presenter requests. Results
 * come back through onActivityResult request codes, a fragment result listener for the lunar
 * birthday dialog, and the birthday chain that handleNextOperator builds. mPersonalInfo is the
 * shared state that handlers and parameter builders read, and onClick ignores taps until it is
 * set. Most methods dereference presenter and the rows with !!, so onBeforeToolbarSetup must have
 * bound them first.
 */
package com.evmerel.account.feature.info.ui

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ScrollView
import app.account.glue.ActionTask
import app.account.ui.BaseLoginActivity
import app.account.ui.BaseActivity
import app.navigation.AccountVerifyNavigator
import app.navigation.BindPhoneNavigator
import app.navigation.SecurityNavigator
import app.report.ReportHelper
import app.report.ReportSingleton
import app.switchui.CommonUtils
import app.verify.VerifyOrganizerPwdInterceptor
import account.dialog.LunarBirthdayDialogHelper
import account.info.view.PersonalInfoView
import com.alibaba.android.arouter.facade.annotation.Route
import com.evmerel.account.R
import com.evmerel.account.base.bean.PersonalInfoVO
import com.evmerel.account.base.constant.ReportConstants
import com.evmerel.account.base.data.BBKAccountManager
import com.evmerel.account.base.data.config.AccountPreferencesHelper
import com.evmerel.account.base.designpattern.chain.BaseBirthChain
import com.evmerel.account.base.designpattern.chain.ChainHandler
import com.evmerel.account.base.designpattern.chain.ChooseBirthdayInterceptor
import com.evmerel.account.base.designpattern.chain.DoUpdateBirthdayByChildInterceptor
import com.evmerel.account.base.hardware.AccountLocationManager
import com.evmerel.account.base.utils.DeviceInfo
import com.evmerel.account.base.utils.FunctionUtils
import com.evmerel.account.base.utils.MainHandlerHolder
import com.evmerel.account.base.utils.SafeRunnable
import com.evmerel.account.base.utils.LayoutUtils
import com.evmerel.account.base.utils.ScrollToTopHelper
import com.evmerel.account.base.utils.TimeManageUtils
import com.evmerel.account.base.widget.AccountVideoAvatarView
import com.evmerel.account.base.widget.CircleImageView
import com.evmerel.account.feature.info.bean.NextOperatorBean
import com.evmerel.account.feature.info.presenter.PersonalInfoPresenter
import com.evmerel.account.feature.info.ui.dialog.NicknameInputDialog
import com.evmerel.account.feature.info.ui.dialog.SexDialog
import com.evmerel.account.feature.info.web.RealNameNewWebActivity
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.torviria.core.utils.VDeviceUtils
import com.torviria.core.utils.VLogUtils
import com.torviria.core.utils.VReflectionUtils
import com.torviria.core.utils.VResUtils
import com.torviria.core.utils.VRomVersionUtils
import com.torviria.core.utils.VStatusBarUtils
import com.torviria.core.utils.VViewUtils
import com.torviria.widget.listitem.VListContent
import com.torviria.widget.responsive.VGridLinearLayout
import com.torviria.widget.toolbar.VToolbar
import com.vivo.ic.BaseLib
import com.vivo.ic.VLog
import datamatrix.VerifyHelper
import drawable.DrawableResolver
import brinorex.SpringEffectHelper
import com.evmerel.account.base.designpattern.chain.BirthdayMergeInterceptor
import lorvovio.LorvoVioWindow
import lorvovio.TipsIconHelper
import lorvovio.ToolLorvoVio
import java.io.File
import java.util.HashMap

@Route(path = "/feature_info/PersonalInfoActivity")
class PersonalInfoActivity : BaseLoginActivity(), PersonalInfoView, View.OnClickListener {
    /**
     * The scroll container. The title-click scroll-to-top, the spring effect and the toolbar blur
     * binding all act on it.
     */
    var scrollLayout: ScrollView? = null
    /**
     * Grid that holds the rows. Its bottom padding is set in applyStatusBarStyle, and
     * onConfigurationChanged re-lays it out on large screens.
     */
    var listLayout: VGridLinearLayout? = null
    var avatarItem: VListContent? = null
    var nicknameItem: VListContent? = null
    var phoneItem: VListContent? = null
    var emailItem: VListContent? = null
    var vivoIdItem: VListContent? = null
    var securityWechatItem: VListContent? = null
    var realNameItem: VListContent? = null
    var qrCodeItem: VListContent? = null
    var sexItem: VListContent? = null
    var birthdayItem: VListContent? = null
    var constellationItem: VListContent? = null
    var addressItem: VListContent? = null
    var signatureItem: VListContent? = null
    var regionItem: VListContent? = null
    var shippingAddressItem: VListContent? = null
    @JvmField
    var avatarUrl: String? = null
    /**
     * Read from the launching Uri's scene query parameter in onBeforeToolbarSetup. It stays null
     * when the parameter is absent or reading the Uri throws.
     */
    var scene: String? = null
    /** The row last opened (nick_name, phone_num, email, vivo_num, info_real_name, info_we_chat); focus returns to it on resume. */
    var clickedItem: String? = null
    /**
     * Created once in showPersonalInfo and reused on later calls. updateTipsPosition does nothing
     * unless this popup is currently showing.
     */
    var nicknameBubble: ToolLorvoVio? = null
    var presenter: PersonalInfoPresenter? = null
    /**
     * Set by each non-null showPersonalInfo call and stays null until then. onClick returns early
     * while it is null, and the birthday chain updates it in place.
     */
    var mPersonalInfo: PersonalInfoVO? = null
    /**
     * onClick sets 1 for the constellation row and 2 for the birthday row. It starts at 0, which
     * buildBirthdayParams treats as neither and getParamsMap reports as "0".
     */
    var pageFrom: Int = 0
    /**
     * The first video avatar only loads a still into the cover view. Later submitUserInfo calls
     * hand the video to loadVideoAvatar instead.
     */
    var firstVideoLoad = true
    /**
     * Read only when a GIF avatar load fails, to choose between the GIF fallback drawable and the
     * plain default avatar.
     */
    val gifPlaceholderEnabled: Boolean = true

    /**
     * Fills every row from the given info. A null argument returns before anything changes, so the
     * rows keep what they last showed. The info is stored first, so click handlers and the
     * birthday chain see the same object the rows were drawn from.
     */
    override fun showPersonalInfo(personalInfoVO: PersonalInfoVO?) {
        if (personalInfoVO == null) {
            return
        }
        this.mPersonalInfo = personalInfoVO
        // Worked out once here and handed to AlignPopupTask, which receives it together with the
        // bubble width.
        val isLandscapeLargeScreen = FunctionUtils.isLargeScreen(this) && FunctionUtils.isLandscape(this)
        nicknameItem!!.setSummary(personalInfoVO.getNickname())
        // The bubble appears only while the server flag is 1 and the per-user preference
        // isNicknameBubbleShown is not 1. The report is sent each time this condition holds and
        // the presenter has a view.
        if (personalInfoVO.getIsNicknameBubbleShow() == 1 && AccountPreferencesHelper.getUserInt("isNicknameBubbleShown") != 1) {
            val personalInfoPresenter = presenter!!
            val view = personalInfoPresenter.view
            if (view != null) {
                val params = view.getCommonParams()
                ReportSingleton.getInstance()
                ReportHelper.reportTraceEvent(true, ReportConstants.PERSONAL_NICKNAME_BUBBLE_SHOW, params)
            }
            // Pixel width from a dimension resource, truncated to Int. The same value sizes the
            // new bubble and goes to the alignment task.
            val dimension2 = FunctionUtils.getDimension2(baseContext, R.dimen.nick_name_pop_width).toInt()
            // Only the first qualifying call builds the bubble and sets its text, arrow gravity
            // and dismiss listener. Later calls reuse it unchanged.
            if (nicknameBubble == null) {
                nicknameBubble = ToolLorvoVio(this, dimension2)
                nicknameBubble!!.setTipsText(getString(R.string.default_nickname_tips))
                nicknameBubble!!.setArrowGravityCompat(53)
                nicknameBubble!!.setOnDismissListener(PersonalInfoNicknameBubbleDismissListener(this))
            }
            // Posting to nicknameItem defers the alignment until the row's queued layout work has
            // run. Skipping when finishing or already showing stops repeated info refreshes from
            // showing a second bubble.
            if (!isFinishing && !nicknameBubble!!.isShowing) {
                nicknameItem!!.post(AlignPopupTask(this, dimension2, isLandscapeLargeScreen))
            }
        }
        // A null or empty masked phone shows the "not set" string. Otherwise the text goes through
        // FunctionUtils.wrapBidiText before display. The email row below follows the same rule.
        if (!TextUtils.isEmpty(personalInfoVO.getEncryptPhone())) {
            phoneItem!!.setSummary(FunctionUtils.wrapBidiText(this, personalInfoVO.getEncryptPhone()))
        } else {
            phoneItem!!.setSummary(getString(R.string.family_no_set))
        }
        if (!TextUtils.isEmpty(personalInfoVO.getEncryptEmail())) {
            emailItem!!.setSummary(FunctionUtils.wrapBidiText(this, personalInfoVO.getEncryptEmail()))
        } else {
            emailItem!!.setSummary(getString(R.string.family_no_set))
        }
        vivoIdItem!!.setSummary(personalInfoVO.getUserName())
        // Real-name status 1 shows the masked name, sets widget type 2 and hides any custom
        // widget. Any other status clears the summary and inflates real_name_layout as a tappable
        // widget. Each call sets one state or the other, so the row follows the latest info.
        if (1 == personalInfoVO.getRealName()) {
            realNameItem!!.setSummary(personalInfoVO.getMaskRealName())
            realNameItem!!.setWidgetType(2)
            val customWidget = realNameItem!!.customWidget
            if (customWidget != null) {
                customWidget.visibility = View.GONE
            }
        } else {
            realNameItem!!.setSummary("")
            realNameItem!!.setCustomWidgetView(R.layout.real_name_layout)
            // The widget gets its own listener because it sits on top of the row, which onClick
            // already handles through openRealName.
            realNameItem!!.customWidget.setOnClickListener(PersonalInfoClickListener(this))
        }
        // Gender 1 and 2 map to their strings. 0 and any other value show "not set".
        when (personalInfoVO.getGender()) {
            1 -> sexItem!!.setSummary(getString(R.string.account_vsb_sex_man))
            2 -> sexItem!!.setSummary(getString(R.string.account_vsb_sex_women))
            else -> sexItem!!.setSummary(getString(R.string.family_no_set))
        }
        // The plain birthday decides whether anything is set. When it is empty the tips string
        // shows even if a lunar birthday exists, and show type 1 picks the lunar text.
        if (!TextUtils.isEmpty(personalInfoVO.getBirthday())) {
            if (1 == personalInfoVO.getShowBirthdayType()) {
                birthdayItem!!.setSummary(personalInfoVO.getLunarBirthday())
            } else {
                birthdayItem!!.setSummary(personalInfoVO.getBirthday())
            }
        } else {
            birthdayItem!!.setSummary(getString(R.string.personal_info_birthday_tips))
        }
        if (!TextUtils.isEmpty(personalInfoVO.getConstellation())) {
            constellationItem!!.setSummary(personalInfoVO.getConstellation())
        } else {
            constellationItem!!.setSummary(getString(R.string.family_no_set))
        }
        if (!TextUtils.isEmpty(personalInfoVO.getLocation())) {
            // The address is normalised first and its spaces become dashes, so "A B C" shows as
            // "A-B-C". If normalising yields an empty result, the summary is set to that empty
            // value and not to the location tips.
            val location = AccountLocationManager.getInstance().normalizeAddress(personalInfoVO.getLocation())
            if (!TextUtils.isEmpty(location)) {
                addressItem!!.setSummary(location.replace(" ", "-"))
            } else {
                addressItem!!.setSummary(location)
            }
        } else {
            addressItem!!.setSummary(getString(R.string.personal_info_location_tips))
        }
        // The signature row shows only on non-large screens when showSignature is 0. In every
        // other case it is hidden and the shipping address row gets card style 3.
        if (!FunctionUtils.isLargeScreen(this) && mPersonalInfo!!.getShowSignature() == 0) {
            signatureItem!!.visibility = View.VISIBLE
            if (!TextUtils.isEmpty(personalInfoVO.getSignature())) {
                // trim with it <= ' ' removes leading and trailing spaces and ASCII control
                // characters, not only blanks.
                signatureItem!!.setSummary(personalInfoVO.getSignature().trim { it <= ' ' })
            } else {
                signatureItem!!.setSummary(getString(R.string.personal_info_signature_tips))
            }
            signatureItem!!.setSubtitle(getString(R.string.signature_offline_tips))
        } else {
            signatureItem!!.visibility = View.GONE
            shippingAddressItem!!.setCardStyle(3)
        }
        regionItem!!.setSummary(personalInfoVO.getRegCountry())
        // Whichever comes first, this call or onResume with info already loaded, consumes scene
        // "1" and clears it, so the dialog opens only once.
        if ("1" == scene) {
            scene = null
            showNicknameDialog(personalInfoVO.getNickname())
        }
    }

    /**
     * No action. The page keeps its current content when a request finishes.
     */
    override fun onRequestFinished() {
    }

    /**
     * Picks picture or video display. The video avatar is used only when both avatarUrl and
     * avatarVideoUrl are non-empty. Otherwise the order is GIF, then picture, then the bundled
     * default. Example: avatarUrl "a" with an empty avatarVideoUrl takes the picture path, and
     * with no GIF but pictureUrl "p" it loads "p".
     */
    override fun submitUserInfo(
        avatarUrl: String?,
        avatarVideoUrl: String?,
        avatarGifUrl: String?,
        pictureUrl: String?,
        fullAvatarUrl: String?,
        isSyviNexGif: Boolean
    ) {
        this.avatarUrl = fullAvatarUrl
        // Both views live inside the custom widget that onBeforeToolbarSetup inflates into
        // avatarItem, so this only works after that setup.
        val avatarIv = avatarItem!!.customWidget.findViewById<CircleImageView>(R.id.personal_info_avatar)
        val avatarVideoView = avatarItem!!.customWidget.findViewById<AccountVideoAvatarView>(R.id.personal_info_video_avatar)
        // The menu is cleared before the branches below. A call that does not re-add the dress-up
        // entry therefore leaves the toolbar without it.
        val currentToolbar = this.toolbar
        if (currentToolbar != null) {
            // Toolbar menu views are cleared on every call. The dress-up entry is re-added only
            // for region "CN" with isSyviNexGif, so it cannot pile up.
            currentToolbar.Q.menuLayout.removeAllViews()
        }
        // Sets which avatar view is visible. The next if repeats the same test to choose what to
        // load into that view.
        if (TextUtils.isEmpty(avatarUrl) || TextUtils.isEmpty(avatarVideoUrl)) {
            CommonUtils.logByMode("PersonalInfoActivityNew", "show picture avatar")
            avatarIv.visibility = View.VISIBLE
            avatarVideoView.visibility = View.INVISIBLE
        } else {
            CommonUtils.logByMode("PersonalInfoActivityNew", "show video avatar")
            avatarIv.visibility = View.INVISIBLE
            avatarVideoView.visibility = View.VISIBLE
        }
        if (TextUtils.isEmpty(avatarUrl) || TextUtils.isEmpty(avatarVideoUrl)) {
            if (TextUtils.isEmpty(avatarGifUrl)) {
                if (!TextUtils.isEmpty(pictureUrl)) {
                    CommonUtils.logByMode("PersonalInfoActivityNew", "load picture url")
                    // The dress-up menu entry is added only on this branch: region code "CN" with
                    // isSyviNexGif, and a picture URL but no GIF. The GIF, video and default-image
                    // paths never add it.
                    if ("CN" == BBKAccountManager.getInstance().getUserData("regionCode") && isSyviNexGif) {
                        val menuToolbar = this.toolbar
                        if (menuToolbar != null) {
                            // The id returned from adding the icon is used to look up both the
                            // menu item and its view, to set a title and content description.
                            val menuItemId = menuToolbar.e(R.drawable.decotarion_icon)
                            val string = getString(R.string.personal_dress_up)
                            val menuItem = this.toolbar!!.l(menuItemId)
                            if (menuItem != null) {
                                menuItem.title = string
                                VViewUtils.setContentDescription(menuToolbar.u(menuItemId), string)
                                VViewUtils.setContentDescription(null as View?, string)
                            }
                            // Replaces any earlier menu listener on each qualifying call.
                            this.toolbar!!.setMenuItemClickListener(PersonalInfoSyviNexMenuListener(this))
                        }
                    }
                    (DeviceCodeLogUtils.buildImageRequest(pictureUrl) as RequestBuilder<*>)
                        .placeholder(avatarIv.drawable)
                        .error(R.drawable.account_avatar)
                        .into(avatarIv)
                } else {
                    // With no GIF and no picture URL, the default resource is set directly and no
                    // load request is made.
                    avatarIv.setImageResource(R.drawable.account_avatar)
                }
            } else {
                val defaultAvatar = R.drawable.account_avatar
                CommonUtils.logByMode("PersonalInfoActivityNew", "load gif avatar")
                // This Glide request is bound to BaseLib.getContext() rather than the activity,
                // and the current drawable is used as placeholder while the GIF loads.
                val requestBuilder = Glide.with(BaseLib.getContext()).asDrawable()
                requestBuilder.load(avatarGifUrl)
                requestBuilder.listener(AvatarGlideRequestListener())
                requestBuilder.placeholder(avatarIv.drawable)
                    .error(if (gifPlaceholderEnabled) R.drawable.account_avatar_gif else defaultAvatar)
                    .into(avatarIv)
            }
        } else {
            CommonUtils.logByMode("PersonalInfoActivityNew", "load video avatar")
            // Each avatar view keeps one path. The first video call shows only a Glide-loaded
            // still in coverView and clears the flag. Each later call passes the video and picture
            // URLs to loadVideoAvatar.
            if (firstVideoLoad) {
                avatarVideoView.coverView.visibility = View.VISIBLE
                Glide.with(avatarVideoView.context).load(avatarVideoUrl).into(avatarVideoView.coverView)
                firstVideoLoad = false
            } else {
                avatarVideoView.loadVideoAvatar(avatarVideoUrl, avatarUrl)
            }
        }
    }

    /**
     * Builds the page. The scheme is handled before the layout is set. The layout must be set
     * before any findViewById. The presenter is created before any row is touched, because later
     * callbacks use it.
     */
    override fun onBeforeToolbarSetup(savedInstanceState: Bundle?) {
        handleBbkAccountScheme()
        setContentView(R.layout.personal_info_activity_new)
        this.toolbar = findViewById<VToolbar>(R.id.toolbar)
        this.presenter = PersonalInfoPresenter(this)
        scrollLayout = findViewById(R.id.personal_scroll_layout)
        SpringEffectHelper.setSpringEffect(this, true, scrollLayout)
        avatarItem = findViewById(R.id.avatar_item)
        nicknameItem = findViewById(R.id.nickname_item)
        phoneItem = findViewById(R.id.phone_item)
        emailItem = findViewById(R.id.email_item)
        vivoIdItem = findViewById(R.id.vivoid_item)
        securityWechatItem = findViewById(R.id.security_wechat_item)
        listLayout = findViewById(R.id.list_layout)
        // setFullColumn(true) is set on the grid before any row content is filled.
        listLayout!!.setFullColumn(true)
        realNameItem = findViewById(R.id.real_name_item)
        qrCodeItem = findViewById(R.id.qc_code_item)
        sexItem = findViewById(R.id.sex_item)
        birthdayItem = findViewById(R.id.birthday_item)
        constellationItem = findViewById(R.id.constellation_item)
        addressItem = findViewById(R.id.address_item)
        signatureItem = findViewById(R.id.signature_item)
        regionItem = findViewById(R.id.region_item)
        // The region row is display-only: it is not selectable and, unlike the other rows, gets no
        // click listener here.
        regionItem!!.setSelectable(false)
        regionItem!!.setWidgetType(1)
        findViewById<View>(R.id.real_name_divider).visibility = View.VISIBLE
        findViewById<View>(R.id.sex_item_divider).visibility = View.VISIBLE
        findViewById<View>(R.id.region_item_divider).visibility = View.VISIBLE
        shippingAddressItem = findViewById(R.id.shipping_address_item)
        nicknameItem!!.setOnClickListener(this)
        phoneItem!!.setOnClickListener(this)
        emailItem!!.setOnClickListener(this)
        vivoIdItem!!.setOnClickListener(this)
        // The WeChat row has its own listener, so its id never reaches onClick.
        securityWechatItem!!.setOnClickListener(WechatBindClickListener(this))
        realNameItem!!.setOnClickListener(this)
        qrCodeItem!!.setOnClickListener(this)
        sexItem!!.setOnClickListener(this)
        birthdayItem!!.setOnClickListener(this)
        constellationItem!!.setOnClickListener(this)
        addressItem!!.setOnClickListener(this)
        signatureItem!!.setOnClickListener(this)
        shippingAddressItem!!.setOnClickListener(this)
        // Outside the China region the id row uses widget type 1. In the China region its title
        // gets an explain icon at the end plus a touch listener, set just below.
        if (!FunctionUtils.isChinaRegion()) {
            vivoIdItem!!.setWidgetType(1)
        } else {
            val drawableById = DrawableResolver.getDrawable(this, R.drawable.ic_explain_black)
            if (drawableById != null) {
                val dp2px = FunctionUtils.dp2px(1f)
                val intrinsicWidth = drawableById.intrinsicWidth
                val bottomOffset = FunctionUtils.dp2px(1f)
                // The bounds move the icon down 1 dp without changing its height. Example: with a
                // 24 px icon and 1 dp = 3 px, the bounds are (0, 3, 24, 27).
                drawableById.setBounds(0, dp2px, intrinsicWidth, drawableById.intrinsicHeight + bottomOffset)
            }
            // If the drawable could not be resolved, null is passed and the title simply has no
            // end drawable.
            vivoIdItem!!.titleView.setCompoundDrawables(null, null, drawableById, null)
            vivoIdItem!!.titleView.setCompoundDrawablePadding(FunctionUtils.dp2px(4f))
        }
        if (FunctionUtils.isChinaRegion()) {
            vivoIdItem!!.titleView.setOnTouchListener(PersonalInfoQuestionTouchListener(this))
        }
        // Must come before any submitUserInfo call, which looks up the avatar views inside this
        // widget.
        avatarItem!!.setCustomWidgetView(R.layout.personal_avatar_item_right_view)
        avatarItem!!.setOnClickListener(PersonalInfoBigAvatarListener(this))
        // Restores the capture file path after recreation, but only if the presenter has no file
        // yet. The empty string saved by onSaveInstanceState when no file existed is filtered out
        // by the isEmpty check.
        if (savedInstanceState != null) {
            val personalInfoPresenter2 = presenter!!
            val bundlePhotoCaptureFilePath = savedInstanceState.getString("mPhotoCaptureFile")
            if (personalInfoPresenter2.photoFile == null && !TextUtils.isEmpty(bundlePhotoCaptureFilePath)) {
                CommonUtils.logByMode("PersonalInfoPresenter", "setPhotoCaptureFile recreate mPhotoCaptureFile")
                personalInfoPresenter2.photoFile = File(bundlePhotoCaptureFilePath)
            }
        }
        // Uri.getQueryParameter throws UnsupportedOperationException for non-hierarchical URIs.
        // Any exception is logged, and scene keeps its previous value.
        try {
            val uriData = intent.data
            if (uriData != null) {
                scene = uriData.getQueryParameter("scene")
            }
        } catch (e: Exception) {
            VLog.e("PersonalInfoActivityNew", "", e)
        }
        readIntentExtras()
    }

    /**
     * Runs after the base style. It sets the title and the scroll-to-top on title tap, loads
     * cached info, reports the page-in event when permissions are already granted, wires the
     * toolbar blur, and registers the birthday result listener.
     */
    override fun applyStatusBarStyle() {
        super.applyStatusBarStyle()
        this.toolbar!!.setTitle(getString(R.string.person_info))
        this.toolbar!!.D()
        this.toolbar!!.setOnTitleClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                CommonUtils.logByMode("PersonalInfoActivityNew", "setOnTitleClickListener")
                ScrollToTopHelper.getInstance()
                ScrollToTopHelper.scrollToTop(scrollLayout)
            }
        })
        // Cached data is requested here. The remote refresh happens in onResume, and only when
        // permissions are granted.
        presenter!!.loadCachedInfo()
        if (isAllPermissionGranted()) {
            onCancel2()
        }
        // The top padding dimension is reused as the scroll offset for the toolbar blur binding
        // below.
        val toolbarReserveHeight = resources.getDimensionPixelOffset(R.dimen.page_padding_top)
        VViewUtils.setPaddingBottom(listLayout, BaseActivity.getBottomPadding(this))
        LayoutUtils.adjustScrollViewForToolbar(scrollLayout, toolbar, true)
        // Both the toolbar background and its title are registered as top blur targets for the
        // scroll view.
        val blurTarget = LayoutUtils.CompositeBlurTarget()
        val backgroundToolbar = this.toolbar
        blurTarget.addTopTarget(backgroundToolbar, LayoutUtils.createToolbarBackgroundTarget(backgroundToolbar))
        val titleToolbar = this.toolbar
        blurTarget.addTopTarget(titleToolbar, LayoutUtils.createToolbarTitleTarget(titleToolbar))
        LayoutUtils.bindScrollViewBlurWithOffset(toolbarReserveHeight, scrollLayout, blurTarget)
        // Only results keyed "LunarBirthdayDialog" with resultSate true reach the presenter. A
        // cancelled or failed dialog changes nothing.
        val resultListener = object : androidx.fragment.app.FragmentResultListener {
            override fun onFragmentResult(requestKey: String, result: Bundle) {
                if ("LunarBirthdayDialog" == requestKey && result.getBoolean("resultSate")) {
                    val birthday = result.getString("birthday")
                    val birthdayLunar = result.getString("birthdayLunar")
                    val isLunar = result.getBoolean("isLunar")
                    presenter!!.updateBirthday(birthday, birthdayLunar, isLunar)
                }
            }
        }
        // Registered with this activity as LifecycleOwner, so the FragmentManager delivers results
        // only while the page is at least started, and drops the listener when the page is
        // destroyed.
        supportFragmentManager.setFragmentResultListener("LunarBirthdayDialog", this, resultListener)
        VerifyHelper.finishIfDemoDevice(this)
    }

    override fun onRequestFailed(message: String?) {
    }

    /**
     * Opens account verification with request code 9. onActivityResult then refreshes data or
     * closes the page.
     */
    override fun showLoading2() {
        AccountVerifyNavigator.openAccountVerify(this, 9)
    }

    /**
     * After the base handling, reports that the page was entered. applyStatusBarStyle also calls
     * this directly when permissions are already granted.
     */
    override fun onCancel2() {
        super.onCancel2()
        presenter!!.reportPersonInfoPageIn()
    }

    /**
     * Sends the image Uri string to ClipImageActivity. onActivityResult calls this for request 6
     * with the captured file's Uri.
     */
    override fun startClipImage(str: String?) {
        ClipImageActivity.start(this, str, "", 0, "", -1, -1, 8, 1, "", 0)
    }

    /**
     * resultCode -1 is Activity.RESULT_OK and 0 is RESULT_CANCELED. Each request code matches a
     * screen started from this page or its presenter.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Request 6 expects the image in presenter.photoFile. onSaveInstanceState and
            // onBeforeToolbarSetup keep that file across recreation, and its file Uri goes to the
            // clip screen.
            6 -> if (resultCode == -1) {
                val personalInfoPresenter = presenter!!
                val photoFile = personalInfoPresenter.photoFile
                if (photoFile != null) {
                    val view = personalInfoPresenter.view
                    if (view != null) {
                        (view as PersonalInfoView).startClipImage(Uri.fromFile(photoFile).toString())
                    }
                }
            }
            // Request 7 hands the returned data Uri to the presenter. A missing intent is ignored.
            7 -> if (resultCode == -1 && data != null) {
                presenter!!.handlePickedImage(this, data.data)
            }
            8 -> if (resultCode == -1) {
                presenter!!.requestDecoration()
            }
            // Request 9 is the one showLoading2 opens. Success refreshes decoration and
            // account info, and a cancel closes the page.
            9 -> if (resultCode == -1) {
                presenter!!.requestDecoration()
                presenter!!.requestAccountInfo3()
            } else if (resultCode == 0) {
                finish()
            }
            // Request 11 is the address picker started from onClick. Its "address" extra goes to
            // the presenter for updating.
            11 -> if (resultCode == -1 && data != null) {
                val address = data.getStringExtra("address")
                presenter!!.updateLocation(address)
            }
            // Request 12 is the phone binding that openRealName starts when no phone is set.
            // Success goes on to the real-name web page, the same as when a phone already exists.
            12 -> if (resultCode == -1) {
                val intent = Intent(this, RealNameNewWebActivity::class.java)
                if (!TextUtils.isEmpty("30")) {
                    intent.putExtra("fromAppPage", "30")
                }
                startActivity(intent)
                apk.zip.CommonUtils.updateRealNameStat(-1)
            }
            // Request 13 is SignatureActivity. The new signature is written into the presenter's
            // info and saved to the cache. The page is redrawn and a remote refresh is requested
            // only when the presenter still has a view.
            13 -> if (resultCode == -1 && data != null) {
                val personalInfoPresenter = presenter!!
                val signature = data.getStringExtra("signature")
                personalInfoPresenter.personalInfo.setSignature(signature)
                personalInfoPresenter.infoCache.saveInfo(personalInfoPresenter.personalInfo)
                val view = personalInfoPresenter.view
                if (view != null) {
                    (view as PersonalInfoView).showPersonalInfo(personalInfoPresenter.personalInfo)
                    personalInfoPresenter.requestAccountInfo3()
                }
            }
        }
    }

    /**
     * Routes row taps by view id. Every tap is dropped until showPersonalInfo has stored info.
     */
    override fun onClick(view: View) {
        if (mPersonalInfo == null) {
            return
        }
        val id = view.id
        if (id == R.id.nickname_item) {
            // A nickname under review shows a tips message and reports, without opening the
            // dialog. A default nickname opens the dialog with empty text rather than the
            // generated name.
            if (!TextUtils.isEmpty(mPersonalInfo!!.getAuditNickname())) {
                setLayoutMode(R.string.nickname_under_review_tips, 0)
                presenter!!.reportFunListClick(2, 3)
            } else if (mPersonalInfo!!.getIsDefaultNickname() == 1) {
                showNicknameDialog("")
            } else {
                showNicknameDialog(mPersonalInfo!!.getNickname())
            }
        } else if (id == R.id.phone_item) {
            val isEmpty = TextUtils.isEmpty(mPersonalInfo!!.getEncryptPhone())
            val presenterView = presenter!!.view
            if (presenterView != null) {
                val params = presenterView.getCommonParams()
                // widget_bs is "2" when no phone is set and "1" otherwise. The email row uses the
                // same mapping, while address and signature use "0" and "1".
                params["widget_bs"] = if (isEmpty) "2" else "1"
                ReportHelper.reportTraceEvent(true, ReportConstants.PERSONAL_INFO_PHONE_ITEM_CLICK, params)
            }
            // Opens security item 2 here and item 3 for email, each with source "10".
            SecurityNavigator.openAccountSecurityItem(2, this, "10")
        } else if (id == R.id.email_item) {
            val isEmpty = TextUtils.isEmpty(mPersonalInfo!!.getEncryptEmail())
            val presenterView = presenter!!.view
            if (presenterView != null) {
                val params = presenterView.getCommonParams()
                params["widget_bs"] = if (isEmpty) "2" else "1"
                ReportHelper.reportTraceEvent(true, ReportConstants.PERSONAL_INFO_EMAIL_ITEM_CLICK, params)
            }
            SecurityNavigator.openAccountSecurityItem(3, this, "10")
        } else if (id == R.id.vivoid_item) {
            // Outside the China region, tapping the id row does nothing.
            if (FunctionUtils.isChinaRegion()) {
                val presenterView = presenter!!.view
                if (presenterView != null) {
                    ReportSingleton.getInstance()
                    val params = presenterView.getCommonParams()
                    ReportHelper.reportTraceEvent(true, ReportConstants.VIVO_ID_ITEM_CLICK, params)
                }
                val userName = mPersonalInfo!!.getUserName()
                val intent = Intent(this, VivoIDShowActivity::class.java)
                intent.putExtra("vivoId", userName)
                startActivity(intent)
            }
        } else if (id == R.id.real_name_item) {
            openRealName()
        } else if (id == R.id.qc_code_item) {
            // The QR card takes its nickname and avatar from the account manager's stored user
            // data, not from mPersonalInfo.
            val userData = BBKAccountManager.getInstance().getUserData("realTimeNickName")
            val userData2 = BBKAccountManager.getInstance().getUserData("avatarURL")
            val intent = Intent(this, MyScanCardActivity::class.java)
            intent.putExtra("avatar", userData2)
            intent.putExtra("nickname", userData)
            intent.putExtra("qrCodeEnter", "1")
            startActivity(intent)
            CommonUtils.logByMode("PersonalInfoPresenter", "reportScanPicClick")
            val presenterView = presenter!!.view
            if (presenterView != null) {
                val params = presenterView.getCommonParams()
                ReportSingleton.getInstance()
                ReportHelper.reportTraceEvent(true, ReportConstants.PERSONAL_SCAN_PIC_CLICK, params)
            }
        } else if (id == R.id.sex_item) {
            val presenterView = presenter!!.view
            if (presenterView != null) {
                val params = presenterView.getCommonParams()
                params["widget_bs"] = "1"
                ReportHelper.reportTraceEvent(true, ReportConstants.PERSONAL_TAB_SEX_CLICK, params)
            }
            val gender = mPersonalInfo!!.getGender()
            CommonUtils.logByMode("PersonalInfoActivityNew", "showGenderDialog")
            // The save listener is set on the instance that newInstance returns.
            SexDialog.newInstance(this, this.supportFragmentManager, gender, 0).listener = PersonalInfoDialogSaveListener(this)
        } else if (id == R.id.birthday_item) {
            // pageFrom is set before buildBirthdayParams, which reads it. Time-managed roles ask
            // the server for the next step instead, and the answer arrives in handleNextOperator.
            pageFrom = 2
            if (!TimeManageUtils.isTimeManageRole()) {
                val params = buildBirthdayParams(false)
                LunarBirthdayDialogHelper.showDialog(this, "LunarBirthdayDialog", mPersonalInfo!!.getBirthday(), "", mPersonalInfo!!.getShowBirthdayType() == 1, false, 0, "", params)
            } else {
                presenter!!.requestNextOperator()
            }
        } else if (id == R.id.constellation_item) {
            pageFrom = 1
            if (!TimeManageUtils.isTimeManageRole()) {
                val params = buildBirthdayParams(false)
                LunarBirthdayDialogHelper.showDialog(this, "LunarBirthdayDialog", mPersonalInfo!!.getBirthday(), "", mPersonalInfo!!.getShowBirthdayType() == 1, false, 0, "", params)
            } else {
                presenter!!.requestNextOperator()
            }
        } else if (id == R.id.address_item) {
            val isEmpty = TextUtils.isEmpty(mPersonalInfo!!.getLocation())
            val presenterView = presenter!!.view
            if (presenterView != null) {
                val params = presenterView.getCommonParams()
                params["widget_bs"] = if (isEmpty) "0" else "1"
                ReportHelper.reportTraceEvent(true, ReportConstants.PERSONAL_TAB_LOCATION_CLICK, params)
            }
            val location = mPersonalInfo!!.getLocation()
            // The location is split on single spaces, and trailing empty parts are dropped. "A B
            // C" gives ["A","B","C"], "A  B" keeps a middle empty entry ["A","","B"], and an empty
            // location passes null.
            val split =
                if (TextUtils.isEmpty(location)) null
                else location.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            AddressSelectionActivity.startForResult(
                this, AccountLocationManager.AddressType.PROVINCE, split, null, 11
            )
        } else if (id == R.id.signature_item) {
            // The under-review check uses the audit signature. The report below runs in both
            // cases, with widget_bs "0" when nothing is under review and "1" when something is.
            if (!TextUtils.isEmpty(mPersonalInfo!!.getAuditSignature())) {
                setLayoutMode(R.string.signature_under_review_tips, 0)
            } else {
                val signature = mPersonalInfo!!.getSignature()
                val intent = Intent(this, SignatureActivity::class.java)
                intent.putExtra("signature", signature)
                startActivityForResult(intent, 13)
            }
            val isEmpty = TextUtils.isEmpty(mPersonalInfo!!.getAuditSignature())
            val presenterView = presenter!!.view
            if (presenterView != null) {
                val params = presenterView.getCommonParams()
                params["widget_bs"] = if (isEmpty) "0" else "1"
                ReportHelper.reportTraceEvent(true, ReportConstants.PERSONAL_TAB_SIGNATURE_CLICK, params)
            }
        } else if (id == R.id.shipping_address_item) {
            val presenterView = presenter!!.view
            if (presenterView != null) {
                val params = presenterView.getCommonParams()
                ReportHelper.reportTraceEvent(true, ReportConstants.SHIPPING_ADDRESS_CLICK, params)
            }
            startActivity(Intent(this, DeliveryAddressWebActivity::class.java))
        }
    }

    /**
     * Only large screens react. The grid is re-laid out and the bubble repositioned for portrait
     * or landscape, while any other orientation value only updates the grid.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (!FunctionUtils.isLargeScreen(this)) {
            return
        }
        FunctionUtils.updateGridLayout(this, listLayout, 0)
        when (newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> updateTipsPosition(false)
            Configuration.ORIENTATION_LANDSCAPE -> updateTipsPosition(true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter!!.initViewIfPresent(this)
    }

    /**
     * Each resume refreshes decoration and account info when permissions are granted, then posts
     * ActionTask on the main handler 200 ms later.
     */
    override fun onResume() {
        super.onResume()
        if (isAllPermissionGranted()) {
            presenter!!.requestDecoration()
            presenter!!.requestAccountInfo3()
        }
        MainHandlerHolder.getMainHandler().postDelayed(ActionTask(this, 1), 200L)
        // scene comes from the deep-link query in onBeforeToolbarSetup. Scene "1" opens the
        // nickname dialog once, here or when the info arrives, and is then cleared.
        if ("1" == scene) {
            val personalInfo = mPersonalInfo
            if (personalInfo != null) {
                scene = null
                showNicknameDialog(personalInfo.getNickname())
            }
        }
    }

    /**
     * Saves the capture file's absolute path, or "" when there is none, so onBeforeToolbarSetup
     * can rebuild the File after recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val personalInfoPresenter = presenter!!
        val absolutePath: String
        if (personalInfoPresenter.photoFile != null) {
            CommonUtils.logByMode("PersonalInfoPresenter", "getPhotoCaptureFilePath not null.")
            absolutePath = personalInfoPresenter.photoFile.absolutePath
        } else {
            absolutePath = ""
        }
        outState.putString("mPhotoCaptureFile", absolutePath)
    }

    /**
     * Common params plus is_child_account ("1" or "2") and page_from. realname_status is added
     * only once info is loaded. page_from is "0" until a birthday or constellation tap.
     */
    override fun getParamsMap(isChildAccount: Boolean): HashMap<String, String> {
        val arrayMapGetParams = this.getCommonParams()
        arrayMapGetParams["is_child_account"] = if (isChildAccount) "1" else "2"
        val personalInfo = mPersonalInfo
        if (personalInfo != null) {
            arrayMapGetParams["realname_status"] = if (personalInfo.getRealName() == 1) "1" else "2"
        }
        arrayMapGetParams["page_from"] = pageFrom.toString()
        return arrayMapGetParams
    }

    override fun onUpdateResult(message: String?) {
    }

    /**
     * Like getParamsMap, but it adds widget_bs and page_from only for pageFrom 1 or 2. Example:
     * pageFrom 2 with an empty birthday gives widget_bs "2" and page_from "2". With pageFrom 0,
     * neither key is added.
     */
    fun buildBirthdayParams(isChildAccount: Boolean): HashMap<String, String> {
        val arrayMapGetParams = this.getCommonParams()
        val pageFrom = pageFrom
        if (pageFrom == 1) {
            arrayMapGetParams["widget_bs"] = if (!TextUtils.isEmpty(mPersonalInfo!!.getConstellation())) "1" else "2"
            arrayMapGetParams["page_from"] = "1"
        } else if (pageFrom == 2) {
            arrayMapGetParams["widget_bs"] = if (!TextUtils.isEmpty(mPersonalInfo!!.getBirthday())) "1" else "2"
            arrayMapGetParams["page_from"] = "2"
        }
        arrayMapGetParams["is_child_account"] = if (isChildAccount) "1" else "2"
        val personalInfo = mPersonalInfo
        if (personalInfo != null) {
            arrayMapGetParams["realname_status"] = if (personalInfo.getRealName() == 1) "1" else "2"
        }
        return arrayMapGetParams
    }

    /**
     * nextCode 100 opens the birthday dialog directly. 101 chains organizer-password
     * verification, birthday choice and the child update, in that order. 102 to 104 each run one
     * BirthdayMergeInterceptor, with first argument 2, 3 or 1. Any other type adds nothing, so no
     * chain starts.
     */
    override fun handleNextOperator(bean: NextOperatorBean?) {
        if (bean == null) {
            return
        }
        // Runs when the chain ends. Only code 0 with modified set and a non-empty birthday saves
        // anything: the account manager, the local info, a redraw and a remote refresh. The report
        // is sent in every case. Example: code 0 with modified false saves nothing but still
        // reports success.
        val listener = object : BaseBirthChain.OnChainComplete {
            override fun onComplete(ctx: BaseBirthChain.BirthChainContext) {
                val code = ctx.code
                if (code == 0 && ctx.modified) {
                    val birthday = ctx.birthday
                    if (!TextUtils.isEmpty(birthday)) {
                        BBKAccountManager.getInstance().updateAndNotifyAccountInfo("birthday", birthday)
                        mPersonalInfo!!.setBirthday(birthday)
                        mPersonalInfo!!.setLunarBirthday(ctx.lunarBirthday)
                        // Keeps the show type in step with the chain's lunar flag, so
                        // showPersonalInfo picks the lunar or plain text to match.
                        mPersonalInfo!!.setShowBirthdayType(if (ctx.lunar) 1 else 0)
                        showPersonalInfo(mPersonalInfo)
                        presenter!!.requestAccountInfo3()
                    }
                }
                val isLunar = ctx.lunar
                val resultCode = ctx.code
                presenter!!.reportBirthdayClickResult(isLunar, resultCode == 0, resultCode, true)
            }
        }
        // Only this code picks the branch. The bean's value is read only by the 101 branch.
        val action = bean.nextCode
        val interceptors = ArrayList<ChainHandler>()
        when (action) {
            100 -> {
                val params = buildBirthdayParams(false)
                LunarBirthdayDialogHelper.showDialog(this, "LunarBirthdayDialog", mPersonalInfo!!.getBirthday(), "", mPersonalInfo!!.getShowBirthdayType() == 1, false, 0, "", params)
            }
            101 -> {
                val challengeTicket = bean.value
                // The verification params copy the common params with "type" set to the current
                // pageFrom, so the birthday and constellation entries send 2 and 1.
                val verifyParams = getCommonParams()
                verifyParams["type"] = pageFrom.toString()
                interceptors.add(VerifyOrganizerPwdInterceptor(challengeTicket, verifyParams))
                val updateBirthday = mPersonalInfo!!.getBirthday()
                val updateShowBirthdayType = mPersonalInfo!!.getShowBirthdayType() == 1
                // Passing true marks the update params with is_child_account "1". The 102 to 104
                // branches do the same.
                val paramsForUpdate = buildBirthdayParams(true)
                interceptors.add(ChooseBirthdayInterceptor(updateBirthday, updateShowBirthdayType, false, paramsForUpdate))
                interceptors.add(DoUpdateBirthdayByChildInterceptor())
            }
            102 -> {
                BBKAccountManager.getInstance()
                val openId = BBKAccountManager.openId
                val updateBirthday = mPersonalInfo!!.getBirthday()
                val paramsForUpdate = buildBirthdayParams(true)
                interceptors.add(BirthdayMergeInterceptor(2, openId, true, updateBirthday, paramsForUpdate))
            }
            103 -> {
                BBKAccountManager.getInstance()
                val openId = BBKAccountManager.openId
                val updateBirthday = mPersonalInfo!!.getBirthday()
                val paramsForUpdate = buildBirthdayParams(true)
                interceptors.add(BirthdayMergeInterceptor(3, openId, true, updateBirthday, paramsForUpdate))
            }
            104 -> {
                BBKAccountManager.getInstance()
                val openId = BBKAccountManager.openId
                val updateBirthday = mPersonalInfo!!.getBirthday()
                val paramsForUpdate = buildBirthdayParams(true)
                interceptors.add(BirthdayMergeInterceptor(1, openId, true, updateBirthday, paramsForUpdate))
            }
        }
        // Codes 100 and unknown codes leave the list empty, so no chain context is built.
        if (interceptors.isNotEmpty()) {
            // The context starts from the current lunar birthday when one exists and from the
            // current show type. The chain begins at index 0 and calls listener when it ends.
            val context = BaseBirthChain.BirthChainContext(this)
            if (!TextUtils.isEmpty(mPersonalInfo!!.getLunarBirthday())) {
                context.lunarBirthday = mPersonalInfo!!.getLunarBirthday()
            }
            context.lunar = mPersonalInfo!!.getShowBirthdayType() == 1
            BaseBirthChain(interceptors, 0, context, listener).proceed()
        }
    }

    /**
     * Reports a tap with widget_bs equal to the real-name status number. Users who are not
     * time-managed and have no phone are sent to bind one first, with request 12. Everyone else
     * goes straight to the real-name web page.
     */
    fun openRealName() {
        val isAccountRealName = mPersonalInfo!!.getRealName()
        val presenterView = presenter!!.view
        if (presenterView != null) {
            val params = presenterView.getCommonParams()
            params["widget_bs"] = isAccountRealName.toString()
            ReportHelper.reportTraceEvent(true, ReportConstants.PERSONAL_TAB_REALNAME_CLICK, params)
        }
        if (!TimeManageUtils.isTimeManageRole()) {
            val phone = mPersonalInfo!!.getEncryptPhone()
            presenter!!.reportGetDbPhoneNum(phone, !TextUtils.isEmpty(phone))
            if (TextUtils.isEmpty(phone)) {
                BindPhoneNavigator.openBindPhoneWithType(
                    this, this.getString(R.string.not_bind_phone_tips), 12, "6"
                )
            } else {
                val intent = Intent(this, RealNameNewWebActivity::class.java)
                if (!TextUtils.isEmpty("30")) {
                    intent.putExtra("fromAppPage", "30")
                }
                this.startActivity(intent)
                apk.zip.CommonUtils.updateRealNameStat(-1)
            }
        } else {
            val intent = Intent(this, RealNameNewWebActivity::class.java)
            if (!TextUtils.isEmpty("30")) {
                intent.putExtra("fromAppPage", "30")
            }
            this.startActivity(intent)
            apk.zip.CommonUtils.updateRealNameStat(-1)
        }
    }

    /**
     * Opens the nickname dialog with the given starting text, reports the show event, then
     * attaches the save listener.
     */
    fun showNicknameDialog(str: String?) {
        val newInstance = NicknameInputDialog.newInstance(this, this.supportFragmentManager, str, 0)
        val presenterView = presenter!!.view
        if (presenterView != null) {
            val params = presenterView.getCommonParams()
            params["page_type"] = "1"
            ReportHelper.reportTraceEvent(true, ReportConstants.PERSONAL_TAB_NICKNAME_DIALOG_SHOW, params)
        }
        newInstance.listener = PersonalInfoSaveListener(this)
    }

    override fun onUpdateFailed(message: String?) {
    }

    /**
     * Repositions the bubble only while it is showing and the page is not finishing. The work runs
     * 150 ms later on nicknameItem's queue and checks the fields again before using them.
     */
    fun updateTipsPosition(isLandscape: Boolean) {
        if (nicknameItem != null && nicknameBubble != null && !isFinishing && nicknameBubble!!.isShowing) {
            val width = FunctionUtils.getDimension2(baseContext, R.dimen.nick_name_pop_width).toInt()
            nicknameItem!!.postDelayed(object : SafeRunnable() {
                override fun safeRun() {
                    val activity = this@PersonalInfoActivity
                    if (activity.nicknameBubble == null || activity.nicknameItem == null) {
                        return
                    }
                    // Base x offset: centred ((screen − width) / 2) when the activity is not
                    // landscape, else 0. The isLandscape argument then overrides it with screen −
                    // 2 × width. Example: screen 1080 and width 400 give 340, or 280 when
                    // isLandscape is true.
                    var xOff = if (!FunctionUtils.isLandscape(activity)) {
                        (DeviceInfo.getScreenWidth(activity) - width) / 2
                    } else {
                        0
                    }
                    if (isLandscape) {
                        xOff = DeviceInfo.getScreenWidth(activity) - width * 2
                    }
                    val popup = activity.nicknameBubble!!
                    val anchor: View? = activity.nicknameItem
                    if (anchor == null) {
                        VLogUtils.d("VLorvoVioWindow", "updatePopupAdaptive-anchor is null")
                        return
                    }
                    // Re-layouts the shown tips popup around its anchor after a configuration change.
                    val anchorLocation = IntArray(2)
                    val screenLocation = IntArray(2)
                    val anchorSize = IntArray(2)
                    // Window coordinates are used when adaptiveAnchor is set, otherwise screen
                    // coordinates.
                    anchor.getLocationInWindow(anchorLocation)
                    anchor.getLocationOnScreen(screenLocation)
                    anchorSize[0] = anchor.measuredWidth
                    anchorSize[1] = anchor.measuredHeight
                    // extraOffset is never filled, so leftRaw is just anchorX minus the arrow
                    // margin.
                    val extraOffset = IntArray(2)
                    if (!popup.adaptiveAnchor) {
                        anchorLocation[0] = screenLocation[0]
                        anchorLocation[1] = screenLocation[1]
                    }
                    val anchorX = anchorLocation[0]
                    val margin = popup.arrowMarginPx
                    val leftRaw = anchorX - margin - extraOffset[0]
                    // Space left of the anchor, after the margin and the stable left inset,
                    // clamped at 0. Example: anchorX 40, margin 24 and no inset give 16.
                    val leftSpace = Math.max(
                        if (anchor.rootWindowInsets != null) leftRaw - anchor.rootWindowInsets.stableInsetLeft else leftRaw, 0
                    )
                    // Space right of the anchor, computed the same way. Example: root 1080,
                    // anchorX 40, anchor width 1000 and margin 24 give 16.
                    val rightRaw = anchor.rootView.measuredWidth - anchorLocation[0] - anchorSize[0] - margin
                    val rightSpace = Math.max(
                        if (anchor.rootWindowInsets != null) rightRaw - anchor.rootWindowInsets.stableInsetRight else rightRaw, 0
                    )
                    // The top system inset is removed. If that inset is 0 and the popup considers
                    // the status bar, the status bar height is removed instead.
                    var anchorTop = anchorLocation[1]
                    val rootWindowInsets = anchor.rootWindowInsets
                    val themeContext = popup.themedContext
                    if (rootWindowInsets != null) {
                        val systemWindowInsetTop = anchor.rootWindowInsets.systemWindowInsetTop
                        anchorTop -= if (systemWindowInsetTop == 0 && popup.considerStatusBar) {
                            VStatusBarUtils.getStatusBarHeight(themeContext)
                        } else {
                            systemWindowInsetTop
                        }
                    }
                    // Root width minus the left and right stable insets. The top and bottom
                    // gravities use it to size the popup.
                    var availableWidth = anchor.rootView.measuredWidth
                    if (anchor.rootWindowInsets != null) {
                        availableWidth = availableWidth - anchor.rootWindowInsets.stableInsetRight -
                            anchor.rootWindowInsets.stableInsetLeft
                    }
                    VRomVersionUtils.isDomesticStyle(themeContext)
                    LorvoVioWindow.dpToPx(themeContext, 10.0f)
                    val gravity = popup.arrowGravity
                    val arrowMargin = popup.arrowRadiusDp
                    val maxWidth = popup.maxWidthPx
                    val maxHeight = popup.maxHeightPx
                    val popupWidth: Int
                    var yOff = 0
                    var centered = 1
                    // Computes the popup width, the arrow offset, the extra x and y offsets and
                    // whether the popup stays centred, per arrow gravity. Any gravity not listed
                    // gives width 0 and keeps the base offsets.
                    when (gravity) {
                        3 -> {
                            popupWidth = Math.min(rightSpace - popup.getArrowHeight(), maxWidth)
                            val anchorCenterY = anchorSize[1] / 2 + anchorTop
                            val arrowMarginF = arrowMargin.toFloat()
                            val spaceAbove = anchorCenterY - LorvoVioWindow.dpToPx(themeContext, arrowMarginF)
                            popup.applyMaxWidth(popupWidth)
                            // When half the content height is more than the room above the
                            // anchor's centre, the arrow is shifted and yOff moves the popup.
                            // centered is cleared, so the default offsets below become 0.
                            if (Math.min(maxHeight, popup.getContentSize().height) / 2 > spaceAbove) {
                                val centerY = anchorSize[1] / 2 + anchorTop
                                popup.setArrowOffset(
                                    -(Math.min(maxHeight, popup.getContentSize().height) / 2 - centerY) -
                                        LorvoVioWindow.dpToPx(themeContext, arrowMarginF)
                                )
                                yOff = -(anchorTop + anchorSize[1]) + LorvoVioWindow.dpToPx(themeContext, arrowMarginF)
                                centered = 0
                                val anchorWidth = anchorSize[0]
                                xOff = popup.adjustForRtl(anchorWidth, anchorWidth)
                            } else {
                                popup.setArrowOffset(0)
                            }
                        }
                        5 -> {
                            // The mirror of gravity 3. The width comes from the left space, and
                            // xOff moves the popup left by the content width plus the arrow
                            // height.
                            popupWidth = Math.min(leftSpace - popup.getArrowHeight(), maxWidth)
                            val anchorCenterY = anchorSize[1] / 2 + anchorTop
                            val arrowMarginF = arrowMargin.toFloat()
                            val spaceAbove = anchorCenterY - LorvoVioWindow.dpToPx(themeContext, arrowMarginF)
                            popup.applyMaxWidth(popupWidth)
                            if (Math.min(maxHeight, popup.getContentSize().height) / 2 > spaceAbove) {
                                val centerY = anchorSize[1] / 2 + anchorTop
                                popup.setArrowOffset(
                                    -(Math.min(maxHeight, popup.getContentSize().height) / 2 - centerY) -
                                        LorvoVioWindow.dpToPx(themeContext, arrowMarginF)
                                )
                                yOff = -(anchorTop + anchorSize[1]) + LorvoVioWindow.dpToPx(themeContext, arrowMarginF)
                                val contentWidth = popup.getContentSize().width
                                val leftShift = (popup.getArrowHeight() + contentWidth) * -1
                                centered = 0
                                xOff = popup.adjustForRtl(anchorSize[0], leftShift)
                            } else {
                                popup.setArrowOffset(0)
                            }
                        }
                        48, 80 -> {
                            // The widest content that can still centre over the anchor. Example:
                            // left 100, right 300, anchor 200 and max 800 give min(400, 800) =
                            // 400.
                            val limit = Math.min(Math.min(leftSpace, rightSpace) * 2 + anchorSize[0], maxWidth)
                            popupWidth = Math.min(availableWidth - margin * 2, maxWidth)
                            popup.applyMaxWidth(popupWidth)
                            val contentWidth = popup.getContentSize().width
                            val shownWidth = Math.min(contentWidth, popupWidth)
                            val arrowOffset: Int
                            if (contentWidth > limit) {
                                // When the content is wider than that limit and the right side is
                                // the tighter one, the popup shifts by half the excess width. If
                                // the shift would reach past the anchor plus its right space, the
                                // arrow is moved instead and centring is dropped.
                                if (rightSpace <= leftSpace) {
                                    var shift = (popupWidth - limit) / 2
                                    val absShift = Math.abs(shift)
                                    val anchorWidth = anchorSize[0]
                                    val rightExtent = anchorWidth + rightSpace
                                    if (absShift > rightExtent) {
                                        arrowOffset = shownWidth / 2 - (anchorWidth / 2 + rightSpace)
                                        shift = shownWidth - rightExtent
                                        centered = 0
                                    } else {
                                        arrowOffset = shift
                                        centered = 1
                                    }
                                    xOff -= shift
                                } else if (contentWidth / 2 <= leftSpace) {
                                    val extra = popupWidth - limit
                                    arrowOffset = -extra / 2
                                    xOff += extra / 2
                                    centered = 1
                                } else {
                                    val anchorWidth = anchorSize[0]
                                    xOff -= popupWidth - (rightSpace + anchorWidth)
                                    arrowOffset = -(anchorWidth / 2 + rightSpace - popupWidth / 2)
                                    centered = 0
                                }
                            } else {
                                // The content fits within the limit. If half its width fits over
                                // the anchor's left half plus the left space, it stays centred. If
                                // not, it is pulled left so its right edge lines up with the right
                                // space.
                                val halfWidth = contentWidth / 2
                                val anchorWidth = anchorSize[0]
                                if (halfWidth <= anchorWidth / 2 + leftSpace) {
                                    arrowOffset = 0
                                    centered = 1
                                } else {
                                    xOff -= popupWidth - (rightSpace + anchorWidth)
                                    arrowOffset = 0
                                    centered = 0
                                }
                            }
                            popup.setArrowOffset(arrowOffset)
                        }
                        51, 83 -> {
                            // Arrow distance is the anchor's half width plus the right space plus
                            // the base offset. Wider content moves both arrow and popup. Example:
                            // content 500, popup width 600 and distance 300 give an arrow offset
                            // of 200 and xOff −200.
                            val arrowDistance = anchorSize[0] / 2 + rightSpace + LorvoVioWindow.arrowBaseOffset
                            popupWidth = Math.min(availableWidth - margin * 2, maxWidth)
                            popup.applyMaxWidth(popupWidth)
                            if (popup.getContentSize().width > arrowDistance) {
                                popup.setArrowOffset(Math.min(popupWidth, popup.getContentSize().width) - arrowDistance)
                                xOff += arrowDistance - Math.min(popupWidth, popup.getContentSize().width)
                            } else {
                                popup.setArrowOffset(0)
                            }
                        }
                        53, 85 -> {
                            // The mirror case with the left space. With the same numbers the arrow
                            // offset is −200 and xOff +200.
                            val arrowDistance = anchorSize[0] / 2 + leftSpace + LorvoVioWindow.arrowBaseOffset
                            popupWidth = Math.min(availableWidth - margin * 2, maxWidth)
                            popup.applyMaxWidth(popupWidth)
                            if (popup.getContentSize().width > arrowDistance) {
                                popup.setArrowOffset(arrowDistance - Math.min(popupWidth, popup.getContentSize().width))
                                xOff += Math.min(popupWidth, popup.getContentSize().width) - arrowDistance
                            } else {
                                popup.setArrowOffset(0)
                            }
                        }
                        else -> popupWidth = 0
                    }
                    val tipsHolder = popup.anchorLayout
                    if (tipsHolder != null) {
                        val tipTextView = tipsHolder.titleView
                        if (tipTextView != null) {
                            // Limits the tip text to popupWidth minus the holder margin, and never
                            // above the popup's maxTextWidth.
                            tipTextView.maxWidth = Math.min(popup.maxTextWidth, popupWidth - tipsHolder.viewMargin)
                        }
                    }
                    // The window width follows the content, plus the arrow height for gravities 3
                    // and 5. That applies when VReflectionUtils reports overseas, and otherwise
                    // only for a mirrored layout or a pad, where it is capped at popupWidth. In
                    // every other case the width is left unchanged.
                    val overSeas = VReflectionUtils.isOverSeas()
                    val wrapContentWidth = popup.mirrorLayout
                    if (overSeas) {
                        val currentGravity = popup.arrowGravity
                        if (currentGravity != 5 && currentGravity != 3) {
                            popup.width = popup.getContentSize().width
                        } else {
                            val contentWidth = popup.getContentSize().width
                            popup.width = popup.getArrowHeight() + contentWidth
                        }
                    } else if (wrapContentWidth || VDeviceUtils.isPad()) {
                        val shownWidth = Math.min(popupWidth, popup.getContentSize().width)
                        val currentGravity = popup.arrowGravity
                        popup.width = if (currentGravity == 5 || currentGravity == 3) shownWidth + popup.getArrowHeight() else shownWidth
                    }
                    // Removing before adding keeps exactly one detach listener on the anchor,
                    // however many times this runs.
                    anchor.removeOnAttachStateChangeListener(popup.detachListener)
                    anchor.addOnAttachStateChangeListener(popup.detachListener)
                    val anchorWidth = anchor.measuredWidth
                    val anchorHeight = anchor.measuredHeight
                    val contentSize = popup.getContentSize()
                    val currentGravity = popup.arrowGravity
                    var defYOff: Int
                    var defXOff: Int
                    // Default offsets per gravity, derived from the content and anchor sizes and
                    // added to xOff and yOff at the end. Example: gravity 48 centred with content
                    // 400 and anchor 200 gives defXOff −100.
                    when (currentGravity) {
                        3 -> if (centered != 0) {
                            defYOff = -(contentSize.height + anchorHeight) / 2
                            defXOff = anchorWidth
                        } else {
                            defXOff = 0
                            defYOff = 0
                        }
                        5 -> if (centered != 0) {
                            val contentWidth = contentSize.width
                            defXOff = (popup.getArrowHeight() + contentWidth) * -1
                            defYOff = -(contentSize.height + anchorHeight) / 2
                        } else {
                            defXOff = 0
                            defYOff = 0
                        }
                        48 -> {
                            defXOff = if (centered != 0) (contentSize.width - anchorWidth) * -1 / 2 else 0
                            defYOff = 0
                        }
                        51 -> {
                            defXOff = anchorWidth / 2 - LorvoVioWindow.arrowBaseOffset
                            defYOff = 0
                        }
                        53 -> {
                            defXOff = (contentSize.width - anchorWidth / 2 - LorvoVioWindow.arrowBaseOffset) * -1
                            defYOff = 0
                        }
                        80 -> {
                            defXOff = if (centered != 0) (contentSize.width - anchorWidth) * -1 / 2 else 0
                            // Places the popup above the anchor. Example: anchor 100, content 300
                            // and arrow 20 give defYOff −420.
                            defYOff = -anchorHeight - contentSize.height - popup.getArrowHeight()
                        }
                        83 -> {
                            defXOff = anchorWidth / 2 - LorvoVioWindow.arrowBaseOffset
                            defYOff = -anchorHeight - contentSize.height - popup.getArrowHeight()
                        }
                        85 -> {
                            defXOff = (contentSize.width - anchorWidth / 2 - LorvoVioWindow.arrowBaseOffset) * -1
                            defYOff = -anchorHeight - contentSize.height - popup.getArrowHeight()
                        }
                        else -> {
                            defXOff = 0
                            defYOff = 0
                        }
                    }
                    // In right-to-left layouts, outside overseas mode, a centred popup is moved
                    // left by the anchor width, or shifted by popup width minus anchor width for
                    // mirrored or pad layouts.
                    if (!VReflectionUtils.isOverSeas() && LorvoVioWindow.isLayoutRtl(themeContext) && centered != 0) {
                        if (!wrapContentWidth && !VDeviceUtils.isPad()) {
                            defXOff -= anchorWidth
                        } else {
                            defXOff += popup.width - anchorWidth
                        }
                    }
                    // Only a popup that is still showing is updated. Its scroll view height may
                    // first be capped to the room left above or below the anchor.
                    if (popup.isShowing) {
                        popup.setArrowOffset(popup.arrowOffset)
                        val holder = popup.anchorLayout
                        if (holder != null && holder.scrollView != null) {
                            anchorSize[0] = anchor.measuredWidth
                            anchorSize[1] = anchor.measuredHeight
                            anchor.getLocationOnScreen(anchorLocation)
                            val displayFrame = Rect()
                            anchor.rootView.getWindowVisibleDisplayFrame(displayFrame)
                            val relativeLocation = IntArray(2)
                            val rootLocation = IntArray(2)
                            anchor.rootView.getLocationOnScreen(rootLocation)
                            relativeLocation[0] = anchorLocation[0] - rootLocation[0]
                            val screenTop = anchorLocation[1]
                            relativeLocation[1] = screenTop - rootLocation[1]
                            val relativeTop = relativeLocation[1]
                            // The (screenTop − relativeTop) term adds back the root's offset, so
                            // anchorBottom is the anchor's bottom edge in screen coordinates.
                            val anchorBottom = relativeLocation[1] + anchorSize[1] + (screenTop - relativeTop)
                            val belowBase = LorvoVioWindow.dpToPx(themeContext, 10.0f) + maxHeight
                            // Room below is capped at the arrow plus 10 dp plus maxHeight, then
                            // reduced by yOff. Room above is computed the same way and increased
                            // by yOff.
                            val spaceBelow = Math.min(popup.getArrowHeight() + belowBase, displayFrame.bottom - anchorBottom) - yOff
                            val aboveBase = LorvoVioWindow.dpToPx(themeContext, 10.0f) + maxHeight
                            val spaceAbove = Math.min(popup.getArrowHeight() + aboveBase, anchorBottom - anchorSize[1] - displayFrame.top) + yOff
                            val layoutParams = holder.scrollView.layoutParams
                            // −2 is LayoutParams.WRAP_CONTENT. Resetting first means a cap from an
                            // earlier pass does not carry over when the content now fits.
                            layoutParams.height = -2
                            holder.scrollView.layoutParams = layoutParams
                            val gravityNow = popup.arrowGravity
                            // Gravities 80, 83 and 85 check the room above, and 48, 51 and 53 the
                            // room below. Gravities 3 and 5 use both rooms plus the anchor height,
                            // less 20 dp.
                            if (gravityNow != 3 && gravityNow != 5) {
                                if (gravityNow != 48 && gravityNow != 51 && gravityNow != 53) {
                                    if (gravityNow == 80 || gravityNow == 83 || gravityNow == 85) {
                                        val base = LorvoVioWindow.dpToPx(themeContext, 26.0f)
                                        val withArrow = popup.getArrowHeight() + base
                                        val reserved = LorvoVioWindow.dpToPx(themeContext, 16.0f) + withArrow
                                        if (popup.getContentSize().height > spaceAbove - LorvoVioWindow.dpToPx(themeContext, 10.0f)) {
                                            layoutParams.height = spaceAbove - reserved
                                            holder.scrollView.layoutParams = layoutParams
                                            defYOff = -anchorHeight - popup.getContentSize().height - popup.getArrowHeight()
                                        }
                                    }
                                } else {
                                    val base = LorvoVioWindow.dpToPx(themeContext, 26.0f)
                                    val withArrow = popup.getArrowHeight() + base
                                    val reserved = LorvoVioWindow.dpToPx(themeContext, 16.0f) + withArrow
                                    if (popup.getContentSize().height > spaceBelow - LorvoVioWindow.dpToPx(themeContext, 10.0f)) {
                                        layoutParams.height = spaceBelow - reserved
                                        holder.scrollView.layoutParams = layoutParams
                                    }
                                }
                            } else {
                                val base = LorvoVioWindow.dpToPx(themeContext, 52.0f)
                                val withArrow = popup.getArrowHeight() + base
                                val totalSpace = spaceAbove + spaceBelow + anchorSize[1]
                                if (popup.getContentSize().height > totalSpace - LorvoVioWindow.dpToPx(themeContext, 20.0f)) {
                                    // The side gravities cap the height at the smaller of total
                                    // room minus arrow and 52 dp, or maxHeight minus twice the
                                    // margin chosen by device type.
                                    layoutParams.height = Math.min(
                                        totalSpace - withArrow,
                                        maxHeight - VResUtils.getDimensionPixelSize(
                                            themeContext,
                                            if (!TipsIconHelper.isDomesticDevice()) R.dimen.torviria_vtipspopupwindow_margin_top_bottom_vos7_0
                                            else R.dimen.torviria_vtipspopupwindow_margin_top_bottom_rom14_0
                                        ) * 2
                                    )
                                    holder.scrollView.layoutParams = layoutParams
                                }
                            }
                        }
                        VLogUtils.i(
                            "VLorvoVioWindow",
                            "[updatePopupAdaptive]:defXOff = " + defXOff + ",xoff=" + xOff +
                                ",defYOff = " + defYOff + ",yoff=" + yOff
                        )
                        // Applies the default offsets plus the adjustments worked out above.
                        popup.update(anchor, defXOff + xOff, defYOff + yOff, -2, -2)
                    }
                }
            }, 150L)
        }
    }

    /**
     * ZERO_VALUE is a compile-time constant. The init block runs once, when the companion object
     * is first initialised.
     */
    companion object {
        const val ZERO_VALUE = 0

        init {
            FunctionUtils.dp2px(80f)
        }
    }
}
