/*
 * Runs the family group home screen. Loading goes through FamilyGroupListPresenter and view work
 * through one of two ContentDelegate implementations picked once at startup: FamilyListContent, a
 * single list used when isFamilyCareApp holds, or SharedContent, which adds shared-service and
 * care grids, a pending-message banner and a collapsible recommendation card. The startup order is
 * parseIntent, then creating the presenter and delegate in applyStatusBarStyle; every onResume
 * then calls refreshData2 to request fresh data. Birthday reminders flow from presenter.groupRsp
 * through showBirthdayScheduleDialog, the dialog button callbacks and fetchContactNames, with
 * noticeIndex tracking which notice is current. Results from invite, bind-phone, contact-pick and
 * detail screens return through onActivityResult, keyed by request code.
 */
package com.evmerel.account.feature.family.ui

import com.bumptech.glide.Glide

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.ResultReceiver
import android.provider.ContactsContract
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.VToolbarInternal
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.evmerel.account.R
import com.evmerel.account.base.bean.FamilyDealMsgRspBean
import com.evmerel.account.base.bean.HasFamilyGroup
import com.evmerel.account.base.constant.ReportConstants
import com.evmerel.account.base.data.AccountDialogUtils
import com.evmerel.account.base.data.BBKAccountManager
import com.evmerel.account.base.data.config.AccountConfig
import com.evmerel.account.base.data.config.AccountPreferencesHelper
import com.evmerel.account.base.helper.PermissionsHelper
import com.evmerel.account.base.libwrapper.ARouterWrapper
import com.evmerel.account.base.utils.ActivityStack
import com.evmerel.account.base.utils.ActivityUtils
import com.evmerel.account.base.utils.DeviceInfo
import com.evmerel.account.base.utils.FunctionUtils
import com.evmerel.account.base.utils.GeneralUtils
import com.evmerel.account.base.utils.MainHandlerHolder
import com.evmerel.account.base.utils.SafeRunnable
import com.evmerel.account.base.utils.LayoutUtils
import com.evmerel.account.base.utils.ScrollToTopHelper
import com.evmerel.account.base.utils.SecureIntent
import com.evmerel.account.base.utils.StringUtils
import com.evmerel.account.base.utils.ThreadPools
import com.evmerel.account.base.widget.CircleImageView
import com.evmerel.account.base.widget.RecommendSmoothScrollLayoutManager
import com.evmerel.account.base.widget.SmoothScrollLayoutManager
import com.evmerel.account.base.widget.dialog.DialogHelper
import com.evmerel.account.feature.family.bean.FamilyGroupRspBean
import com.evmerel.account.feature.family.bean.FamilyMemDetailsRspBean
import com.evmerel.account.feature.family.data.FamilyGroupListData
import com.evmerel.account.feature.family.presenter.FamilyGroupListConfigCallback
import com.evmerel.account.feature.family.presenter.FamilyGroupListConfigListener
import com.evmerel.account.feature.family.presenter.FamilyGroupListPresenter
import com.evmerel.account.feature.family.presenter.InviteMemberRecommendPresenter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torviria.core.utils.G2CornerUtil
import com.torviria.core.utils.VViewUtils
import com.torviria.widget.listitem.VListContent
import com.torviria.widget.recyclerview.VRecyclerView
import com.torviria.widget.toolbar.VToolbar
import com.vivo.ic.BaseLib
import com.vivo.ic.VLog
import com.vivo.springkit.nestedScroll.NestedScrollLayout

import java.io.Serializable
import java.net.URLDecoder

import org.json.JSONObject

import family.invite.ui.FamilyGroupListAdapter
import family.invite.ui.FamilyGroupMemberAdapter
import family.invite.ui.FamilyServiceAdapter
import family.invite.ui.RecommendAdapter
import app.account.notice.OverseaNoticeBaseActivity
import camera.CameraPermissionCallback
import cloudutil.CloudAccountHelper
import app.contract.ListCallback
import app.contract.MemberListView
import family.dialog.InviteSelectDialog
import ui.recycler.MessageDiffCallback
import findphone.FindPhoneHelper
import app.chain.BindViewInterceptor
import interceptor.CollapseAnimUtils
import app.chain.CollapseInterceptor
import app.lighteffect.animation.EndListener
import app.lighteffect.animation.FrameListener
import app.chain.Interceptor
import app.chain.RealInterceptorChain
import app.chain.ScrollToPositionInterceptor
import app.chain.ScrollToTopInterceptor
import app.switchui.CommonUtils
import familyitem.DetailItem
import familyitem.RangeItem
import app.navigation.BindPhoneNavigator
import app.navigation.ScanQrNavigator
import app.report.ReportHelper
import app.report.ReportSingleton
import calendar.CreateScheduleTask
import calendar.ScheduleHelper
import app.helper.SystemUtils2
import app.helper.DisplayHelper
import collection.CollectionUtils
import listitem.ListItem
import uistyle.ViewStyleUtils

/**
 * The presenter pushes data back through the MemberListView interface, and the invite dialog
 * reports completion through InviteSelectListener. The route path lets the router open this screen
 * by string, as it does here for the launcher.
 */
