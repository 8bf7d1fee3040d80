/*
 * Runs the security event list page and its two one-time dialogs. Creation reads the intent,
 * builds the presenter with its paging and follow state, and wires the adapter, the load-more
 * listener and the scroll listener. When every permission is already granted, onCancel2 loads the
 * data, reports page entry and shows either the feature guide or the secure payment dialog, and
 * dismissing the guide leads on to the payment dialog. exposeVisibleCards reports each visible
 * event card once, keeping reported ids in the presenter's eventItems list, and runs when
 * scrolling stops and after a full list refresh.
 */
package com.evmerel.account.feature.family.ui;


import com.evmerel.account.base.data.MapUtils;
import com.bumptech.glide.Glide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.VToolbarInternal;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.HasFamilyGroup;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.LayoutUtils;
import com.evmerel.account.base.utils.SecureIntent;
import com.evmerel.account.base.widget.LoadMoreRecycleView;
import com.evmerel.account.base.widget.LoadingViewOS2;
import com.evmerel.account.feature.family.bean.SecurityEventListRspBean;
import com.evmerel.account.feature.family.presenter.SecurityEventListPresenter;
import com.torviria.core.utils.VRomVersionUtils;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import app.helper.DisplayHelper;
import app.account.ui.BaseLoginActivity;
import mvp.BaseView;
import app.switchui.CommonUtils;
import app.dialog.helper.CompatAlertDialogBuilder;
import app.dialog.helper.DialogThemeUtils;
import app.family.message.SecurityEventListTypeMapper;
import family.invite.ui.SecurityEventListAdapter;
import family.dialog.FollowFamilyMemberDialog;
import familyitem.LoadingItem;
import familyitem.SecurityEventItem;
import account.fbe.FbeSpUtils;
import listitem.ListItem;
import account.login.helper.LoginUtils;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import toolbar.ToolbarUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 安全事件列表页
 */
public class SecurityEventListActivity extends BaseLoginActivity implements FollowFamilyMemberDialog.FollowActionListener {

    private static final String TAG = "FamilySecurityEventListActivity";

    /**
     * parseIntent fills these from the extras and then lets deep link query parameters overwrite
     * the account, nickname and highlight id.
     */
    public String organizeAccount;
    public String organizeNickname;
    /**
     * Handed to the presenter as pendingEventId at creation, and decides the page_from value
     * reported on entry: "1" when present, "2" when null or empty.
     */
    public String highlightEventId;
    // 来自其他渠道的唤起跳转
    public boolean fromExternalApp;
    /**
     * Null when the starter passed no group, since start only adds the extra when it has one;
     * forwarded unchanged to the auth manager page.
     */
    public HasFamilyGroup familyGroup;

    public LoadMoreRecycleView recyclerView;
    public SecurityEventListAdapter adapter;
    public SecurityEventListPresenter presenter;
    public LoadingViewOS2 loadingView;
    /**
     * Cleared by the first onResume and never set again.
     */
    public boolean isFirstResume=true;
    public static final int DEFAULT_VALUE = 0;
    public com.torviria.widget.dialog.i_2 dialog2;
    /**
     * The payment dialog built by showPaymentDialog; while it is showing, a second dialog is
     * blocked, and its cancel handler dismisses through this field.
     */
    public com.torviria.widget.dialog.i_2 securityDialog;