@Route(path = "/feature_family/FamilyGroupListActivity")
class FamilyGroupListActivity : OverseaNoticeBaseActivity(), MemberListView,
    InviteSelectDialog.InviteSelectListener {
    /**
     * Assigned in applyStatusBarStyle and dereferenced with !! by almost every method, including
     * onResume and onDestroy. Any new entry point must therefore run after that assignment.
     */
    @JvmField
    var presenter: FamilyGroupListPresenter? = null
    /**
     * Assigned once in applyStatusBarStyle from isFamilyCareApp and never replaced, not even when
     * onNewIntent re-parses a different intent.
     */
    @JvmField
    var contentDelegate: ContentDelegate? = null
    /**
     * Defaults to 0, and hasJumpSource treats 0 as a source. Only a negative value, such as the -9
     * that parseIntent sets for the launcher entry, makes hasJumpSource false.
     */
    var jumpFrom = 0
    /**
     * Read from the "hasFamilyGroup" serializable extra. It supplies the random number for phone
     * invites and is passed to InviteMemberActivity. It may stay null when the starter passes no
     * group.
     */
    var familyGroup: HasFamilyGroup? = null
    /**
     * Selects the birthday notice in play: 0 looks for the notice whose remainder days is "5", and
     * 1 looks for the one with "10". onCommonNegativeClick also uses it directly as a list
     * position into getBirthdayNotices.
     */
    var noticeIndex = 0
    /**
     * Kept so that a new message replaces the text of the visible toast instead of queuing a
     * second toast.
     */
    var toast2: Toast? = null
    /**
     * Birthday string taken from the deep-link JSON. createBirthdaySchedule compares it with each
     * member's formatted birthday.
     */
    var birthdayDate: String? = null
    /**
     * Open ids parsed from the deep-link JSON. refreshData2 hands them to the presenter before
     * requesting event notices, and createBirthdaySchedule matches members against them.
     */
    @JvmField
    var birthdayMemberOpenIds: List<String>? = null
    /**
     * Value 4 removes the toolbar navigation icon. parseIntent forces 4 when the launcher detail
     * source is present.
     */
    var pageFrom = 0
    /**
     * Chooses the invite type passed to the invite screens: 4 when true and 1 otherwise. Only
     * showInviteSelectDialog sets it.
     */
    var isSoloGroup = false
    @JvmField
    var hasLoadedOnce = false

    /**
     * Bound to the main handler, so scan results are delivered on the UI thread. The same instance
     * goes both to the direct scanner launch and to the camera-permission callback, so either path
     * ends here.
     */
    val codeResultReceiver: ResultReceiver =
        object : ResultReceiver(MainHandlerHolder.getMainHandler()) {
            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                super.onReceiveResult(resultCode, resultData)
                // Any other result code, or a missing bundle, is ignored without feedback.
                if (resultCode == Activity.RESULT_OK && resultData != null) {
                    val codeValue = resultData.getString("code_value")
                    androidx.viewpager2.adapter.LogHelpers.logValue(
                        "onActivityResult()=",
                        codeValue,
                        "FamilyGroupListActivity"
                    )
                    val activity = this@FamilyGroupListActivity
                    // Reads isSoloGroup at delivery time, so the type reflects the last invite
                    // dialog opened. For example, a solo group with a non -1 invite type sends 4.
                    InviteMemberCommitActivity.launchFromScan(
                        if (activity.isSoloGroup) 4 else 1,
                        activity, codeValue
                    )
                }
            }
        }

    /**
     * Opens url as a VIEW intent, restricted to pkgName when one is given. If anything in parsing
     * or launching throws, the catch falls back to installing or locating the package instead.
     */
    fun openDeepLink(activity: FamilyGroupListActivity, url: String?, pkgName: String?) {
        try {
            val uri = Uri.parse(url).buildUpon().build()
            val intent = Intent("android.intent.action.VIEW")
            if (!TextUtils.isEmpty(pkgName)) {
                intent.setPackage(pkgName)
            }
            // Starts the target in a new task and clears any existing activities in that task, so
            // the target opens at its root.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.setData(uri)
            activity.startActivity(intent)
        } catch (e: Exception) {
            VLog.e(TAG, "", e)
            // The fallback depends on the package: the family-care package gets its dedicated
            // install helper, and any other package, including null, is sent to the app-store
            // helper.
            if (FAMILYCARE_PKG == pkgName) {
                FunctionUtils.installFamilyCare(this)
            } else {
                FunctionUtils.jumpToAppStoreByPackage(this, pkgName)
            }
        }
    }

    /**
     * Re-requests everything the screen shows: group, message count, cloud, health, find-phone
     * state, guide page, recommendations, event notices and name-creation config. It runs on every
     * onResume and after a successful or 101 result for request code 1, so each call here adds to
     * the network traffic of every return to the screen.
     */
    fun refreshData2() {
        this.presenter!!.requestFamilyGroup5()
        this.presenter!!.requestDealMsgCount2()
        this.presenter!!.requestFamilyCloudInfo()
        this.presenter!!.requestHealthCareInfo()
        this.presenter!!.requestFindPhoneState()
        // The learn-more switch is fetched only on tablets. Phones never request this key.
        if (FunctionUtils.isTablet()) {
            AccountConfig.getInstance().requestConfigInfo2(
                "switch.pad.familyGroup.learnMore",
                FamilyGroupListConfigListener(this.presenter!!)
            )
        }
        this.presenter!!.requestEventsGuidPage()
        // Null-checked, unlike most uses, although applyStatusBarStyle always assigns the delegate
        // before the first onResume.
        if (contentDelegate != null) {
            contentDelegate!!.refreshRecommend()
        }
        // The immediate branch needs both no jump source (jumpFrom < 0) and a known group. With
        // the default jumpFrom of 0, the delayed branch runs.
        if (!this.hasJumpSource() && familyGroup != null) {
            this.presenter!!.requestEventsNotify()
        } else {
            // The 300 ms delay lets the birthday open ids from the deep link be copied into the
            // presenter before notices are requested. If none were parsed, the presenter's
            // existing ids stay in place.
            MainHandlerHolder.getMainHandler()
                .postDelayed(object : SafeRunnable() {
                    override fun safeRun() {
                        val openIds = birthdayMemberOpenIds
                        if (openIds != null) {
                            presenter!!.birthdayNoticeOpenids = openIds
                        }
                        presenter!!.requestEventsNotify()
                    }
                }, 300L)
        }
        // The callback receives the presenter, so the config answer is applied there rather than
        // in this activity.
        AccountConfig.getInstance().requestConfigInfo2(
            "family.group.show.vivoname.create",
            FamilyGroupListConfigCallback(this.presenter!!)
        )
        // Both fetches are static calls on InviteMemberRecommendPresenter, so they do not depend
        // on the SharedContent delegate existing.
        InviteMemberRecommendPresenter.fetchInviteChannel()
        InviteMemberRecommendPresenter.fetchWechatShareInfo()
    }

    /**
     * Builds the toolbar action for the recommendation settings screen, or handles the first menu
     * item instead when pinned shortcuts are unavailable and accountRole is non-zero. accountRole
     * is also forwarded to the settings screen.
     */
    @SuppressLint("RestrictedApi")
    fun setupToolbarMenu(accountRole: Int) {
        // The family-care entry gets no toolbar menu changes at all.
        if (this.isFamilyCareApp) {
            return
        }
        if (this.toolbar != null) {
            // True below API 26, where ShortcutManager pinning does not exist, or when the system
            // reports that pinning is unsupported.
            val pinUnsupported = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) true
            else !this.getSystemService(ShortcutManager::class.java).isRequestPinShortcutSupported()
            // Example: on API 25 with accountRole 2 this branch runs. With accountRole 0, the
            // setting action is added even when pinning is unsupported.
            if (pinUnsupported && accountRole != 0) {
                val toolbar: VToolbar = this.toolbar!!
                val menuItem0 = toolbar.l(0)
                if (menuItem0 != null) {
                    toolbar.F(menuItem0.itemId)
                }
            } else {
                // The id returned for the setting drawable is used to look up its view, so the
                // view can be given the settings title as its accessibility description.
                val settingId = this.toolbar!!.e(R.drawable.recommen_setting_svg)
                val toolbar: VToolbar = this.toolbar!!
                val itemView = toolbar.u(settingId)
                if (itemView != null) {
                    itemView.setContentDescription(this.getString(R.string.recommend_setting_title))
                }
                this.toolbar!!.setMenuItemClickListener(object : VToolbarInternal.e_2 {
                    @SuppressLint("RestrictedApi")
                    override fun a(item: menu.MenuItemImpl?): Boolean {
                        val activity = this@FamilyGroupListActivity
                        // A rapid repeat click is reported as handled (true), so the toolbar takes
                        // no other action for it.
                        if (!FunctionUtils.isNotRapidClick()) {
                            return true
                        }
                        // 埋点
                        val presenter = activity.presenter!!
                        CommonUtils.logByMode("FamilyGroupListPresenter", "reportRecommendSettingClick")
                        // Reporting is skipped when the presenter has no attached view, because
                        // the report parameters come from that view.
                        if (presenter.view != null) {
                            val map = presenter.view.getReportParams()
                            ReportSingleton.getInstance()
                            ReportHelper.reportTraceEvent(
                                true,
                                ReportConstants.ENTER_RECOMMEND_SETTING_CLICK, map
                            )
                        }
                        // The solo flag is read from presenter data at click time, not from the
                        // activity's isSoloGroup field.
                        val isSoloGroup = activity.presenter!!.data.isSoloFamilyGroup()
                        val intent = Intent(
                            activity,
                            FamilyRecommendSettingActivity::class.java
                        )
                        intent.putExtra("isSoloGroup", isSoloGroup)
                        intent.putExtra("accountRole", accountRole)
                        activity.startActivity(intent)
                        return true
                    }
                })
            }
        }
    }

    /**
     * Null-safe, because the toolbar may not exist when the delegate calls this from initToolbar.
     */
    fun setToolbarVisibility(visibility: Int) {
        if (this.toolbar != null) {
            this.toolbar!!.setVisibility(visibility)
        }
    }

    /**
     * Shows tips in the single shared toast. result is used as the Toast duration, and only when
     * the toast is first created.
     */
    override fun showResultCode(result: Int, tips: String?) {
        if (this.toast2 != null) {
            this.toast2!!.setText(tips)
        } else {
            // Later calls keep the duration of the first call. For example, a first LENGTH_LONG
            // call leaves every later toast long.
            this.toast2 = Toast.makeText(this, tips, result)
        }
        toast2!!.show()
    }

    /**
     * Builds the birthday schedule prompt from the presenter's notices and shows it under the
     * given tag. Choosing the notice for two or more notices depends on noticeIndex and on each
     * notice's schedule status.
     */
    fun showBirthdayScheduleDialog(tag: String) {
        CommonUtils.logByMode(TAG, "showConfirmDialog")
        if (CollectionUtils.isEmpty(getBirthdayNotices())) {
            return
        }
        val title: String = this.getString(R.string.create_family_schendle)
        var message: String?
        if (getBirthdayNotices()!!.size == 1) {
            message = getBirthdayNotices()!![0].getTips()
        } else {
            message = ""
            // Trace for notices [remainder "5" with status 1, remainder "10" with status 2] and
            // noticeIndex 0: the first notice sets noticeIndex to 1 and is skipped, and the second
            // then matches, so the message is the "10" notice's tips. The result depends on the
            // list order.
            for (birthdayNotices in getBirthdayNotices()!!) {
                if (this.noticeIndex == 0 && birthdayNotices.getRemainderDays().equals("5")) {
                    if (ScheduleHelper.scheduleStatus(
                            birthdayNotices.getBirthDay(), birthdayNotices.getOpenids()
                        ) != 2
                    ) {
                        this.noticeIndex = 1
                        continue
                    }
                    message = birthdayNotices.getTips()
                    continue
                }
                if (this.noticeIndex == 1 && birthdayNotices.getRemainderDays().equals("10") &&
                    ScheduleHelper.scheduleStatus(
                        birthdayNotices.getBirthDay(), birthdayNotices.getOpenids()
                    ) == 2
                ) {
                    message = birthdayNotices.getTips()
                }
            }
        }
        // When no notice qualified, the message stays empty, no dialog appears and no exposure is
        // reported.
        if (!TextUtils.isEmpty(message)) {
            val rightButton: String = this.getString(R.string.to_create_schendle)
            val leftButton: String = this.resources.getString(R.string.cancle)
            // Setting callback to this routes both buttons to onCommonPositiveClick and
            // onCommonNegativeClick with the same tag, which is how the two dialog tags are told
            // apart.
            DialogHelper.showAlertDialog(
                this, getDialogFragmentManager(), tag, title, message,
                rightButton, leftButton, false
            ).callback = this
            if (this.presenter!!.view != null) {
                val params = this.presenter!!.view.getReportParams()
                ReportHelper.reportTraceEvent(
                    true,
                    ReportConstants.EXPOSURE_CREATE_BIRTHDAY_SCHEDULE_DIALOG, params
                )
            }
        }
    }

    /**
     * Opens the invite chooser. Type -1 maps to source "1" and any other type maps to "4".
     */
    fun showInviteSelectDialog(inviteType: Int) {
        InviteSelectDialog.newInstance(
            this, getDialogFragmentManager(),
            if (inviteType == -1) "1" else "4",
            presenter!!.data.isSoloFamilyGroup(), inviteType, this.isFamilyCareApp
        ).listener = this
        // Solo only when the group is solo and inviteType is not -1. For example, a solo group
        // opened with -1 yields false, so later launches use type 1.
        isSoloGroup = presenter!!.data.isSoloFamilyGroup() && inviteType != -1
    }

    /**
     * Reveals the list that applyStatusBarStyle hid while loading, then dismisses the delayed
     * loading indicator.
     */
    fun showContent() {
        contentDelegate!!.showMemberList()
        sendDismissMessage()
    }

    /**
     * Pushes fresh presenter lists into the delegate. FamilyListContent ignores the
     * shared-service, care and know-more calls because it keeps the base no-op versions.
     */
    fun updateMemberContent(
        memberList: ArrayList<Any?>?,
        sharedServiceList: ArrayList<Any?>?,
        familyCareList: ArrayList<Any?>?,
        showKnowMore: Boolean
    ) {
        contentDelegate!!.updateMemberList(memberList)
        contentDelegate!!.updateSharedServiceContent(sharedServiceList)
        contentDelegate!!.updateFamilyCareContent(familyCareList)
        // Runs after the member update, so a recommendation list cached before group data existed
        // is replayed once now that the data may be present.
        contentDelegate!!.applyPendingRecommend()
        // The know-more link is forced hidden when all three lists are empty, whatever
        // showKnowMore says.
        if (CollectionUtils.isEmpty(memberList) && CollectionUtils.isEmpty(sharedServiceList) &&
            CollectionUtils.isEmpty(familyCareList)
        ) {
            contentDelegate!!.showKnowMore(false)
        } else {
            contentDelegate!!.showKnowMore(showKnowMore)
        }
    }

    /**
     * The invite dialog's done callback leads straight into the child-account creation flow.
     */
    override fun onInviteDone() {
        openCreateChild()
    }

    /**
     * The layout must be set here so that the toolbar and ViewStubs exist when applyStatusBarStyle
     * runs.
     */
    override fun onBeforeToolbarSetup(bundle: Bundle?) {
        VLog.i(TAG, "onActivityCreate()...")
        setContentView(R.layout.family_group_list_activity)
    }

    /**
     * Used as the view setup point: it parses the intent, creates the presenter and delegate,
     * inflates the delegate's stub and loads cached group data. It runs after super so that the
     * status bar and toolbar are already configured.
     */
    override fun applyStatusBarStyle() {
        super.applyStatusBarStyle()
        // Must come before choosing the delegate, because isFamilyCareApp reads jumpFrom, which
        // parseIntent sets.
        parseIntent(this.getIntent())
        CommonUtils.logByMode(TAG, "------ initView() ------")

        // The presenter and delegate are created before the login check, so onResume and
        // onDestroy, which dereference presenter with !!, find it set even when the launcher path
        // returns early.
        this.presenter = FamilyGroupListPresenter(this, this.loginPkgName, this.pageFrom)
        contentDelegate = if (this.isFamilyCareApp) FamilyListContent() else SharedContent()
        // Each delegate names its own ViewStub, so only one of the two layouts is ever inflated.
        contentDelegate!!.initView(findViewById<ViewStub>(contentDelegate!!.getStubId()).inflate())

        // Logged-out users and non-main users are sent to the launcher, and toolbar and list setup
        // are skipped.
        if (!BBKAccountManager.getInstance().isLogin || !FunctionUtils.isMainUser()) {
            this.jumpToLauncher()
            return
        }

        if (this.isAllPermissionGranted) {
            super.onCancel2()
        }
        contentDelegate!!.initToolbar()
        // In split mode on a large screen, entered from the settings package with a jump source,
        // the back icon is removed, since the screen sits in a pane.
        if (FunctionUtils.isInSplitMode(this) && FunctionUtils.isLargeScreen(this) &&
            "com.android.settings" == this.loginPkgName
        ) {
            if (this.hasJumpSource()) {
                toolbar!!.setNavigationIcon(0)
            }
        }
        // The launcher-detail entry (pageFrom 4) also has no back icon.
        if (pageFrom == 4) {
            toolbar!!.setNavigationIcon(0)
        }
        // When the presenter has no cached group to render, the list stays hidden and a delayed
        // loader shows until showContent runs.
        if (!this.presenter!!.refreshGroupView()) {
            contentDelegate!!.hideMemberList()
            showLoadingDelayed()
        }
    }

    /**
     * Returns the presenter's pendingItems list itself, not a copy, after filling it with one card
     * per opened and supported family benefit.
     */
    override fun getMemberList(): List<RangeItem> {
        val familyGroup1 = presenter!!.data.getHasFamilyGroup()
        val result = presenter!!.pendingItems
        // Without a group, or with an empty benefit list, pendingItems is returned as is, so cards
        // built on an earlier call remain.
        if (familyGroup1 == null) {
            return result
        }
        val familyBenefits = familyGroup1.getFamilyBenefits()
        if (CollectionUtils.isEmpty(familyBenefits)) {
            return result
        }
        /* 分享相册*/
        var showPhoto = false
        /* 云服务*/
        var showCloud = false
        /* 儿童守护*/
        var showChildGuard = false
        /* 健康服务*/
        var showHealth = false
        /* 远程协助*/
        var showRemote = false
        /* 位置共享*/
        var showLocationShare = false
        /* 网络安全事件*/
        var showNetworkSecurityEvent = false
        /* 共享生日提醒*/
        var showBirthdayRemind = false

        familyBenefits!!.forEach { bean ->
            val benefitCode = bean.getBenefitCode()
            // Any status other than 0 counts as opened. Most codes also need a device capability
            // check, and health and remote are also excluded on tablets.
            val isOpened = bean.getBenefitStatus() != 0  // 该服务是否为开通状态
            when (benefitCode) {
                "Cloud" -> showCloud =
                    isOpened && CloudAccountHelper.isSupportShareCloudSpace(BaseLib.getContext())

                "Child" -> showChildGuard = isOpened

                "Health" -> showHealth =
                    isOpened && SystemUtils2.isHealthCareSupported(BaseLib.getContext()) && !FunctionUtils.isTablet()

                "Photos" -> showPhoto =
                    isOpened && GeneralUtils.isSharePhotoSupported(BaseLib.getContext())

                "Remote" -> showRemote =
                    isOpened && DisplayHelper.isRemoteAssistantFamilySupported(BaseLib.getContext()) && !FunctionUtils.isTablet()

                "Location" -> showLocationShare =
                    isOpened && FindPhoneHelper.isSupportShareLocation(
                        BaseLib.getContext()
                    )

                "SecurityEvent" -> showNetworkSecurityEvent =
                    isOpened && FunctionUtils.hasSecurityEvent(BaseLib.getContext())

                "Birthday" -> showBirthdayRemind = isOpened
            }
            // The list is cleared and rebuilt after each benefit, using flags gathered so far.
            // After the last benefit it holds every enabled card in a fixed order: location,
            // remote, photos, child guard, security event, cloud, health, birthday. This order
            // does not follow the server order.
            result.clear()
            if (showLocationShare) {
                result.add(
                    RangeItem(
                        R.string.invite_dialog_shared_location,
                        7,
                        R.drawable.family_card_location,
                        R.string.family_shared_location_guid
                    )
                )
            }

            if (showRemote) {
                result.add(
                    RangeItem(
                        R.string.invite_dialog_remote_assistant,
                        4,
                        R.drawable.family_card_remote,
                        R.string.family_tips_remote_assistant
                    )
                )
            }

            if (showPhoto) {
                result.add(
                    RangeItem(
                        R.string.invite_dialog_photos,
                        1,
                        R.drawable.family_card_photos,
                        R.string.share_photo_guide_title
                    )
                )
            }

            if (showChildGuard) {
                result.add(
                    RangeItem(
                        R.string.invite_dialog_child_guard,
                        5,
                        R.drawable.family_card_child_guard,
                        R.string.child_guard_guide_title
                    )
                )
            }

            if (showNetworkSecurityEvent) {
                result.add(
                    RangeItem(
                        R.string.invite_family_dialog_security,
                        6,
                        R.drawable.family_card_security_event,
                        R.string.security_event_tips
                    )
                )
            }

            if (showCloud) {
                result.add(
                    RangeItem(
                        R.string.invite_dialog_cloud_desc,
                        2,
                        R.drawable.family_card_cloud,
                        R.string.invite_dialog_cloud_title
                    )
                )
            }

            if (showHealth) {
                result.add(
                    RangeItem(
                        R.string.invite_dialog_health_care,
                        3,
                        R.drawable.family_card_health,
                        R.string.health_care_tips
                    )
                )
            }

            if (showBirthdayRemind) {
                result.add(
                    RangeItem(
                        R.string.family_share_birthday_guide_tips,
                        8,
                        R.drawable.family_card_birthday_remind,
                        R.string.family_share_birthday_guide_title
                    )
                )
            }
        }

        return result
    }

    /**
     * Opens the scanner directly when camera permission is held. Otherwise it requests the
     * permission with request code 11, and the callback carries the same receiver so the scan can
     * continue after the grant.
     */
    override fun onScanCodeClick() {
        if (PermissionsHelper.hasPermission("android.permission.CAMERA")) {
            ScanQrNavigator.openScanQrCode(this, this.codeResultReceiver)
        } else {
            this.requestPermission("android.permission.CAMERA", 11, CameraPermissionCallback(this, this.codeResultReceiver))
        }
    }

    /**
     * The close transition is applied after super.finish so that it overrides the default exit
     * animation.
     */
    override fun finish() {
        super.finish()
        ActivityUtils.overrideCloseTransition(this)
    }

    /**
     * After contact permission is granted, opens the system contact picker. The chosen contact
     * comes back under request code 11003.
     */
    override fun onContactPermissionAllow() {
        super.onContactPermissionAllow()
        startActivityForResult(
            Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI),
            11003
        )
    }

    /**
     * Uses the solo flag from the last invite dialog: 4 when solo, otherwise 1.
     */
    override fun onCreateChildClick() {
        InviteMemberActivity.startForResult(this, familyGroup, if (this.isSoloGroup) 4 else 1)
    }

    /**
     * Dispatches on request code: 1 refreshes, 2 handles leaving or account removal, 4 refreshes
     * one member, 100 continues child creation after phone binding, and 11003 invites a picked
     * contact. Unknown codes are only logged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        androidx.appcompat.widget.RequestParamTextHelpers.logTwoValues(
            requestCode, resultCode,
            "onActivityResult requestCode=", ", resultCode=",
            "FamilyGroupListActivity"
        )
        // Extras are read through SecureIntent instead of the raw Intent. A null data intent gives
        // a null wrapper, which the request-code 2 branch treats as a plain finish.
        val secureIntent = if (data != null) SecureIntent(data) else null
        if (requestCode == 1) {
            // Both RESULT_OK and the custom code 101 trigger a full refresh. Other codes, such as
            // RESULT_CANCELED, leave the screen as it is.
            if (resultCode == Activity.RESULT_OK || resultCode == 101) {
                refreshData2()
            }
        } else if (requestCode == 2) {
            if (resultCode == Activity.RESULT_CANCELED) {
                if (secureIntent != null) {
                    // A missing extra reads as false, so the screen just finishes.
                    val accountIsRemoved = secureIntent.getBooleanExtra("accountIsRemoved", false)
                    AccountDialogUtils.logInfoWithFlag(
                        "accountRemoved=",
                        "FamilyGroupListActivity",
                        accountIsRemoved
                    )
                    if (accountIsRemoved) {
                        // When the account was removed, every activity in the stack is finished
                        // first, then the launcher is opened with a left-to-right transition.
                        ActivityStack.getInstance().finishAll()
                        ARouterWrapper.buildPostcard(
                            this@FamilyGroupListActivity,
                            "/app/LauncherActivity"
                        ).navigation(this@FamilyGroupListActivity)
                        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right)
                    } else {
                        finish()
                    }
                } else {
                    finish()
                }
            }
        } else if (requestCode == 4) {
            if (resultCode == Activity.RESULT_OK) {
                // The selected member may be null, in which case an empty open id is sent. The
                // group is re-requested afterwards either way.
                val bean: FamilyMemDetailsRspBean? = presenter!!.selectedMember
                val openId = if (bean != null) bean.getOpenid() else ""
                /* 仅刷新列表数据*/presenter!!.requestVideData(openId, "refreshOnly")
                presenter!!.requestFamilyGroup5()
            }
        } else if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                // Same branching as openCreateChild after a phone number is present:
                // pendingRefresh chooses the by-phone flow, otherwise the guide screen.
                if (presenter!!.pendingRefresh) {
                    val intent = Intent(this, CreateChildByPhoneActivity::class.java)
                    intent.putExtra("isLaunchFamilyListAfterSuccess", true)
                    intent.putExtra("fromExternalApp", false)
                    intent.putExtra("deviceInfo", "")
                    startActivity(intent)
                } else {
                    val intent = Intent(this, CreateChildGuideActivity::class.java)
                    intent.putExtra("familyGroup", null as Serializable?)
                    intent.putExtra("fromExternalApp", false)
                    startActivity(intent)
                }
            }
        } else if (requestCode == 11003) {
            if (resultCode == Activity.RESULT_OK) {
                // An OK result without data cannot identify a contact, so an error layout is shown
                // instead of launching the invite.
                if (data == null) {
                    this.setLayoutMode(R.string.get_contact_error, 0)
                    return
                }
                // An empty random number is sent when no group arrived with the intent.
                val randomNum = if (familyGroup != null) familyGroup!!.getRandomNum() else ""
                InviteMemberCommitActivity.launchFromInvitePhone(
                    this,
                    if (isSoloGroup) 4 else 1,
                    data,
                    randomNum
                )
            }
        }
    }

    /**
     * Lets the delegate rebuild its grids and rebind its adapters for the new screen size.
     * FamilyListContent does nothing here.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        contentDelegate?.onConfigChanged()
    }

    /**
     * The presenter receives the dying activity. SharedContent's release then drops its
     * recommendation presenter's page and view references.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter!!.initViewIfPresent(this)
        contentDelegate?.release()
    }

    /**
     * Only fields are re-parsed. The delegate chosen at creation stays, and refreshData2 in the
     * following onResume picks up the new values.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        this.parseIntent(intent)
    }

    /**
     * Every return to the foreground triggers a full refresh, including returns from the screens
     * this activity launched.
     */
    override fun onResume() {
        super.onResume()
        refreshData2()
    }

    /**
     * Creates a birthday schedule from deep-link data. It finds the member whose open id is listed
     * and whose formatted birthday equals birthdayDate, then either toasts a failure or an
     * existing schedule, or starts the creation.
     */
    fun createBirthdaySchedule() {
        val openIds: List<String>? = birthdayMemberOpenIds
        val familyGroupRsp = this.presenter!!.groupRsp
        val date = birthdayDate
        var nextBirthdayItem: FamilyGroupRspBean.BirthdayNotices? = null
        if (familyGroupRsp != null && !CollectionUtils.isEmpty(openIds) &&
            !CollectionUtils.isEmpty(familyGroupRsp.getFamilyGroupList())
        ) {
            /* 通过openid和date获取familyMemberDetails中要创建日程的成员*/
            for (bean in familyGroupRsp.getFamilyGroupList()) {
                // break exits only the open-id loop, so a later matching member in the outer loop
                // replaces nextBirthdayItem. Each candidate carries the whole openIds list, not
                // just its own id.
                for (openId in openIds!!) {
                    if (bean.getOpenid().equals(openId) && !StringUtils.isEmpty(bean.getBorn()) &&
                        ScheduleHelper.formatBirthday(bean.getShowBirthdayType(), bean.getBorn()).equals(date)
                    ) {
                        nextBirthdayItem = FamilyGroupRspBean.BirthdayNotices()
                        nextBirthdayItem.setOpenids(openIds)
                        nextBirthdayItem.setCallName(
                            if (!TextUtils.isEmpty(bean.getAccountRemark())) bean.getAccountRemark()
                            else bean.getNickname()
                        )
                        nextBirthdayItem.setBirthDay(ScheduleHelper.formatBirthday(bean.getShowBirthdayType(), bean.getBorn()))
                        break
                    }
                }
            }
        }

        // Three outcomes: no match gives the account-exception toast, schedule status 1 gives the
        // already-exists toast, and anything else creates the schedule and reports it with
        // schedule_from "1".
        if (nextBirthdayItem == null) {
            this.showResultCode(
                Toast.LENGTH_LONG,
                this.getString(R.string.family_account_exception)
            )
        } else if (ScheduleHelper.scheduleStatus(
                nextBirthdayItem.getBirthDay(),
                nextBirthdayItem.getOpenids()
            ) == 1
        ) {
            // 去创建的成员 openId+name 都是已经创建过日程的成员
            this.showResultCode(
                Toast.LENGTH_LONG,
                this.getString(R.string.birthday_schedule_already_exists)
            )
        } else {
            // fetchContactNames queues the creation tasks on a background executor. The preference
            // writes and the success toast below do not wait for those tasks.
            fetchContactNames(nextBirthdayItem)
            // Stores the comma-joined open ids under a key derived from the birthday. For example,
            // ids [a, b] are stored as "a,b".
            AccountPreferencesHelper.putUserString(
                "schedule_table_openid_num_" + ScheduleHelper.getScheduleKey(nextBirthdayItem.getBirthDay()),
                TextUtils.join(",", nextBirthdayItem.getOpenids())
            )
            val userOpenId = nextBirthdayItem.getBirthDay()
            if (!StringUtils.isEmpty(userOpenId)) {
                ScheduleHelper.recordOpenId(
                    "record_login_user_create_schedule",
                    userOpenId
                )
            }
            /* 前端显示创建成功*/
            this.showResultCode(
                Toast.LENGTH_LONG,
                this.getString(R.string.schedule_created_successfully)
            )
            if (this.presenter!!.view != null) {
                val map = this.presenter!!.view.getReportParams()
                map.put("schedule_from", "1")
                ReportHelper.reportTraceEvent(
                    true,
                    ReportConstants.EXPOSURE_CREATE_BIRTHDAY_SCHEDULE_SUCCESS, map
                )
            }
            // The creation follow-up runs 500 ms later on the main thread, after the success
            // toast.
            MainHandlerHolder.getMainHandler()
                .postDelayed(ScheduleCreatedRunnable(this@FamilyGroupListActivity), 500L)
        }
    }

    /**
     * Positive-button path: picks the current notice, creates its schedule and may chain a second
     * prompt. It reports with schedule_from "2" and always toasts success once a notice was found.
     */
    fun createScheduleDirectly() {
        CommonUtils.logByMode(TAG, "clickToCreateSchedule")
        if (CollectionUtils.isEmpty(getBirthdayNotices())) {
            return
        }
        var nextBirthdayItem: FamilyGroupRspBean.BirthdayNotices? = null
        // With several notices, noticeIndex 0 takes the first notice with remainder "5", and 1
        // takes the first with remainder "10". If none matches, the method returns without
        // creating anything.
        if (getBirthdayNotices()!!.size != 1) {
            for (notices in getBirthdayNotices()!!) {
                if ((this.noticeIndex == 0 && notices.getRemainderDays().equals("5")) ||
                    (this.noticeIndex == 1 && notices.getRemainderDays().equals("10"))
                ) {
                    nextBirthdayItem = notices
                    break
                }
            }
        } else {
            nextBirthdayItem = getBirthdayNotices()!![0]
        }
        if (nextBirthdayItem == null) {
            return
        }
        fetchContactNames(nextBirthdayItem)
        AccountPreferencesHelper.putUserString(
            "schedule_table_openid_num_" + ScheduleHelper.getScheduleKey(nextBirthdayItem.getBirthDay()),
            TextUtils.join(",", nextBirthdayItem.getOpenids())
        )
        val userOpenId = nextBirthdayItem.getBirthDay()
        if (!StringUtils.isEmpty(userOpenId)) {
            ScheduleHelper.recordOpenId(
                "record_login_user_create_schedule",
                userOpenId
            )
        }
        /* 是否还需要创建下次的提示*/
        if (!CollectionUtils.isEmpty(getBirthdayNotices()) && getBirthdayNotices()!!.size > 1 &&
            ScheduleHelper.shouldScheduleBirthday(getBirthdayNotices())
        ) {
            // Switching to index 1 before showing the second dialog makes both its message and a
            // later positive click target the "10" notice.
            this.noticeIndex = 1
            this.showBirthdayScheduleDialog(TAG_DIALOG_CREATE_SEC_BIRTHDAY_SCHEDULE)
        }
        MainHandlerHolder.getMainHandler()
            .postDelayed(ScheduleCreatedRunnable(this@FamilyGroupListActivity), 500L)
        if (this.presenter!!.view != null) {
            val map = this.presenter!!.view.getReportParams()
            map.put("schedule_from", "2")
            ReportHelper.reportTraceEvent(
                true,
                ReportConstants.EXPOSURE_CREATE_BIRTHDAY_SCHEDULE_SUCCESS, map
            )
        }
        /* 前端显示创建成功*/
        this.showResultCode(
            Toast.LENGTH_LONG,
            this.getString(R.string.schedule_created_successfully)
        )
    }

    /**
     * 获取源生生日日程的标题和描述并存入map中
     *
     * @param nextBirthdayItem 中包含所有要创建日程的成员的openid和生日日期
     */
    fun fetchContactNames(nextBirthdayItem: FamilyGroupRspBean.BirthdayNotices?) { /* 若没有符合的成员，直接返回*/
        // Creates one calendar schedule per distinct birthday among the notice's members. An empty
        // notice or a missing member list returns without creating anything.
        if (nextBirthdayItem == null || CollectionUtils.isEmpty(nextBirthdayItem.getOpenids())) {
            return
        }
        /* 比对传入的openid和FamilyMember表，返回需要新建日程的成员*/
        val familyGroupRsp = this.presenter!!.groupRsp
        // The presenter's group response is required, because names and birthday types come from
        // its member list.
        if (familyGroupRsp == null ||
            CollectionUtils.isEmpty(familyGroupRsp.getFamilyGroupList())
        ) {
            return
        }
        /* 将他们的内容存在一个MAP中*/
        val familyMemberDetails = HashMap<String?, String?>()
        // Groups display names by birth value, using the remark when set and the nickname
        // otherwise. Example: members A and B who share one birth value produce a single entry
        // "A,B", so they get one combined schedule.
        for (bean in this.presenter!!.groupRsp.getFamilyGroupList()) {
            if (nextBirthdayItem.getOpenids().contains(bean.getOpenid())) {
                val key: String? = bean.getBorn()
                val value =
                    if (!StringUtils.isEmpty(bean.getAccountRemark())) bean.getAccountRemark() else bean.getNickname()
                if (familyMemberDetails.containsKey(key)) {
                    val oldValue = familyMemberDetails.get(key)
                    familyMemberDetails.put(key, "$oldValue,$value")
                } else {
                    familyMemberDetails.put(key, value)
                }
            }
        }
        /* 遍历familyMemberDetails，一个昵称对应创建一个日程*/
        val countingCreate = HashSet<String?>()
        // For each non-empty birth value, the first member with that value supplies the birthday
        // type. countingCreate ensures only one task is submitted per value even when several
        // members match.
        for ((key, contactName) in familyMemberDetails) {
            if (!StringUtils.isEmpty(key)) {
                for (bean in this.presenter!!.groupRsp.getFamilyGroupList()) {
                    if (countingCreate.contains(key) || !key!!.equals(bean.getBorn())) {
                        continue
                    }
                    val birthdayType = bean.getShowBirthdayType()
                    ThreadPools.getCachedExecutor().execute(
                        CreateScheduleTask(
                            this@FamilyGroupListActivity,
                            contactName, key, birthdayType,
                            androidx.constraintlayout.core.parser.AuthInfoTextHelpers()
                        )
                    )
                    countingCreate.add(key)
                }
            }
        }
    }

    /**
     * Returns null rather than an empty list when there is no response or no notices, so callers
     * test with CollectionUtils.isEmpty before using !!.
     */
    fun getBirthdayNotices(): List<FamilyGroupRspBean.BirthdayNotices>? {
        val familyGroupRsp = this.presenter!!.groupRsp
        if (familyGroupRsp != null && !CollectionUtils.isEmpty(familyGroupRsp.getBirthdayNotices())) {
            return this.presenter!!.groupRsp.getBirthdayNotices()
        }
        return null
    }

    /**
     * Fills jumpFrom, familyGroup and pageFrom from extras, then the birthday fields from an
     * optional birthdaydata query parameter.
     */
    fun parseIntent(intent: Intent?) {
        if (intent == null) {
            return
        }
        try {
            /* 有extra的情况*/this.readIntentExtras()
            // Extras are read as they are on every call. A missing jumpFrom or pageFrom resets the
            // field to 0, and a missing group resets familyGroup to null.
            this.jumpFrom = intent.getIntExtra("jumpFrom", 0)
            this.familyGroup =
                intent.getSerializableExtra("hasFamilyGroup") as HasFamilyGroup?
            this.pageFrom = intent.getIntExtra("pageFrom", 0)
            // The launcher-detail source overrides both values: pageFrom 4 hides the back icon,
            // and jumpFrom -9 makes hasJumpSource, and with it isFamilyCareApp, false.
            if ("com.evmerel.account.familygroup.launcher" == this.fromDetail) {
                this.pageFrom = 4
                this.jumpFrom = -9
            }
            // Without data, or with an empty birthdaydata parameter, the birthday fields keep
            // their previous values.
            val uri = intent.getData()
            if (uri != null) {
                val gson = Gson()
                val birthdayData = uri.getQueryParameter("birthdaydata")
                if (StringUtils.isEmpty(birthdayData)) {
                    return
                }
                // The parameter is URL-decoded, then parsed as JSON with
                // birthdayFamilyMemberOpenids as a JSON array string and birthday as a string. Any
                // missing key throws into the catch below.
                val data = URLDecoder.decode(birthdayData, "UTF-8")
                val json = JSONObject(data)
                val openIds = json.getString("birthdayFamilyMemberOpenids")
                this.birthdayDate = json.getString("birthday")
                json.getString("type").equals("1")
                // Gson needs the TypeToken subclass to keep the ArrayList<String> element type at
                // runtime.
                this.birthdayMemberOpenIds =
                    gson.fromJson<ArrayList<String>>(
                        openIds,
                        BirthdayIdListType().type
                    )
            }
        } catch (e: Exception) {
            // A failure partway through is only logged. Fields assigned before the failure, such
            // as birthdayDate, keep their new values.
            VLog.e(TAG, "", e)
        }
    }

    /**
     * True only when there is a jump source and the login package is the family-care package.
     * Example: jumpFrom -9 gives false whatever the package is.
     */
    val isFamilyCareApp: Boolean
        get() = this.hasJumpSource() && FAMILYCARE_PKG == this.loginPkgName

    /**
     * Handles the positive button of both birthday dialogs. Permission is requested when any
     * schedule permission is denied. Only when all are granted does creation go ahead directly.
     */
    override fun onCommonPositiveClick(tag: String?) {
        // Both the first and the second birthday dialog share this handler. Other tags are
        // ignored.
        if (TAG_DIALOG_CREATE_BIRTHDAY_SCHEDULE == tag ||
            TAG_DIALOG_CREATE_SEC_BIRTHDAY_SCHEDULE == tag
        ) {
            if (this.presenter!!.view != null) {
                val map = this.presenter!!.view.getReportParams()
                ReportHelper.reportTraceEvent(
                    true,
                    ReportConstants.CLICK_CREATE_BIRTHDAY_SCHEDULE_DIALOG, map
                )
            }
            VLog.i(TAG, "TAG_REMINDER_CREATE_BIRTHDAY_SCHEDULE_DIALOG")
            VLog.i("CreateScheduleTask", "checkSchedulePermission")
            // The request uses code 16, and SchedulePermissionCallback continues the flow after
            // the user answers.
            val permissions = PermissionsHelper.SCHEDULE_PERMISSIONS
            val deniedList = PermissionsHelper.getDeniedPermissions(permissions)
            if (deniedList != null && deniedList.isNotEmpty()) {
                permissionHelper.requestPermissions(
                    permissions, 16,
                    SchedulePermissionCallback(this)
                )
            } else {
                // Reports the permission state as granted with source "2" before creating, so the
                // report reflects the state at click time.
                this.presenter!!.reportCalendarPermission("2", true)
                createScheduleDirectly()
            }
        }
    }

    /**
     * Zero counts as a source, so only negative jumpFrom values, such as the launcher's -9, return
     * false.
     */
    fun hasJumpSource(): Boolean {
        return jumpFrom >= 0
    }

    /**
     * The first dialog is matched through the helper's boolean result and the second by tag.
     * Cancelling records the skipped birthday, and for the first of several notices it moves on to
     * the second prompt.
     */
    override fun onCommonNegativeClick(tag: String?) {
        if (androidx.constraintlayout.core.widgets.analyzer.InterpolationLogHelpers.logValueAndEquals(
                "onCommonNegativeClick tag", tag,
                "FamilyGroupListActivity", "CreateBirthdayScheduleDialog", tag
            ) || TAG_DIALOG_CREATE_SEC_BIRTHDAY_SCHEDULE == tag
        ) {
            VLog.i(TAG, "TAG_REMINDER_CREATE_BIRTHDAY_SCHEDULE_DIALOG")
            if (CollectionUtils.isEmpty(getBirthdayNotices()) || getBirthdayNotices()!!.size <= 0) {
                return
            }
            // A single notice records its birthday, converted to the current year, as cancelled.
            if (getBirthdayNotices()!!.size == 1) {
                val openId = getBirthdayNotices()!![0].getBirthDay()
                if (!StringUtils.isEmpty(openId)) {
                    ScheduleHelper.recordOpenId(
                        "record_cancel_create_schedule",
                        ScheduleHelper.toCurrentYearDate(openId)
                    )
                }
            } else {
                // With several notices, noticeIndex serves as the list position. For example,
                // index 0 records the first notice's birthday as cancelled.
                val openId2: String? = getBirthdayNotices()!!.get(this.noticeIndex).getBirthDay()
                if (!StringUtils.isEmpty(openId2)) {
                    ScheduleHelper.recordOpenId(
                        "record_cancel_create_schedule",
                        ScheduleHelper.toCurrentYearDate(openId2)
                    )
                }
                /* 两个时间的话*/if (this.noticeIndex == 0) {
                    // Cancelling the first of two prompts opens the second.
                    // showBirthdayScheduleDialog then decides whether any notice still qualifies.
                    showBirthdayScheduleDialog(TAG_DIALOG_CREATE_SEC_BIRTHDAY_SCHEDULE)
                }
            }
        }
    }

    /**
     * Starts child-account creation. Without a stored encrypted phone it first opens phone binding
     * with request code 100, and onActivityResult resumes the same branching once binding
     * succeeds.
     */
    fun openCreateChild() {
        val encryptPhone = BBKAccountManager.getInstance().getUserData("encryptPhone")
        val presenter = this.presenter!!
        val empty = TextUtils.isEmpty(encryptPhone)
        if (presenter.view != null) {
            val map = presenter.view.getReportParams()
            // issuc is "1" when a phone is stored and "2" otherwise. The phone value itself is
            // also sent in the delayed report.
            map.put("issuc", if (!empty) "1" else "2")
            map.put("encryptphonenum", encryptPhone)
            map.put("reason", "null")
            ReportHelper.reportDelayedEvent(ReportConstants.GET_DB_PHONE_NUM_SUC, map)
        }
        // An empty phone takes priority over pendingRefresh, so binding always comes before either
        // creation screen.
        if (TextUtils.isEmpty(encryptPhone)) {
            BindPhoneNavigator.openBindPhoneWithType(this, "", 100, "6")
        } else if (this.presenter!!.pendingRefresh) {
            val intent = Intent(this, CreateChildByPhoneActivity::class.java)
            intent.putExtra("isLaunchFamilyListAfterSuccess", true)
            intent.putExtra("fromExternalApp", false)
            intent.putExtra("deviceInfo", "")
            startActivity(intent)
        } else {
            val intent = Intent(this, CreateChildGuideActivity::class.java)
            intent.putExtra("familyGroup", null as Serializable?)
            intent.putExtra("fromExternalApp", false)
            startActivity(intent)
        }
    }

    /**
     * Anonymous TypeToken subclass that keeps the ArrayList<String> generic type for Gson.
     */
    private class BirthdayIdListType : TypeToken<ArrayList<String>>()

    /**
     * Hides the differences between the two layouts from the activity. The abstract members are
     * needed by every layout, while the open ones default to no-ops so that FamilyListContent can
     * ignore services, messages and recommendations.
     */
    abstract inner class ContentDelegate {
        open fun release() {}

        open fun refreshRecommend() {}

        open fun scrollToMember(targetPosition: Int) {}

        open fun updateFamilyCareContent(familyCareServiceList: ArrayList<Any?>?) {}

        open fun showKnowMore(showTxt: Boolean) {}

        open fun updateDealMessage(deal: FamilyDealMsgRspBean?) {}

        open fun applyPendingRecommend() {}

        open fun updateSharedServiceContent(familyServiceList: ArrayList<Any?>?) {}

        abstract fun getStubId(): Int
        abstract fun initToolbar()
        abstract fun initView(rootView: View)
        abstract fun onConfigChanged()
        abstract fun hideMemberList()
        abstract fun showMemberList()
        abstract fun updateMemberList(familyGroupMemberList: ArrayList<Any?>?)
    }

    /**
     * Single-list layout used for the family-care entry. Members are shown through
     * FamilyGroupListAdapter in one RecyclerView, and there are no service grids or
     * recommendations.
     */
    inner class FamilyListContent : ContentDelegate() {
        var recyclerView: RecyclerView? = null
        var adapter: FamilyGroupListAdapter? = null

        override fun getStubId(): Int {
            return R.id.family_list_content
        }

        /**
         * Tapping the title scrolls the list back to the top.
         */
        override fun initToolbar() {
            val activity = this@FamilyGroupListActivity
            val toolbar = activity.toolbar
            if (toolbar != null) {
                toolbar.setTitle(activity.getString(R.string.family_group))
                activity.toolbar!!.setOnTitleClickListener(View.OnClickListener { v: View? ->
                    ScrollToTopHelper.scrollToTop(
                        recyclerView
                    )
                })
                activity.toolbar!!.setUseVToolbarOSBackground(false)
                // Until the presenter has a group response, the toolbar stays hidden. Nothing in
                // this class shows it again later.
                if (activity.presenter!!.data.getFamilyGroupRspBean() == null) {
                    activity.setToolbarVisibility(View.GONE)
                }
            }
        }

        override fun initView(rootView: View) {
            val activity = this@FamilyGroupListActivity
            // This offset is passed as the scroll edge threshold for the toolbar blur binding
            // below.
            val nestedScrollViewEdgeThreshold =
                activity.resources.getDimensionPixelOffset(
                    R.dimen.page_padding_top
                )
            recyclerView =
                rootView.findViewById<RecyclerView>(R.id.recycle_family_group)
            val nestedScrollViewFamilyGroup =
                rootView.findViewById<NestedScrollLayout>(R.id.nested_layout_family_group)
            // 设置 LayoutManager
            recyclerView!!.setLayoutManager(SmoothScrollLayoutManager())
            // Both the toolbar title and its background are registered as blur targets, so both
            // react to the list scrolling under them.
            val blurTarget = LayoutUtils.CompositeBlurTarget()
            blurTarget.addTopTarget(
                activity.toolbar, LayoutUtils.createToolbarTitleTarget(activity.toolbar)
            )
            blurTarget.addTopTarget(
                activity.toolbar, LayoutUtils.createToolbarBackgroundTarget(activity.toolbar)
            )
            LayoutUtils.bindRecyclerViewBlurWithOffset(
                recyclerView,
                nestedScrollViewFamilyGroup, blurTarget, nestedScrollViewEdgeThreshold
            )
            // 构建 Adapter，并设置给 recycleview
            adapter = FamilyGroupListAdapter(
                activity.presenter!!.data.parseFamilyGroupItems(),
                activity.presenter!!
            )
            // The adapter starts from presenter data, which may already be cached, so
            // updateMemberList normally takes its diff branch.
            recyclerView!!.setAdapter(adapter)
        }

        override fun onConfigChanged() {}

        override fun hideMemberList() {
            recyclerView!!.setVisibility(View.GONE)
        }

        override fun showMemberList() {
            recyclerView!!.setVisibility(View.VISIBLE)
        }

        /**
         * First call creates the adapter. Later calls diff old against new items with
         * MessageDiffCallback so that only changed rows animate.
         */
        override fun updateMemberList(familyGroupMemberList: ArrayList<Any?>?) {
            val oldAdapter = adapter
            if (oldAdapter == null) {
                adapter = FamilyGroupListAdapter(
                    familyGroupMemberList!!,
                    this@FamilyGroupListActivity.presenter!!
                )
                recyclerView!!.setAdapter(adapter)
            } else {
                /* 比较新旧数据源，并刷新视图*/
                val result = androidx.recyclerview.widget.DiffUtil.calculateDiff(
                    MessageDiffCallback(oldAdapter.items as List<ListItem>, familyGroupMemberList as List<ListItem>)
                )
                // The diff is computed before the items are replaced, because the callback reads
                // the old list while calculating.
                oldAdapter.items.clear()
                oldAdapter.items.addAll(familyGroupMemberList!!)
                result.dispatchUpdatesTo(oldAdapter)
            }
        }
    }

    /**
     * Full layout: members, shared-service and family-care grids, a pending-message banner, a
     * know-more link and a recommendation card that collapses through an interceptor chain.
     */
    inner class SharedContent : ContentDelegate() {
        var layoutManager: RecommendSmoothScrollLayoutManager? = null
        /**
         * Holds a recommendation list that arrived before group data existed.
         * applyPendingRecommend replays it once and then clears it.
         */
        var localRecommendList: ArrayList<Any?>? = null
        var recyclerView: RecyclerView? = null
        var adapter: FamilyGroupMemberAdapter? = null
        var layoutShared: ViewGroup? = null
        var recyclerViewShared: VRecyclerView? = null
        var adapterShared: FamilyServiceAdapter? = null
        var layoutCare: ViewGroup? = null
        var recyclerViewCare: VRecyclerView? = null
        var adapterCare: FamilyServiceAdapter? = null
        var familyService: TextView? = null
        var familyMessages: TextView? = null
        var pendingMessage: RelativeLayout? = null
        var msgAvatarView: RelativeLayout? = null
        var msgAvatarChild: CircleImageView? = null
        var msgAvatarMultiIv: ImageView? = null
        var pendingTipsTv: TextView? = null
        var knowMoreText: TextView? = null
        var nestedScrollViewFamilyGroupLayout: NestedScrollLayout? =
            null
        var nestedScrollViewFamilyGroup: NestedScrollView? =
            null

        var recommendRv: RecyclerView? = null
        var recommendAdapter: RecommendAdapter? = null
        var recommendPresenter: InviteMemberRecommendPresenter? = null
        var recommendCloseBtn: ImageView? = null
        var recommendGroup: ViewGroup? = null
        var recomMmendListLayout: ViewGroup? = null
        /**
         * Reset only when a new SharedContent is created, so measuring the card and sending the
         * show report happen once per delegate.
         */
        var isFormatTitlePosition = false // 是否已经正确计算占位位置

        /**
         * Receives callbacks from InviteMemberRecommendPresenter: member selection launches an
         * invite, and list loading drives the visibility and height of the recommendation card.
         */
        val mListCallback: ListCallback =
            object : ListCallback {
                override fun onMemberSelected(item: DetailItem) {
                    // Maps the item's invite source to an invite type: "1" gives 8, "2" gives 9,
                    // and anything else gives 0.
                    val sourceType = if ("1" == item.inviteFromType) 8
                    else if ("2" == item.inviteFromType) 9 else 0
                    InviteMemberCommitActivity.launchFromAccount(
                        this@FamilyGroupListActivity, item.phoneEncrypt, item.inviteeRemark,
                        item.nickName, item.avatar, item.randomNum, 0, sourceType, item.category
                    )
                }

                override fun onListLoaded(familyServiceList: ArrayList<Any?>?) {
                    val listData: FamilyGroupListData? = this@FamilyGroupListActivity.presenter!!.data
                    // Without group data, the list is only cached, because showing the card before
                    // the member list exists would place it wrongly.
                    if ((if (listData == null) null else listData.getFamilyGroupRspBean()) == null) {
                        localRecommendList = familyServiceList
                        return
                    }

                    /* 有服务才需要更新推荐*/
                    var hasNewRecommend: Boolean
                    // Example: clicked set {a, b} and current set {a, b, c} give containsAll
                    // false, so the card shows and the clicked record is cleared. The sets {a, b}
                    // and {a, b} keep the card hidden.
                    if (CollectionUtils.isEmpty(familyServiceList)) {
                        hasNewRecommend = false
                    } else {
                        VLog.i("InviteMemberRecommendPresenter", "hasNewRecommend")
                        /* 获取用户已点击的推荐列表*/
                        val clickRecommendList = InviteMemberRecommendPresenter.parseInviteSet(
                            AccountPreferencesHelper.getUserString("SP_KEY_LAST_CLICK_RECOMMEND_TIME_STAMP")
                        )
                        // An empty clicked record means the card was never dismissed, so any
                        // non-empty list counts as new.
                        if (CollectionUtils.isEmpty(clickRecommendList)) {
                            hasNewRecommend = true
                        } else {
                            val containsAll = clickRecommendList.containsAll(
                                InviteMemberRecommendPresenter.parseInviteSet(
                                    AccountPreferencesHelper.getUserString("recommendList")
                                )
                            )
                            hasNewRecommend = !containsAll
                            if (!containsAll) { // 有新的推荐时清除已点击记录
                                AccountPreferencesHelper.putUserString(
                                    "SP_KEY_LAST_CLICK_RECOMMEND_TIME_STAMP",
                                    ""
                                )
                            }
                        }
                    }
                    // The card is hidden on both paths: when nothing is new, and when the list is
                    // empty.
                    if (!hasNewRecommend) { /* 如果有新的推荐则不关闭*/
                        recommendGroup!!.visibility = View.GONE
                        return
                    }
                    recommendGroup!!.visibility = View.VISIBLE
                    recommendAdapter!!.submitList(familyServiceList as List<ListItem>)
                    // With three or more cards, the list area gets a fixed height (168 dp on
                    // tablets, 193 dp elsewhere). Otherwise it wraps its content.
                    if (familyServiceList!!.size > 2) { // 3个推荐卡片，不需要隐藏底部空间
                        val params = recomMmendListLayout!!.layoutParams
                        if (FunctionUtils.isTablet()) {
                            params.height = FunctionUtils.dp2px(168f)
                        } else {
                            params.height = FunctionUtils.dp2px(193f)
                        }
                        recomMmendListLayout!!.layoutParams = params
                    } else {
                        val params = recomMmendListLayout!!.layoutParams
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        recomMmendListLayout!!.layoutParams = params
                    }
                    // On first display, the card's full height is computed by measuring views
                    // offscreen, because its real layout may not have happened yet.
                    if (!isFormatTitlePosition) { // 记录此时RecommendGroup真实的布局高度原始值
                        isFormatTitlePosition = true
                        val activity = this@FamilyGroupListActivity
                        val titleLayout =
                            activity.findViewById<ViewGroup>(R.id.recommend_group_title_layout)
                        // The title is measured at the screen width minus the content padding on
                        // both sides, with height bounded by the screen.
                        val contentWidth = (DeviceInfo.screenWidth -
                                activity.resources.getDimension(R.dimen.account_page_content_padding) * 2.0f).toInt()
                        /* 模拟layout布局过程，进行宽高的计算，获取目前的精确高度*/titleLayout.measure(
                            View.MeasureSpec.makeMeasureSpec(
                                contentWidth, View.MeasureSpec.EXACTLY
                            ),
                            View.MeasureSpec.makeMeasureSpec(
                                DeviceInfo.screenHeight,
                                View.MeasureSpec.AT_MOST
                            )
                        )
                        val titleHeight = titleLayout.measuredHeight
                        var listHeight: Int
                        // For three or more cards, the list height equals the fixed height set
                        // above.
                        if (familyServiceList.size > 2) {
                            listHeight = if (FunctionUtils.isTablet()) FunctionUtils.dp2px(168f)
                            else FunctionUtils.dp2px(193f)
                        } else {
                            listHeight = 0
                            // For one or two cards, each DetailItem is bound into a throwaway row
                            // view and measured. Items of any other type add nothing to the
                            // height.
                            for (position in familyServiceList.indices) {
                                val item = familyServiceList[position]
                                if (item is DetailItem) {
                                    val itemView = VListContent(activity, null)
                                    RecommendAdapter.CardViewHolder.bindContent(item, itemView, activity)
                                    // Rows are measured at the screen width minus 20 dp on each
                                    // side.
                                    itemView.measure(
                                        View.MeasureSpec.makeMeasureSpec(
                                            DeviceInfo.screenWidth - FunctionUtils.dp2px(20f) * 2,
                                            View.MeasureSpec.EXACTLY
                                        ), View.MeasureSpec
                                            .makeMeasureSpec(
                                                DeviceInfo.screenHeight,
                                                View.MeasureSpec.AT_MOST
                                            )
                                    )
                                    listHeight = itemView.measuredHeight + listHeight
                                }
                            }
                        }
                        // Example: an 8 dp gap, a 40 px title and two 60 px rows give 8 dp + 160
                        // px.
                        val heightSum = FunctionUtils.dp2px(8f) + (titleHeight + listHeight)
                        // Posted so that it runs after the current layout pass, with the
                        // precomputed total height.
                        recommendGroup!!.post(InterceptorChainRunnable(this@SharedContent, heightSum))
                        val recommendPresenter = recommendPresenter!!
                        if (recommendPresenter.page != null) {
                            val map = recommendPresenter.page.getReportParams()
                            ReportHelper.reportTraceEvent(
                                true,
                                ReportConstants.FAMILY_HOME_RECOMMEND_SHOW, map
                            )
                        }
                    }
                }
            }

        /**
         * Drops the recommendation presenter's page and view references so its callbacks no longer
         * reach this screen after destruction.
         */
        override fun release() {
            val recommendPresenter = this.recommendPresenter!!
            recommendPresenter.page = null
            recommendPresenter.view = null
        }

        override fun getStubId(): Int {
            return R.id.family_shared_content
        }

        /**
         * Tapping the title scrolls the nested scroll view, not the member list, back to the top.
         */
        override fun initToolbar() {
            val activity = this@FamilyGroupListActivity
            val toolbar = activity.toolbar
            if (toolbar != null) {
                toolbar.setTitle(activity.getString(R.string.family_shared_title))
                activity.toolbar!!.setOnTitleClickListener(View.OnClickListener {
                    ScrollToTopHelper.getInstance()
                    ScrollToTopHelper.scrollToTop(
                        nestedScrollViewFamilyGroup
                    )
                })
            }
        }

        override fun initView(rootView: View) {
            familyService = rootView.findViewById<TextView>(R.id.title_shared_service)
            familyMessages = rootView.findViewById<TextView>(R.id.title_family_care)
            recyclerView =
                rootView.findViewById<RecyclerView>(R.id.recycle_family_group)
            // The per-child height map is assigned here, before the layout manager is attached to
            // the list.
            val manager = RecommendSmoothScrollLayoutManager(0)
            manager.childHeights = HashMap()
            layoutManager = manager
            recyclerView!!.setLayoutManager(manager)
            val activity = this@FamilyGroupListActivity
            this.adapter = FamilyGroupMemberAdapter(
                activity.presenter!!.data.parseFamilyGroupItems(),
                activity.presenter!!
            )
            recyclerView!!.setAdapter(adapter)

            nestedScrollViewFamilyGroupLayout =
                rootView.findViewById<NestedScrollLayout>(R.id.nested_layout_family_group_layout)
            nestedScrollViewFamilyGroup =
                rootView.findViewById<NestedScrollView>(R.id.nested_layout_family_group)

            layoutShared = rootView.findViewById<ViewGroup>(R.id.layout_shared_service)
            recyclerViewShared =
                rootView.findViewById<VRecyclerView>(R.id.rv_shared_service)
            layoutCare = rootView.findViewById<ViewGroup>(R.id.layout_family_care)
            recyclerViewCare =
                rootView.findViewById<VRecyclerView>(R.id.rv_family_care)
            // Both service grids start from presenter data, so the update methods below usually
            // take their replaceItems branch.
            adapterShared = FamilyServiceAdapter(
                activity.presenter!!.data.parseSharedServiceItems() as ArrayList<ListItem>, activity.presenter!!
            )
            adapterCare = FamilyServiceAdapter(
                activity.presenter!!.data.buildServiceItems() as ArrayList<ListItem>, activity.presenter!!
            )
            // Applied to both grids before their adapters are set, so the first layout already
            // uses the grid manager.
            setGlobalFamilyServiceRule(recyclerViewShared) // 方案：GridRule二维列表项分割线
            setGlobalFamilyServiceRule(recyclerViewCare) // 方案：GridRule二维列表项分割线
            recyclerViewShared!!.setAdapter(adapterShared)
            recyclerViewCare!!.setAdapter(adapterCare)
            knowMoreText = rootView.findViewById<TextView>(R.id.tv_know_more)
            pendingMessage = rootView.findViewById<RelativeLayout>(R.id.msgs_view)
            msgAvatarView =
                rootView.findViewById<RelativeLayout>(R.id.msg_avatar_view)
            VViewUtils.setClickAnimByTouchListener(pendingMessage)
            msgAvatarChild = rootView.findViewById<CircleImageView>(R.id.msg_avatar)
            msgAvatarMultiIv = rootView.findViewById<ImageView>(R.id.other_avatar)
            pendingTipsTv = rootView.findViewById<TextView>(R.id.pending_tips)
            // This placeholder click refreshes the presenter. updateDealMessage replaces it
            // whenever there are pending messages.
            pendingMessage!!.setOnClickListener(View.OnClickListener { v: View? ->
                this@FamilyGroupListActivity.presenter!!.refresh()
            })
            // The know-more link calls presenter.reset.
            knowMoreText!!.setOnClickListener(View.OnClickListener { v: View? ->
                this@FamilyGroupListActivity.presenter!!.reset()
            })
            /* 推荐组件*/
            this.recommendGroup = activity.findViewById<ViewGroup>(R.id.recommend_group_layout)
            // Recommendation views are looked up from the activity rather than from rootView.
            this.recomMmendListLayout =
                activity.findViewById<ViewGroup>(R.id.recommend_list_layout)
            // Rounds the list background with a 12 dp corner outline.
            G2CornerUtil.setViewOutLineG2RoundRect(
                recomMmendListLayout, FunctionUtils.dp2px(12f).toFloat()
            )
            this.recommendCloseBtn =
                activity.findViewById<ImageView>(R.id.recommend_close_btn)
            ViewStyleUtils.applyCloseButtonStyle(recommendCloseBtn)
            // Dismisses the recommendation card. It records the current list as clicked and then
            // runs the collapse chain, which also realigns the member list when it contains an add
            // item.
            recommendCloseBtn!!.setOnClickListener(View.OnClickListener { v: View? ->
                if (!FunctionUtils.isNotRapidClick()) {
                    return@OnClickListener
                }
                // Copying the current list into the clicked record makes later onListLoaded calls
                // keep the card hidden until the server list changes.
                AccountPreferencesHelper.putUserString(
                    "SP_KEY_LAST_CLICK_RECOMMEND_TIME_STAMP",
                    AccountPreferencesHelper.getUserString("recommendList")
                )
                recommendPresenter!!.reportRecommendClick("3")
                // When the member adapter has an add item, the dismiss also runs the scroll and
                // rebind steps. Otherwise only the collapse animation runs.
                val hasInviteItem = adapter!!.indexOfAddItem() >= 0
                if (hasInviteItem) {
                    val collapseInterceptors = ArrayList<Interceptor>()
                    // At scroll position 0 the collapse can start right away. When scrolled, the
                    // main chain first scrolls to the top, and a separate collapse-only chain is
                    // started at once.
                    if (nestedScrollViewFamilyGroup!!.scrollY == 0) {
                        collapseInterceptors.add(CollapseInterceptor(recommendGroup!!))
                    } else {
                        collapseInterceptors.add(ScrollToTopInterceptor(nestedScrollViewFamilyGroup!!))
                        val scrollTopInterceptors = ArrayList<Interceptor>()
                        scrollTopInterceptors.add(CollapseInterceptor(recommendGroup!!))
                        val scrollTopContext = Interceptor.ChainContext(activity)
                        CommonUtils.logByMode(
                            "RealInterceptorChain",
                            "proceed: 0 size:" + scrollTopInterceptors.size
                        )
                        if (scrollTopInterceptors.size <= 0) {
                            CommonUtils.logByMode("RealInterceptorChain", "onComplete")
                        } else {
                            // The chain is created at index 1 while element 0 is invoked directly
                            // here, so the chain continues from the second interceptor.
                            val scrollTopChain =
                                RealInterceptorChain(scrollTopInterceptors, 1, scrollTopContext)
                            scrollTopInterceptors.get(0).intercept(scrollTopChain)
                        }
                    }
                    // After collapsing, the list is scrolled to a position derived from the
                    // adapter, then rows are rebound, in that order.
                    collapseInterceptors.add(
                        ScrollToPositionInterceptor(
                            layoutManager!!,
                            adapter!!, recyclerView!!
                        )
                    )
                    collapseInterceptors.add(
                        BindViewInterceptor(
                            adapter!!, recyclerView!!
                        )
                    )
                    // Every chain gets a fresh context built from the activity.
                    val collapseContext = Interceptor.ChainContext(activity)
                    CommonUtils.logByMode(
                        "RealInterceptorChain",
                        "proceed: 0 size:" + collapseInterceptors.size
                    )
                    if (collapseInterceptors.size <= 0) {
                        CommonUtils.logByMode("RealInterceptorChain", "onComplete")
                    } else {
                        val collapseChain =
                            RealInterceptorChain(collapseInterceptors, 1, collapseContext)
                        collapseInterceptors.get(0).intercept(collapseChain)
                    }
                } else {
                    /*仅收起动画*/
                    val collapseInterceptors = ArrayList<Interceptor>()
                    // Path without an add item: a single collapse interceptor, started the same
                    // way.
                    collapseInterceptors.add(CollapseInterceptor(recommendGroup!!))
                    val collapseContext = Interceptor.ChainContext(activity)
                    CommonUtils.logByMode(
                        "RealInterceptorChain",
                        "proceed: 0 size:" + collapseInterceptors.size
                    )
                    if (collapseInterceptors.size <= 0) {
                        CommonUtils.logByMode("RealInterceptorChain", "onComplete")
                    } else {
                        val collapseChain =
                            RealInterceptorChain(collapseInterceptors, 1, collapseContext)
                        collapseInterceptors.get(0).intercept(collapseChain)
                    }
                }
            })
            // Created after mListCallback is initialised, since the presenter reports back through
            // it.
            this.recommendPresenter = InviteMemberRecommendPresenter(
                this.mListCallback, activity
            )
            this.recommendRv =
                activity.findViewById<RecyclerView>(R.id.recycle_recommend_group)
            // Tags the recommendation list as not supporting fling.
            recommendRv!!.setTag(
                R.id.tag_no_support_fling,
                true
            )

            // Vertical, non-reversed list.
            recommendRv!!.setLayoutManager(LinearLayoutManager(activity, 1, false))
            this.recommendAdapter = RecommendAdapter(recommendPresenter, 1)
            recommendRv!!.setAdapter(recommendAdapter)
            recomMmendListLayout!!.setBackgroundColor(
                activity.resources.getColor(
                    R.color.white
                )
            )
            // The page padding serves as the blur edge offset for the nested scroll view below.
            val pandingTop = activity.resources.getDimensionPixelOffset(
                R.dimen.page_padding_top
            )
            // Adds bottom padding to the shared list container so that the last rows can scroll
            // clear of the screen bottom.
            VViewUtils.setPaddingBottom(
                rootView.findViewById(R.id.family_group_share_list),
                app.account.ui.BaseActivity.getBottomPadding(rootView.context)
            )
            // Positions the nested scroll content relative to the toolbar before the blur is bound
            // to the same views.
            LayoutUtils.adjustNestedScrollViewForToolbar(
                nestedScrollViewFamilyGroup,
                nestedScrollViewFamilyGroupLayout, activity.toolbar, true
            )
            // Same two blur targets as in FamilyListContent, bound here to the nested scroll view
            // instead of the RecyclerView.
            val blurTarget = LayoutUtils.CompositeBlurTarget()
            blurTarget.addTopTarget(
                activity.toolbar, LayoutUtils.createToolbarTitleTarget(activity.toolbar)
            )
            blurTarget.addTopTarget(
                activity.toolbar, LayoutUtils.createToolbarBackgroundTarget(activity.toolbar)
            )
            LayoutUtils.bindNestedScrollViewBlur(
                nestedScrollViewFamilyGroup,
                nestedScrollViewFamilyGroupLayout, blurTarget, pandingTop
            )
        }

        /**
         * Rebuilds both grid layout managers for the new configuration, then redraws every adapter
         * that exists.
         */
        override fun onConfigChanged() {
            setGlobalFamilyServiceRule(recyclerViewShared)
            setGlobalFamilyServiceRule(recyclerViewCare)
            val memberAdapter = adapter
            if (memberAdapter != null) {
                memberAdapter.notifyDataSetChanged()
            }
            val sharedAdapter = adapterShared
            if (sharedAdapter != null) {
                sharedAdapter.notifyDataSetChanged()
            }
            val careAdapter = adapterCare
            if (careAdapter != null) {
                careAdapter.notifyDataSetChanged()
            }
        }

        /**
         * Asks the recommendation presenter for a new list, and the answer arrives in
         * mListCallback.onListLoaded.
         */
        override fun refreshRecommend() {
            recommendPresenter!!.fetchRecommendList()
        }

        override fun hideMemberList() {
            recyclerView!!.setVisibility(View.GONE)
        }

        override fun showMemberList() {
            recyclerView!!.setVisibility(View.VISIBLE)
        }

        /**
         * Jumps to the position without animation.
         */
        override fun scrollToMember(targetPosition: Int) {
            recyclerView!!.scrollToPosition(targetPosition)
        }

        /**
         * An empty or null list hides both the care title and its grid. A non-empty list shows
         * them and refills the adapter.
         */
        override fun updateFamilyCareContent(familyCareServiceList: ArrayList<Any?>?) {
            CommonUtils.logByMode(TAG, "updateFamilyCareContent")
            if (CollectionUtils.isEmpty(familyCareServiceList)) {
                CommonUtils.logByMode(TAG, "updateFamilyCareContent size is empty")
                familyMessages!!.setVisibility(View.GONE)
                layoutCare!!.setVisibility(View.GONE)
                return
            }
            familyMessages!!.setVisibility(View.VISIBLE)
            layoutCare!!.setVisibility(View.VISIBLE)
            /* 第一次初始化*/
            if (adapterCare == null) {
                // Only reached when no adapter exists. Normally initView has already created one.
                adapterCare = FamilyServiceAdapter(
                    familyCareServiceList as ArrayList<ListItem>, this@FamilyGroupListActivity.presenter!!
                )
                recyclerViewCare!!.setAdapter(adapterCare)
            } else {
                /* 只需要刷新服务*/
                adapterCare!!.replaceItems(familyCareServiceList as List<ListItem>)
            }
        }

        /**
         * Same diff-and-replace scheme as FamilyListContent, applied to FamilyGroupMemberAdapter.
         */
        override fun updateMemberList(familyGroupMemberList: ArrayList<Any?>?) {
            val oldAdapter = adapter
            if (oldAdapter == null) {
                adapter = FamilyGroupMemberAdapter(
                    familyGroupMemberList!!, this@FamilyGroupListActivity.presenter!!
                )
                recyclerView!!.setAdapter(adapter)
            } else {
                /* 比较新旧数据源，并刷新视图*/
                val result = androidx.recyclerview.widget.DiffUtil.calculateDiff(
                    MessageDiffCallback(oldAdapter.items as List<ListItem>, familyGroupMemberList as List<ListItem>)
                )
                oldAdapter.items.clear()
                oldAdapter.items.addAll(familyGroupMemberList!!)
                result.dispatchUpdatesTo(oldAdapter)
            }
        }

        /**
         * Simple visibility toggle. updateMemberContent has already forced false when every list
         * is empty.
         */
        override fun showKnowMore(showTxt: Boolean) {
            if (showTxt) {
                knowMoreText!!.setVisibility(View.VISIBLE)
            } else {
                knowMoreText!!.setVisibility(View.GONE)
            }
        }

        /**
         * Shows or removes the pending-message banner. A null deal leaves the banner as it is.
         */
        override fun updateDealMessage(deal: FamilyDealMsgRspBean?) {
            if (deal == null) {
                return
            }
            // Example: 2 deal messages, 1 being-invited message and 1 invitation give unLinkMember
            // 3 and totalCount 4.
            val unConfirmed = deal.getDealMsgCount()
            val unLinkMember = deal.getBeInviteMsgCount() + unConfirmed
            val totalCount = deal.getInvitations() + unLinkMember
            // Any positive total shows the banner. Zero runs the collapse animation instead.
            if (totalCount > 0) {
                val ctx: Context = this@FamilyGroupListActivity
                // Without a pending avatar, the avatar area is hidden, and the background and text
                // colour stay as previously set.
                if (!TextUtils.isEmpty(deal.getPendingAvatar())) {
                    // The highlighted style appears only when the deal is newer than the last
                    // banner click. Older deals get the grey background and black text.
                    if (deal.getTime() > AccountPreferencesHelper.getUserLong("userClickMsgViewTime")) {
                        msgAvatarView!!.setVisibility(View.VISIBLE)
                        pendingMessage!!.setBackgroundResource(R.drawable.pending_msg_bg)
                        pendingTipsTv!!.setTextColor(
                            ctx.getColor(
                                R.color.colorPrimary_ROM15
                            )
                        )
                        Glide.with(BaseLib.getContext())
                            .load(deal.getPendingAvatar())
                            .placeholder(msgAvatarChild!!.drawable)
                            .into(msgAvatarChild)
                        // The second avatar image appears only when more than one message is
                        // pending.
                        msgAvatarMultiIv!!.setVisibility(if (totalCount > 1) View.VISIBLE else View.GONE)
                    } else {
                        pendingMessage!!.setBackgroundResource(R.drawable.pending_msg_grey_bg)
                        pendingTipsTv!!.setTextColor(ctx.getColor(R.color.black))
                        msgAvatarView!!.setVisibility(View.GONE)
                    }
                } else {
                    msgAvatarView!!.setVisibility(View.GONE)
                }
                // The tip text shows the total count.
                pendingTipsTv!!.text = ctx.getString(
                    R.string.family_deal_msg,
                    (totalCount).toString()
                )
                // Opens message processing on a tab chosen by priority: "1" when invitations
                // exist, else "2" when being-invited messages exist, else "3".
                pendingMessage!!.setOnClickListener(View.OnClickListener { _: View? ->
                    val activity = this@FamilyGroupListActivity
                    if (deal.getInvitations() > 0) {
                        FamilyMessagesProcessingActivity.Launcher.start(activity, "1")
                    } else if (deal.getBeInviteMsgCount() > 0) {
                        FamilyMessagesProcessingActivity.Launcher.start(activity, "2")
                    } else {
                        FamilyMessagesProcessingActivity.Launcher.start(activity, "3")
                    }
                    // Stores the click time, so deals up to this moment are drawn in the grey
                    // style on later updates.
                    AccountPreferencesHelper.putUserLong(
                        System.currentTimeMillis(),
                        "userClickMsgViewTime"
                    )
                    val presenter = activity.presenter
                    if (presenter!!.view != null) {
                        ReportHelper.reportTraceEvent(
                            true,
                            ReportConstants.FAMILY_PENDING_MSG_VIEW_CLICK,
                            presenter.view.getReportParams()
                        )
                    }
                })
                pendingMessage!!.setVisibility(View.VISIBLE)
            } else {
                // Zero pending messages: the banner collapses, animated when it is currently
                // visible and has a height.
                val messageView: View? = pendingMessage
                if (messageView != null) { // 先清理旧动画，避免叠加
                    // The running animator is kept in a view tag, so a second call can cancel it
                    // before starting another.
                    val old = messageView.getTag(R.id.pending_message_view_tag_anim)
                    if (old is Animator) {
                        old.cancel()
                        messageView.setTag(R.id.pending_message_view_tag_anim, null)
                    }
                    messageView.animate().cancel()
                    messageView.clearAnimation()
                    // Only a visible banner with a measured height is animated. Otherwise it is
                    // hidden at once.
                    if (messageView.height != 0 && messageView.visibility == View.VISIBLE) {
                        val height = messageView.height
                        val lp = messageView.layoutParams
                        val mlp: ViewGroup.MarginLayoutParams? = lp as? ViewGroup.MarginLayoutParams
                        val top = if (mlp != null) mlp.topMargin else 0
                        val bottom = if (mlp != null) mlp.bottomMargin else 0
                        val interpolator = CollapseAnimUtils.createInterpolator(0.25f, 0.1f, 0.25f)
                        val interpolator1 = CollapseAnimUtils.createInterpolator(0.15f, 0.22f, 0.57f)
                        val interpolator2 = CollapseAnimUtils.createInterpolator(0.25f, 0.1f, 0.25f)
                        val interpolator3 = CollapseAnimUtils.createInterpolator(0.25f, 0.1f, 0.25f)
                        // During the animation the view keeps transient state, ignores clicks and
                        // focus, and draws on a hardware layer. EndListener receives the view so
                        // the animation end can be handled there.
                        messageView.setHasTransientState(true)
                        messageView.setClickable(false)
                        messageView.setFocusable(false)
                        messageView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
                        // Example: a height of 100 px gives 30, while 20 px gives the floor of 8.
                        val max = Math.max(8.0f, height * 0.3f)
                        // Runs progress from 0 to 1 over 350 ms. FrameListener receives the
                        // height, the margins and four easing curves to apply on each frame.
                        val animator = ValueAnimator.ofFloat(0.0f, 1.0f)
                        animator.setDuration(350L)
                        animator.setInterpolator(CollapseAnimUtils.createInterpolator(0.2f, 0.0f, 0.2f))
                        animator.addUpdateListener(
                            FrameListener(
                                max, interpolator, interpolator1, messageView, interpolator2,
                                height, lp, mlp, interpolator3, bottom, top
                            )
                        )
                        animator.addListener(EndListener(messageView))
                        messageView.setTag(R.id.pending_message_view_tag_anim, animator)
                        animator.start()
                    } else {
                        // Used when the banner has no height or is not visible, where there is
                        // nothing to animate.
                        CollapseAnimUtils.hideImmediately(messageView)
                    }
                }
            }
        }

        /**
         * Replays a recommendation list cached by onListLoaded, once group data exists, then drops
         * the cache so the replay happens only once.
         */
        override fun applyPendingRecommend() {
            val listData: FamilyGroupListData? = this@FamilyGroupListActivity.presenter!!.data
            if ((if (listData == null) null else listData.getFamilyGroupRspBean()) != null) {
                val list = localRecommendList
                if (list != null) {
                    mListCallback.onListLoaded(list)
                    localRecommendList = null
                }
            }
        }

        /**
         * Mirrors updateFamilyCareContent for the shared-service title and grid.
         */
        override fun updateSharedServiceContent(familyServiceList: ArrayList<Any?>?) {
            CommonUtils.logByMode(TAG, "updateSharedServiceContent")
            if (CollectionUtils.isEmpty(familyServiceList)) {
                CommonUtils.logByMode(TAG, "updateSharedServiceContent size is empty")
                familyService!!.setVisibility(View.GONE)
                layoutShared!!.setVisibility(View.GONE)
                return
            }
            familyService!!.setVisibility(View.VISIBLE)
            layoutShared!!.setVisibility(View.VISIBLE)
            /* 第一次初始化*/
            if (adapterShared == null) {
                adapterShared = FamilyServiceAdapter(
                    familyServiceList as ArrayList<ListItem>, this@FamilyGroupListActivity.presenter!!
                )
                recyclerViewShared!!.setAdapter(adapterShared)
            } else {
                /* 只需要刷新服务*/
                adapterShared!!.replaceItems(familyServiceList as List<ListItem>)
            }
        }

        /**
         * Makes the service list a non-scrolling grid inside the outer scroll view, with the
         * column count from resources and later from the view's column callback, and binds a
         * five-level GridRule. A null view is skipped.
         */
        fun setGlobalFamilyServiceRule(serviceRecyclerView: VRecyclerView?) {
            if (serviceRecyclerView == null) {
                return
            }
            val spanCount = this@FamilyGroupListActivity.resources
                .getInteger(R.integer.family_service_span_count)
            serviceRecyclerView.setHasFixedSize(false)
            serviceRecyclerView.setNestedScrollingEnabled(false)
            // 禁止纵向滚动的网格布局
            val gridLayoutManager = object : GridLayoutManager(this@FamilyGroupListActivity, spanCount) {
                // Vertical scrolling is off, so the grid expands inside the nested scroll view,
                // which does the scrolling.
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            // The span lookup is tied to this recycler view before it is set on the layout
            // manager.
            val gridHelper = com.torviria.widget.recyclerview.GridSpanSizeLookup()
            gridHelper.recyclerView = serviceRecyclerView
            gridLayoutManager.spanSizeLookup = gridHelper
            serviceRecyclerView.setLayoutManager(gridLayoutManager)
            // When the view reports a column change, the layout manager's span count follows.
            serviceRecyclerView.setGridSpanListener(object : com.torviria.widget.recyclerview.ColumnChangeListener {
                override fun onColumnChanged(i: Int) {
                    gridLayoutManager.setSpanCount(i)
                }
            })
            // The rule holds five entries. Each pairs a BreakPoint with a span object and a margin
            // object, for the compact, medium, expanded, large and extra-large levels.
            val gridRule = gridrule.GridRule()

            // Every BreakPoint gets the same levels and widths lists. Only the reassigned level
            // differs, and that level alone decides which when branch fills the rule.
            val compactRule = grid.layout.BreakPoint()
            compactRule.level = 1
            compactRule.heightLevel = 2
            compactRule.levels = ArrayList<Any?>()
            compactRule.widths = ArrayList<Any?>()
            // The level is set to 1 twice for the compact rule, so the when takes branch 1 and
            // uses the literal values.
            compactRule.level = 1
            compactRule.levels.add(2)
            compactRule.levels.add(4)
            compactRule.levels.add(8)
            compactRule.widths.add(480)
            compactRule.widths.add(920)
            compactRule.widths.add(2400)
            // Branch 1 uses literals, and branches 2, 4 and 8 read the default, medium and compact
            // margin sets in that order. Branch 16 repeats branch 8's values.
            when (compactRule.level) {
                1 -> {
                    compactRule.value = 200
                    compactRule.column = 2
                    compactRule.columnValue = 8
                    compactRule.margin = 8
                    compactRule.gutter = 8
                }
                2 -> {
                    compactRule.value = ui.grid.GridSystemFactory.DefaultGridMargins.widthThreshold
                    compactRule.column = 4
                    compactRule.columnValue = ui.grid.GridSystemFactory.DefaultGridMargins.cardMargin
                    compactRule.margin = ui.grid.GridSystemFactory.DefaultGridMargins.margin
                    compactRule.gutter = 8
                }
                4 -> {
                    compactRule.value = 920
                    compactRule.column = 8
                    compactRule.columnValue = ui.grid.GridSystemFactory.MediumGridMargins.cardMargin
                    compactRule.margin = ui.grid.GridSystemFactory.MediumGridMargins.margin
                    compactRule.gutter = 8
                }
                8 -> {
                    compactRule.value = 2400
                    compactRule.column = 12
                    compactRule.columnValue = ui.grid.GridSystemFactory.CompactGridMargins.cardMargin
                    compactRule.margin = ui.grid.GridSystemFactory.CompactGridMargins.margin
                    compactRule.gutter = 8
                }
                16 -> {
                    compactRule.value = 2400
                    compactRule.column = 12
                    compactRule.columnValue = ui.grid.GridSystemFactory.CompactGridMargins.cardMargin
                    compactRule.margin = ui.grid.GridSystemFactory.CompactGridMargins.margin
                    compactRule.gutter = 8
                }
            }
            // The compact span and margin keep their default values, since only the medium,
            // expanded and large objects get spans further down.
            val compactSpan = grid.layout.GridPair()
            val compactMargin = grid.layout.GridChild()

            val mediumRule = grid.layout.BreakPoint()
            mediumRule.level = 1
            mediumRule.heightLevel = 2
            mediumRule.levels = ArrayList<Any?>()
            mediumRule.widths = ArrayList<Any?>()
            // Overrides the earlier level 1, so this rule takes branch 2 with the default margin
            // set.
            mediumRule.level = 2
            mediumRule.levels.add(2)
            mediumRule.levels.add(4)
            mediumRule.levels.add(8)
            mediumRule.widths.add(480)
            mediumRule.widths.add(920)
            mediumRule.widths.add(2400)
            when (mediumRule.level) {
                1 -> {
                    mediumRule.value = 200
                    mediumRule.column = 2
                    mediumRule.columnValue = 8
                    mediumRule.margin = 8
                    mediumRule.gutter = 8
                }
                2 -> {
                    mediumRule.value = ui.grid.GridSystemFactory.DefaultGridMargins.widthThreshold
                    mediumRule.column = 4
                    mediumRule.columnValue = ui.grid.GridSystemFactory.DefaultGridMargins.cardMargin
                    mediumRule.margin = ui.grid.GridSystemFactory.DefaultGridMargins.margin
                    mediumRule.gutter = 8
                }
                4 -> {
                    mediumRule.value = 920
                    mediumRule.column = 8
                    mediumRule.columnValue = ui.grid.GridSystemFactory.MediumGridMargins.cardMargin
                    mediumRule.margin = ui.grid.GridSystemFactory.MediumGridMargins.margin
                    mediumRule.gutter = 8
                }
                8 -> {
                    mediumRule.value = 2400
                    mediumRule.column = 12
                    mediumRule.columnValue = ui.grid.GridSystemFactory.CompactGridMargins.cardMargin
                    mediumRule.margin = ui.grid.GridSystemFactory.CompactGridMargins.margin
                    mediumRule.gutter = 8
                }
                16 -> {
                    mediumRule.value = 2400
                    mediumRule.column = 12
                    mediumRule.columnValue = ui.grid.GridSystemFactory.CompactGridMargins.cardMargin
                    mediumRule.margin = ui.grid.GridSystemFactory.CompactGridMargins.margin
                    mediumRule.gutter = 8
                }
            }
            val mediumSpan = grid.layout.GridPair()
            val mediumMargin = grid.layout.GridChild()

            val expandedRule = grid.layout.BreakPoint()
            expandedRule.level = 1
            expandedRule.heightLevel = 2
            expandedRule.levels = ArrayList<Any?>()
            expandedRule.widths = ArrayList<Any?>()
            // Level 4 selects the medium margin set and the literal 920.
            expandedRule.level = 4
            expandedRule.levels.add(2)
            expandedRule.levels.add(4)
            expandedRule.levels.add(8)
            expandedRule.widths.add(480)
            expandedRule.widths.add(920)
            expandedRule.widths.add(2400)
            when (expandedRule.level) {
                1 -> {
                    expandedRule.value = 200
                    expandedRule.column = 2
                    expandedRule.columnValue = 8
                    expandedRule.margin = 8
                    expandedRule.gutter = 8
                }
                2 -> {
                    expandedRule.value = ui.grid.GridSystemFactory.DefaultGridMargins.widthThreshold
                    expandedRule.column = 4
                    expandedRule.columnValue = ui.grid.GridSystemFactory.DefaultGridMargins.cardMargin
                    expandedRule.margin = ui.grid.GridSystemFactory.DefaultGridMargins.margin
                    expandedRule.gutter = 8
                }
                4 -> {
                    expandedRule.value = 920
                    expandedRule.column = 8
                    expandedRule.columnValue = ui.grid.GridSystemFactory.MediumGridMargins.cardMargin
                    expandedRule.margin = ui.grid.GridSystemFactory.MediumGridMargins.margin
                    expandedRule.gutter = 8
                }
                8 -> {
                    expandedRule.value = 2400
                    expandedRule.column = 12
                    expandedRule.columnValue = ui.grid.GridSystemFactory.CompactGridMargins.cardMargin
                    expandedRule.margin = ui.grid.GridSystemFactory.CompactGridMargins.margin
                    expandedRule.gutter = 8
                }
                16 -> {
                    expandedRule.value = 2400
                    expandedRule.column = 12
                    expandedRule.columnValue = ui.grid.GridSystemFactory.CompactGridMargins.cardMargin
                    expandedRule.margin = ui.grid.GridSystemFactory.CompactGridMargins.margin
                    expandedRule.gutter = 8
                }
            }
            val expandedSpan = grid.layout.GridPair()
            val expandedMargin = grid.layout.GridChild()

            val largeRule = grid.layout.BreakPoint()
            largeRule.level = 1
            largeRule.heightLevel = 2
            largeRule.levels = ArrayList<Any?>()
            largeRule.widths = ArrayList<Any?>()
            // Level 8 selects the compact margin set and the literal 2400.
            largeRule.level = 8
            largeRule.levels.add(2)
            largeRule.levels.add(4)
            largeRule.levels.add(8)
            largeRule.widths.add(480)
            largeRule.widths.add(920)
            largeRule.widths.add(2400)
            when (largeRule.level) {
                1 -> {
                    largeRule.value = 200
                    largeRule.column = 2
                    largeRule.columnValue = 8
                    largeRule.margin = 8
                    largeRule.gutter = 8
                }
                2 -> {
                    largeRule.value = ui.grid.GridSystemFactory.DefaultGridMargins.widthThreshold
                    largeRule.column = 4
                    largeRule.columnValue = ui.grid.GridSystemFactory.DefaultGridMargins.cardMargin
                    largeRule.margin = ui.grid.GridSystemFactory.DefaultGridMargins.margin
                    largeRule.gutter = 8
                }
                4 -> {
                    largeRule.value = 920
                    largeRule.column = 8
                    largeRule.columnValue = ui.grid.GridSystemFactory.MediumGridMargins.cardMargin
                    largeRule.margin = ui.grid.GridSystemFactory.MediumGridMargins.margin
                    largeRule.gutter = 8
                }
                8 -> {
                    largeRule.value = 2400
                    largeRule.column = 12
                    largeRule.columnValue = ui.grid.GridSystemFactory.CompactGridMargins.cardMargin
                    largeRule.margin = ui.grid.GridSystemFactory.CompactGridMargins.margin
                    largeRule.gutter = 8
                }
                16 -> {
                    largeRule.value = 2400
                    largeRule.column = 12
                    largeRule.columnValue = ui.grid.GridSystemFactory.CompactGridMargins.cardMargin
                    largeRule.margin = ui.grid.GridSystemFactory.CompactGridMargins.margin
                    largeRule.gutter = 8
                }
            }
            val largeSpan = grid.layout.GridPair()
            val largeMargin = grid.layout.GridChild()

            val extraLargeRule = grid.layout.BreakPoint()
            extraLargeRule.level = 1
            extraLargeRule.heightLevel = 2
            extraLargeRule.levels = ArrayList<Any?>()
            extraLargeRule.widths = ArrayList<Any?>()
            // Level 16 takes the branch that repeats level 8's values.
            extraLargeRule.level = 16
            extraLargeRule.levels.add(2)
            extraLargeRule.levels.add(4)
            extraLargeRule.levels.add(8)
            extraLargeRule.widths.add(480)
            extraLargeRule.widths.add(920)
            extraLargeRule.widths.add(2400)
            when (extraLargeRule.level) {
                1 -> {
                    extraLargeRule.value = 200
                    extraLargeRule.column = 2
                    extraLargeRule.columnValue = 8
                    extraLargeRule.margin = 8
                    extraLargeRule.gutter = 8
                }
                2 -> {
                    extraLargeRule.value = ui.grid.GridSystemFactory.DefaultGridMargins.widthThreshold
                    extraLargeRule.column = 4
                    extraLargeRule.columnValue = ui.grid.GridSystemFactory.DefaultGridMargins.cardMargin
                    extraLargeRule.margin = ui.grid.GridSystemFactory.DefaultGridMargins.margin
                    extraLargeRule.gutter = 8
                }
                4 -> {
                    extraLargeRule.value = 920
                    extraLargeRule.column = 8
                    extraLargeRule.columnValue = ui.grid.GridSystemFactory.MediumGridMargins.cardMargin
                    extraLargeRule.margin = ui.grid.GridSystemFactory.MediumGridMargins.margin
                    extraLargeRule.gutter = 8
                }
                8 -> {
                    extraLargeRule.value = 2400
                    extraLargeRule.column = 12
                    extraLargeRule.columnValue = ui.grid.GridSystemFactory.CompactGridMargins.cardMargin
                    extraLargeRule.margin = ui.grid.GridSystemFactory.CompactGridMargins.margin
                    extraLargeRule.gutter = 8
                }
                16 -> {
                    extraLargeRule.value = 2400
                    extraLargeRule.column = 12
                    extraLargeRule.columnValue = ui.grid.GridSystemFactory.CompactGridMargins.cardMargin
                    extraLargeRule.margin = ui.grid.GridSystemFactory.CompactGridMargins.margin
                    extraLargeRule.gutter = 8
                }
            }
            val extraLargeSpan = grid.layout.GridPair()
            val extraLargeMargin = grid.layout.GridChild()

            // Item spans: medium 2, expanded 3, large 4, each with a margin span of 1. Compact and
            // extra-large keep their defaults.
            mediumSpan.span = 2.0f
            expandedSpan.span = 3.0f
            largeSpan.span = 4.0f
            mediumMargin.span = 1.0f
            expandedMargin.span = 1.0f
            largeMargin.span = 1.0f

            // The compact entry is created directly. Each following entry is obtained by passing
            // the rule list and the previous entry to the builder.
            val compactItem = grid.layout.GridOp()
            compactItem.breakPoint = compactRule
            compactItem.gridPair = compactSpan
            compactItem.gridChild = compactMargin
            val ruleItems = gridRule.gridOps
            val mediumItem = com.umeng.commonsdk.GridOpBuilder.addAndStartNext(ruleItems, compactItem)
            mediumItem.breakPoint = mediumRule
            mediumItem.gridPair = mediumSpan
            mediumItem.gridChild = mediumMargin
            val expandedItem = com.umeng.commonsdk.GridOpBuilder.addAndStartNext(ruleItems, mediumItem)
            expandedItem.breakPoint = expandedRule
            expandedItem.gridPair = expandedSpan
            expandedItem.gridChild = expandedMargin
            val largeItem = com.umeng.commonsdk.GridOpBuilder.addAndStartNext(ruleItems, expandedItem)
            largeItem.breakPoint = largeRule
            largeItem.gridPair = largeSpan
            largeItem.gridChild = largeMargin
            val extraLargeItem = com.umeng.commonsdk.GridOpBuilder.addAndStartNext(ruleItems, largeItem)
            extraLargeItem.breakPoint = extraLargeRule
            extraLargeItem.gridPair = extraLargeSpan
            extraLargeItem.gridChild = extraLargeMargin
            // The last entry is added to the list explicitly, after its fields are set.
            ruleItems.add(extraLargeItem)
            // The rule is bound after every entry is filled.
            serviceRecyclerView.bindGridRule(gridRule)
            serviceRecyclerView.setIndentType(1)
        }
    }

    /**
     * Shared constants and the start helper that sets the extras parseIntent reads.
     */
    companion object {
        private const val TAG = "FamilyGroupListActivity"
        private const val TAG_DIALOG_CREATE_BIRTHDAY_SCHEDULE = "CreateBirthdayScheduleDialog"
        private const val TAG_DIALOG_CREATE_SEC_BIRTHDAY_SCHEDULE = "CreateSecBirthdayScheduleDialog"
        /**
         * Compared with the login package in isFamilyCareApp and with the target package in the
         * openDeepLink fallback.
         */
        private const val FAMILYCARE_PKG = "com.vivo.familycare"

        /**
         * Puts jumpFrom and pageFrom always, and the group only when non-null. parseIntent
         * therefore reads a missing group as null.
         */
        @JvmStatic
        fun start(activity: Activity, jumpFrom: Int, group: HasFamilyGroup?, pageFrom: Int) {
            val intent = Intent(activity, FamilyGroupListActivity::class.java)
            intent.putExtra("jumpFrom", jumpFrom)
            if (group != null) {
                intent.putExtra("hasFamilyGroup", group)
            }
            intent.putExtra("pageFrom", pageFrom)
            // Any activities above an existing instance of this screen in the task are cleared,
            // instead of a second copy being stacked on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.startActivity(intent)
        }
    }
}