    /**
     * Does nothing for a null context. FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing
     * instance of this page; whether that instance gets onNewIntent or is recreated depends on its
     * launch mode.
     */
    public static void start(Activity context, String organizeNickNames, String organizeAccount, boolean isFromExternalApp, HasFamilyGroup hasFamilyGroup, String highlightEventId) {
        if (context != null) {
            Intent intent = new Intent(context, SecurityEventListActivity.class);
            intent.putExtra("organize_nickname", organizeNickNames);
            intent.putExtra("organize_account", organizeAccount);
            intent.putExtra("fromExternalApp", isFromExternalApp);
            intent.putExtra("highlightEventId", highlightEventId);
            if (hasFamilyGroup != null) {
                intent.putExtra("hasFamilyGroup", hasFamilyGroup);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }

    /**
     * A follow request went through: reloads the authorization list. Also called on every resume
     * after the first.
     */
    @Override
    public void onCancel() {
        if (presenter != null) {
            presenter.refreshAuthManageList();
        }
    }

    @Override
    public void onBeforeToolbarSetup(Bundle savedInstanceState) {
        VLog.i(TAG, "onActivityCreate()");
        setContentView(R.layout.activity_security_event_list);
        // Must run before the highlight id is read on the next line, since the fields start null.
        parseIntent(getIntent());

        String eventId = highlightEventId;
        SecurityEventListPresenter eventListPresenter = new SecurityEventListPresenter();
        eventListPresenter.lastRequestTimes = new HashMap<>();
        // Paging starts at page 1, and the following flag is set until the authorization list
        // answers; showPaymentDialog reads both flags later.
        eventListPresenter.pageNum = 1;
        // Starts empty; exposeVisibleCards keeps the ids of reported cards here, so each card is
        // reported once for the life of this presenter.
        eventListPresenter.eventItems = new ArrayList<>();
        eventListPresenter.noMoreRemindersOpened = false;
        eventListPresenter.securityEventVersion = 0;
        eventListPresenter.follower = false;
        eventListPresenter.following = true;
        eventListPresenter.activity = this;
        eventListPresenter.timer = new Timer();
        eventListPresenter.pollDuration = 10000L;
        eventListPresenter.pendingEventIds = new CopyOnWriteArrayList<>();
        eventListPresenter.reportHelper = new ReportHelper();
        // Only creation passes the highlight id on; onNewIntent updates the activity's field but
        // not this one.
        eventListPresenter.pendingEventId = eventId;
        presenter = eventListPresenter;
        recyclerView = findViewById(R.id.rv_security_event_list);
        FunctionUtils.createFastScroller(recyclerView);
        loadingView = findViewById(R.id.loading_group_view);
        adapter = new SecurityEventListAdapter(new SecurityEventListTypeMapper(), presenter, recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // Reaching the end of the list asks the presenter for the next page through loadEventList.
        adapter.loadMoreListener = new SecurityEventRefreshListener(this);
        // Reports exposure of the visible cards whenever scrolling comes to rest.
        recyclerView.addOnScrollListener(new SecurityEventScrollListener(SecurityEventListActivity.this));

        // Only with every permission already granted does creation go straight on to onCancel2,
        // which loads the data and shows the dialogs.
        if (isAllPermissionGranted()) {
            onCancel2();
        }
    }

    @Override
    public void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        // Without a toolbar, the icon description, menu handler and blur binding are all skipped.
        if (toolbar != null) {
            int authIconId = toolbar.e(R.drawable.icon_follow_manager);
            View authIconView = ToolbarUtils.findToolbarItem(toolbar, authIconId);
            // A missing icon view only skips the accessibility description; the menu handler is
            // still set.
            if (authIconView != null) {
                authIconView.setContentDescription(getString(R.string.auth_manager));
            }
            // The handler does not check which item was clicked: every item opens the auth manager
            // page with this page's account data and, when the presenter has a view, reports the
            // click.
            toolbar.setMenuItemClickListener(new VToolbarInternal.e_2() {
                @SuppressLint("RestrictedApi")
                @Override
                public boolean a(menu.MenuItemImpl menuItem) {
                    AuthManagerActivity.start(SecurityEventListActivity.this, organizeNickname, organizeAccount, fromExternalApp, familyGroup, "1");
                    if (presenter != null) {
                        BaseView reportView = presenter.activity;
                        if (reportView != null) {
                            HashMap<String, String> map = reportView.getCommonParams();
                            ReportSingleton.getInstance();
                            presenter.reportHelper.reportTraceEvent(true, ReportConstants.SECURITY_EVENT_LIST_AUTH_MANAGER_CLICK, map);
                        }
                    }
                    return true;
                }
            });
            // The toolbar and its title are the top blur targets, tied to the recycler view's
            // scrolling inside the nested layout.
            LayoutUtils.CompositeBlurTarget compositeBlurTarget = new LayoutUtils.CompositeBlurTarget();
            compositeBlurTarget.addTopTarget(toolbar, LayoutUtils.createToolbarTitleTarget(toolbar));
            LayoutUtils.bindRecyclerViewBlur(recyclerView, (NestedScrollLayout) findViewById(R.id.nested_layout), compositeBlurTarget);
        }
    }
    @Override
    public void onCancel2() {
        super.onCancel2();
        if(presenter!=null){
            // The first load always asks for the loading view, unlike onNewIntent, which asks only
            // when the list is empty.
            presenter.loadAllData(true);
            boolean noHighlight = TextUtils.isEmpty(highlightEventId);
            BaseView reportView = presenter.activity;
            if (reportView != null) {
                HashMap<String, String> map = reportView.getCommonParams();
                // Example: an intent with a highlight id gives page_from "1"; one without, or with
                // an empty id, gives "2".
                MapUtils.put("page_from", !noHighlight ? "1" : "2", map);
                presenter.reportHelper.reportTraceEvent(true, ReportConstants.SECURITY_EVENT_LIST_PAGE_IN, map);
            }
        }
        FbeSpUtils spUtils = FbeSpUtils.getInstance();
        SharedPreferences sp = spUtils.getPrefs("sp_security_event_collect");
        // The switch counts as on when never stored, so the guide can show before any value is
        // written.
        boolean feastureSwitch = sp.getBoolean("sp_security_event_feature_switch", true);
        boolean isNewFeatureShow =  AccountPreferencesHelper.getUserBoolean("is_security_event_new_feature_show", false);
        // The guide needs the switch on and the per-user flag unset; the flag is written right
        // after showing, so it appears once per user. Any other case goes straight to the payment
        // dialog.
        if (feastureSwitch && !isNewFeatureShow) {
            ImageView imageView = new ImageView(SecurityEventListActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            float romVersion = VRomVersionUtils.getMergedRomVersion(SecurityEventListActivity.this);
            boolean vivoTheme = DialogThemeUtils.vivoTheme;

            com.torviria.widget.dialog.a_2 builder;

            // A merged ROM version of 13.0 or higher, such as 13.5, uses the k_2 builder; 12.9 or
            // lower falls to the compatibility builder.
            if (romVersion >= 13.0F) {
                builder = new com.torviria.widget.dialog.k_2(SecurityEventListActivity.this, DialogInterface.BUTTON_POSITIVE);
            }else {
                // Older ROMs use the system Vigour alert theme when it is available
                CompatAlertDialogBuilder compatBuilder = new CompatAlertDialogBuilder(this, DialogInterface.BUTTON_POSITIVE);
                Context context = compatBuilder.b;
                compatBuilder.builder = null;
                compatBuilder.titleView = null;
                compatBuilder.title = null;
                compatBuilder.deleteStyle = false;
                compatBuilder.cancelStyle = false;
                int identifier = context.getResources().getIdentifier("Theme.Vigour.Light.Dialog.Alert", "style", "vivo");
                // getIdentifier returns 0 when the style is absent, so devices without it get a
                // default-themed AlertDialog.Builder.
                if (identifier > 0) {
                    compatBuilder.builder = new AlertDialog.Builder(context, identifier);
                } else {
                    compatBuilder.builder = new AlertDialog.Builder(context);
                }
                builder = compatBuilder;
            }

            builder.p(getString(com.evmerel.account.R.string.add_special_sound_notification));
            builder.s(imageView);
            builder.u(getString(com.evmerel.account.R.string.event_introduction_new_features));
            builder.m(getString(com.evmerel.account.R.string.verify_btn_known), new SecurityEventListNoopClickListener());
            Dialog securityEventGuideDialog = builder.a();

            // Glide loads the picture asynchronously, so the dialog can appear before the image
            // fills in.
            Glide.with(SecurityEventListActivity.this).as(Drawable.class).load(R.drawable.security_event_feature).into(imageView);
            securityEventGuideDialog.show();
            // Attached after show; closing the guide calls showPaymentDialog, so the payment
            // dialog follows the guide rather than opening with it.
            securityEventGuideDialog.setOnDismissListener(new SecurityEventDismissListener(this));
            AccountPreferencesHelper.putUserBoolean("is_security_event_new_feature_show", true);
        }
        else{
            showPaymentDialog();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CommonUtils.logByMode(TAG, "onActivityResult");
        // Only request code 1 is handled: success reloads everything with the loading view,
        // cancellation closes this page, and other results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                if (presenter != null) {
                    presenter.loadAllData(true);
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (requestCode == 1) {
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.initViewIfPresent(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-reads the extras and deep link, replacing the page's account data before reloading.
        parseIntent(intent);
        if (presenter != null) {
            // The loading view is shown only when there is no adapter or it holds no items.
            boolean needLoading = adapter == null || adapter.getItemCount() <= 0;
            presenter.loadAllData(needLoading);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume follows creation, which already started loading. Every later resume
        // reloads the authorization list, which the auth manager may have changed.
        if(!isFirstResume){
            presenter.refreshAuthManageList();
        }
        isFirstResume = false;
    }


    public final void parseIntent(Intent intent) {
        // A null intent keeps the current field values.
        if (null == intent)
            return;
        SecureIntent secureIntent = new SecureIntent(intent);
        organizeAccount = secureIntent.getStringExtra("organize_account");
        organizeNickname = secureIntent.getStringExtra("organize_nickname");
        fromExternalApp = secureIntent.getBooleanExtra("fromExternalApp", false);
        // Null when the extra is missing.
        familyGroup = (HasFamilyGroup) secureIntent.getSerializableExtra("hasFamilyGroup");
        highlightEventId = secureIntent.getStringExtra("highlightEventId");

        // Deep link query parameters override the extras
        try {
            Uri data = secureIntent.getData();
            VLog.i(TAG, "parseDeeplinkData()");
            if (null != data) {
                // A deep link overwrites all three, so a parameter missing from the URI becomes
                // null even when an extra supplied it; a URI with only organize_account clears the
                // nickname and highlight id.
                organizeAccount = data.getQueryParameter("organize_account");
                organizeNickname = data.getQueryParameter("organize_nickname");
                highlightEventId = data.getQueryParameter("highlightEventId");
            }
        } catch (Exception e) {
            // A parse failure is only logged; fields keep whatever was already set.
            VLog.e(TAG, "parseDeeplinkData error", e);
        }
    }
    /**
     * Takes the activity as an argument and is called from the scroll listener and the posted
     * runnable in refreshCards; it does nothing without a recycler view or adapter, and reports
     * only under a LinearLayoutManager.
     */
    public static void exposeVisibleCards(SecurityEventListActivity activity){
        if (activity.recyclerView == null || activity.adapter == null) {
            return;
        }
        CommonUtils.logByMode(TAG, "scroll idle. exposure card");
        RecyclerView.LayoutManager layoutManager = activity.recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            // With no visible rows both positions are RecyclerView.NO_POSITION (-1), so the loop
            // runs once with i = -1, finds no item and reports nothing.
            int firstPos = linearLayoutManager.findFirstVisibleItemPosition();
            int lastPos = linearLayoutManager.findLastVisibleItemPosition();
            for (int i = firstPos; i <= lastPos; i++) {
                // Stops at the adapter's end if the layout still shows positions the item list no
                // longer has.
                if (i >= activity.adapter.getItemCount()) {
                    break;
                }
                SecurityEventListAdapter eventAdapter = activity.adapter;
                ListItem item;
                if (i >= 0 && i < eventAdapter.getItemCount()) {
                    item = (ListItem) eventAdapter.items.get(i);
                } else {
                    item = null;
                }
                if (item instanceof SecurityEventItem) {
                    SecurityEventListPresenter eventPresenter = activity.presenter;
                    // A missing presenter ends the whole pass, not just this card.
                    if (eventPresenter == null) {
                        return;
                    }
                    SecurityEventItem cardItem = (SecurityEventItem) item;
                    if (eventPresenter.activity != null && cardItem != null) {
                        SecurityEventListRspBean.SecurityEventItem event = cardItem.event;
                        // Cards without extra info are neither reported nor recorded, so they are
                        // checked again at every later pass.
                        if (event != null && event.getEventExtraInfo() != null) {
                            // Each card is reported only once
                            ArrayList<String> exposedIds = eventPresenter.eventItems;
                            String eventId = cardItem.eventId;
                            if (!exposedIds.contains(eventId)) {
                                exposedIds.add(eventId);
                                HashMap<String, String> map = eventPresenter.activity.getCommonParams();
                                // A null type matches none of the named types and falls to the
                                // remote-help rule.
                                String cardType = event.getEventType();
                                map.put("card", event.getEventType());
                                // Type 1 reports button "1" with a call-back number, otherwise the
                                // literal string "null".
                                if ("1".equals(cardType)) {
                                    if (!TextUtils.isEmpty(event.getEventExtraInfo().getSourcePhoneNum())) {
                                        map.put("card_button", "1");
                                    } else {
                                        map.put("card_button", "null");
                                    }
                                } else if ("2".equals(cardType)) {
                                    // Type 2 always has button "2"; with a call-back number the value is
                                    // "1,2".
                                    ArrayList<String> buttons = new ArrayList<>();
                                    if (!TextUtils.isEmpty(event.getEventExtraInfo().getSourcePhoneNum())) {
                                        buttons.add("1");
                                    }
                                    buttons.add("2");
                                    map.put("card_button", TextUtils.join(",", buttons));
                                } else if ("5".equals(cardType)) {
                                    // Type 5 adds "1" for a call-back number and "4" for status "1" or
                                    // "2"; with both the value is "1,4".
                                    ArrayList<String> buttons = new ArrayList<>();
                                    if (!TextUtils.isEmpty(event.getEventExtraInfo().getSourcePhoneNum())) {
                                        buttons.add("1");
                                    }
                                    if (Arrays.asList("1", "2").contains(event.getEventExtraInfo().getShowIgnoreButton())) {
                                        buttons.add("4");
                                    }
                                    // No number and a status other than "1" or "2" leave the list
                                    // empty, which is reported as the string "null".
                                    if (buttons.size() == 0) {
                                        map.put("card_button", "null");
                                    } else {
                                        map.put("card_button", TextUtils.join(",", buttons));
                                    }
                                } else if (!"6".equals(cardType) && !"7".equals(cardType)) {
                                    // Types other than 1, 2, 5, 6 and 7 report "3" (remote help) only
                                    // when the event names a device and the jump is supported. Types 6 and
                                    // 7 follow the type 1 rule.
                                    if (!TextUtils.isEmpty(event.getModelName()) && DisplayHelper.isAccountEventJumpSupported(BaseLib.getContext())) {
                                        map.put("card_button", "3");
                                    } else {
                                        map.put("card_button", "null");
                                    }
                                } else if (!TextUtils.isEmpty(event.getEventExtraInfo().getSourcePhoneNum())) {
                                    map.put("card_button", "1");
                                } else {
                                    map.put("card_button", "null");
                                }
                                ReportSingleton.getInstance();
                                // All card types are reported under the same card page-in event,
                                // told apart by the card and card_button values.
                                eventPresenter.reportHelper.reportTraceEvent(true, ReportConstants.SECURITY_EVENT_LIST_CARD_PAGE_IN, map);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the process result of the security event card at the given position to "0" and refreshes it.
     *
     * @param position 卡片位置
     */
    public final void markCardRead(int position) {
        // position must index adapter.items; a row that is not a SecurityEventItem is left
        // unchanged.
        if (adapter != null) {
            ListItem securityEventItem = (ListItem) adapter.items.get(position);
            if (securityEventItem instanceof SecurityEventItem) {
                ((SecurityEventItem) securityEventItem).event.setProcessResult("0");
                // Redraws only the changed row.
                adapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * Replaces the card list and updates the adapter's more state; exposure is reported after a full list is shown.
     *
     * @param items 新列表中的item
     * @param needHideXMobileGuide passed to the adapter's more state update
     */
    public final void refreshCards(ArrayList<ListItem> items, boolean needHideXMobileGuide) {
        if (adapter != null) {
            adapter.setItems(items);  // 刷新卡片列表
            // A list of exactly two items whose second is a LoadingItem is treated as still
            // loading: the more state gets false and exposure waits. Any other list, including an
            // empty one, gets true and a posted exposure pass.
            if (items.size() == 2 && items.get(1) instanceof LoadingItem) {
                adapter.updateHasMore(needHideXMobileGuide, false);
            } else {
                adapter.updateHasMore(needHideXMobileGuide, true);
                // Posted so the visible range is read after the recycler view has taken in the new
                // items.
                recyclerView.post(() -> exposeVisibleCards(SecurityEventListActivity.this));
            }
        }
    }

    @SuppressLint("StringFormatInvalid")
    public final void showPaymentDialog() {

        // Both the guide's dismissal and onCancel2 lead here, so an already showing dialog ends
        // the call.
        if (securityDialog != null && securityDialog.isShowing()) {
            return;
        }
        // Per-user one-time flag; it is written at the end even when showing failed, so the dialog
        // is not retried.
        boolean isShow = AccountPreferencesHelper.getUserBoolean("is_open_securitydialog_show", false);
        if (isShow) {
            return;
        }
        // Counts as following unless the authorization list says this user is a follower and
        // follows no one. Android 9 and below returns in that case.
        boolean isHasFollow = !presenter.follower || presenter.following;
        if (!FunctionUtils.isAboveAndroid9() && isHasFollow) {
            return;
        }

        ImageView imageView = new ImageView(SecurityEventListActivity.this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        com.torviria.widget.dialog.k_2 builder;
        // Following with a secure pay query result of 0 builds with BUTTON_NEGATIVE; every other
        // case, including a follower-only user, builds with BUTTON_POSITIVE.
        if (isHasFollow && LoginUtils.queryIsOpenSecurePay(SecurityEventListActivity.this) == 0) {
            builder = new com.torviria.widget.dialog.k_2(SecurityEventListActivity.this, DialogInterface.BUTTON_NEGATIVE);
        } else {
            builder = new com.torviria.widget.dialog.k_2(SecurityEventListActivity.this, DialogInterface.BUTTON_POSITIVE);
        }
        View layout = LayoutInflater.from(SecurityEventListActivity.this).inflate(R.layout.dialog_open_security_pay_layout, null);
        TextView paytv = layout.findViewById(R.id.tv_payment_content);
        // Label of the security app's package, filled into the followed-user text below.
        String safeName = FunctionUtils.getAppLabel(SecurityEventListActivity.this, "com.iqoo.secure");
        if (isHasFollow) {
            paytv.setText(R.string.security_payment_follower_dialog);
        } else {
            // 是16系统取【安全中心】提示，否则取【安全】 提示
            if (FunctionUtils.isFirstOsVersionRom16OrAbove()) {
                paytv.setText(String.format(getResources().getString(R.string.security_center_payment_followed_dialog), safeName));
            } else {
                paytv.setText(String.format(getResources().getString(R.string.security_payment_followed_dialog), safeName));
            }
        }
        builder.H(R.string.open_security_payment_dialog);
        builder.J(layout);
        // Same test as the builder choice, so only that case gets the do_open handler.
        if (isHasFollow && LoginUtils.queryIsOpenSecurePay(SecurityEventListActivity.this) == 0) {
            builder.F(R.string.do_open, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A support query result of 1 opens the secure pay page; any other result
                    // opens the secure settings instead.
                    if (LoginUtils.queryIsSupportSecurePay(SecurityEventListActivity.this) == 1) {
                        LoginUtils.jumpToSecurePayPage(SecurityEventListActivity.this);
                    } else {
                        LoginUtils.jumpToSecureSetting(SecurityEventListActivity.this);
                    }
                    presenter.reportDialogClick("1", "2");
                }
            });
        }
        builder.D(R.string.globalization_dialog_button_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismisses through the field, which holds this dialog once it is shown, and
                // reports the click with "2" for a following user and "1" otherwise.
                securityDialog.dismiss();
                presenter.reportDialogClick("2", isHasFollow ? "2" : "1");
            }
        });
        securityDialog = builder.a();
        // Touching outside the dialog also cancels it.
        securityDialog.setCanceledOnTouchOutside(true);
        // A failure to show is logged and also skips the show report, since both sit in the same
        // try.
        try {
            securityDialog.show();
            // "2" marks a following user and "1" a follower-only one, matching the cancel button's
            // report.
            String roleType = isHasFollow ? "2" : "1";
            BaseView reportView = presenter.activity;
            if (reportView != null) {
                HashMap<String, String> map = reportView.getCommonParams();
                map.put("role_type", roleType);
                ReportSingleton.getInstance();
                presenter.reportHelper.reportTraceEvent(true, ReportConstants.SECURITY_PAYMENT_DIALOG_SHOW, map);
            }
        } catch (Exception e) {
            androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logError("Exception is:", TAG, e);
        }
        AccountPreferencesHelper.putUserBoolean("is_open_securitydialog_show", true);
    }
}
