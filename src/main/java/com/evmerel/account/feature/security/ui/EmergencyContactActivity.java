/*
 * Shows the user's emergency contacts as a list, with an add entry and an optional family-sharing
 * recommendation card, and lets the toolbar switch the list into an edit mode.
 * onBeforeToolbarSetup wires the presenter and adapter by hand, onResume asks the presenter for
 * the list, and loadContactList turns contactListBean into ContactListItem rows that are diffed
 * into the adapter. Edit mode is the toolbar flag read by isEditMode, and each toggle calls
 * setToolbarEditMode, then refreshRecommendCard, then setItemsEditable, so the card and the row
 * controls follow the new flag. Results from child screens and the fromType extra decide whether
 * to open the add-contact screen or identity verification, or to set result code 10000 on exit.
 */
package com.evmerel.account.feature.security.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.LayoutUtils;
import com.evmerel.account.feature.security.bean.EmergencyContactRspBean;
import com.evmerel.account.feature.security.manager.AccountNoVerifyCheckManager;
import com.evmerel.account.feature.security.presenter.EmergencyContactPresenter;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.recommend.VRecommendView;
import com.vivo.ic.VLog;

import app.account.ui.BaseActivity;
import app.account.ui.BaseLoginActivity;
import mvp.BaseView;
import account.list.item.ContactListItem;
import account.security.list.EmergencyContactAdapter;
import datamatrix.VerifyHelper;
import itemcontrol.ItemLifecycleController;
import animationcontrol.AnimationControl;
import listitem.ListItem;
import app.navigation.IdentifyVerifyNavigator;
import app.recolor.LabelInfo;
import ui.recycler.MessageDiffCallback;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import brinorex.SpringEffectHelper;
import app.switchui.CommonUtils;
import app.switchui.DispatchRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Registered as a navigation route; it is also the click callback for the recommendation card.
 */
@Route(path = "/feature_security/EmergencyContactActivity")
public class EmergencyContactActivity extends BaseLoginActivity implements VRecommendView.ItemClickCallback {
    private static final String TAG = "EmergencyContactActivity";
    public TextView addContactView;
    public RecyclerView recyclerView;
    public EmergencyContactAdapter contactAdapter;
    public EmergencyContactPresenter presenter;
    public EmergencyContactRspBean contactListBean;
    /**
     * Saved and restored across instance state, and passed to deleteEmergencyContact when the
     * delete dialog is confirmed.
     */
    public String contactId;
    public VRecommendView recommendView;



    /**
     * Launch extra kept as a string: "3" adds a complete-info request on resume and the 10000
     * result check on exit, and every value is forwarded to AddEmgContactActivity.
     */
    public String fromType;

    @Override
    public final void onAccountNameChanged(String accountName) {

    }

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        handleBbkAccountScheme();
        setContentView(R.layout.ec_contact_activity);
        // Reading the extra inside try means a malformed intent only logs and leaves fromType
        // null, which simply matches none of the "3" checks.
        try {
            fromType = getIntent().getStringExtra("fromType");
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
        // The presenter's activity field is what the report and verify paths below read back, so
        // it must be set before any of them run.
        EmergencyContactPresenter contactPresenter = new EmergencyContactPresenter();
        contactPresenter.activity = this;
        contactPresenter.reportManager = new ReportHelper();
        contactPresenter.accountNoVerifyCheckManager = new AccountNoVerifyCheckManager();
        presenter = contactPresenter;
        initView();
        // The page-in event is reported here only when permissions are already granted.
        if (isAllPermissionGranted()) {
            onCancel2();
        }
    }


    private void initView() {
        ScrollView scrollView = (ScrollView) findViewById(R.id.scroll_layout);
        SpringEffectHelper.setSpringEffect(this, true, scrollView);
        addContactView = (TextView) findViewById(R.id.add_view);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view_ec_contact);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Turning off change animations keeps rows that DiffUtil marks as changed from
        // cross-fading when they are rebound.
        if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }

        // Both lists are created before setAdapter; lifecycleController.items holds the per-row
        // controls that setItemsEditable and onDestroy show or hide.
        EmergencyContactAdapter adapter = new EmergencyContactAdapter();
        adapter.items = new ArrayList<>();
        ItemLifecycleController lifecycleController = new ItemLifecycleController();
        lifecycleController.items = new ArrayList<>();
        adapter.lifecycleController = lifecycleController;
        // getLayoutDirectionFromLocale returns 1 (View.LAYOUT_DIRECTION_RTL) for right-to-left
        // locales such as Arabic, so rtl is true only then.
        adapter.rtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 1;
        adapter.oneKeyMethod = this;
        contactAdapter = adapter;
        recyclerView.setAdapter(adapter);
        recommendView = findViewById(R.id.recommend_card);
        addContactView.setOnClickListener(new EmgContactListAddClickListener(this));
        VViewUtils.setPaddingBottom(findViewById(R.id.list_layout), BaseActivity.getBottomPadding(this));
        contactAdapter.presenter = this;

        // The recommendation card gets a single label entry with count 1, added directly to its
        // adapter and then refreshed.
        LabelInfo labelInfo = new LabelInfo();
        labelInfo.count = 1;
        labelInfo.label = getString(R.string.family_shared_title);
        recommendView.mRecommendAdapter.items.add(labelInfo);
        recommendView.mRecommendAdapter.notifyDataSetChanged();

        // On tablets all rows are rebound, the same step onConfigurationChanged repeats.
        if (FunctionUtils.isTablet()) {
            contactAdapter.notifyDataSetChanged();
        }
        FunctionUtils.setupViewLayout(findViewById(R.id.list_layout));
    }

    @Override
    public final void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        CommonUtils.logByMode(TAG, "EmergencyContactActivity onCreate");
        // With no toolbar, all title and blur styling is skipped, but the demo-device check below
        // still runs.
        if (this.toolbar != null) {
            this.toolbar.w(false, false);
            setTitleWithColor(R.color.textColorPrimary,getString(R.string.ec_contact_manager));
            ScrollView scrollView = (ScrollView) findViewById(R.id.scroll_layout);
            int mTopMargin = getResources().getDimensionPixelOffset(R.dimen.page_padding_top);

            LayoutUtils.adjustScrollViewForToolbar(scrollView, this.toolbar, true);
            LayoutUtils.CompositeBlurTarget compositeTarget = new LayoutUtils.CompositeBlurTarget();

            compositeTarget.addTopTarget(this.toolbar, LayoutUtils.createToolbarBackgroundTarget(this.toolbar));
            compositeTarget.addTopTarget(this.toolbar, LayoutUtils.createToolbarTitleTarget(this.toolbar));

            // page_padding_top is passed as the scroll offset for the blur applied to the toolbar
            // background and title targets.
            LayoutUtils.bindScrollViewBlurWithOffset(mTopMargin, scrollView, compositeTarget);
        }
        VerifyHelper.finishIfDemoDevice(this);
    }

    /**
     * Besides the base behaviour, reports the list-page-in event with the view's common
     * parameters; nothing is reported once the presenter has no view.
     */
    @Override
    public final void onCancel2() {
        super.onCancel2();
        EmergencyContactPresenter contactPresenter = presenter;
        BaseView view = contactPresenter.activity;
        if (view != null) {
            HashMap<String, String> reportMap = view.getCommonParams();
            ReportSingleton.getInstance();
            ReportConstants constants = ReportConstants.EMERGENCY_CONTACT_LIST_PAGE_IN;
            ReportHelper.reportTraceEvent(true, constants, reportMap);
        }
    }

    /**
     * The completion result is set before finish so the caller can still receive 10000.
     */
    public final void onTitleBackClick() {
        checkCompleteInfo2();
        finish();
    }

    /**
     * The toolbar enters edit mode first, so the card refresh and row update that follow already
     * read isEditMode() as true.
     */
    @Override
    public final void onNavigationClick() {
        EmergencyContactPresenter contactPresenter = presenter;
        BaseView view = contactPresenter.activity;
        if (view != null) {
            HashMap<String, String> reportMap = view.getCommonParams();
            ReportSingleton.getInstance();
            ReportConstants constants = ReportConstants.EMERGENCY_CONTACT_LIST_MANAGER_CLICK;
            ReportHelper.reportTraceEvent(true, constants, reportMap);
        }
        setToolbarEditMode(true);
        refreshRecommendCard();
        setItemsEditable(isEditMode());
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 returns a randomNum that opens the add screen with type "3"; request 2 with OK
        // leaves edit mode; request 4 with OK continues the verify flow.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK && data != null) {
                    AddEmgContactActivity.launch(EmergencyContactActivity.this, data.getStringExtra("randomNum"), "3", fromType, null);

                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    setToolbarEditMode(false);
                    setItemsEditable(false);
                }
                break;
            case 4:
                if (resultCode == RESULT_OK) {
                    EmergencyContactPresenter contactPresenter = presenter;
                    EmergencyContactActivity view = contactPresenter.activity;
                    if (view != null) {
                        // With a pending verification, the add screen opens with the presenter's
                        // verifyToken and type "1"; otherwise identity verification starts with
                        // the displayed phone number.
                        if (contactPresenter.verifyPending) {
                            AddEmgContactActivity.launch(view, contactPresenter.verifyToken, "1", fromType, null);
                        } else {
                            IdentifyVerifyNavigator.openIdentifyVerifyForEmergency(view, BBKAccountManager.getInstance().getPhoneForDisplay());
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * In edit mode, the first back press only leaves edit mode and a second press closes the page;
     * the completion result is checked on every press.
     */
    @Override
    public final void onBackPressed() {
        checkCompleteInfo2();
        if (isEditMode()) {
            setToolbarEditMode(false);
            refreshRecommendCard();
            setItemsEditable(isEditMode());
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (FunctionUtils.isTablet()) {
            contactAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Detaches this view from the presenter, then hides any row controls still shown, clearing
     * hideSwipe the same way setItemsEditable(false) does.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        presenter.detachView(this);
        EmergencyContactAdapter adapter = contactAdapter;
        if (adapter.hideSwipe) {
            adapter.hideSwipe = false;
            for (AnimationControl item : (ArrayList<AnimationControl>) adapter.lifecycleController.items) {
                item.hide();
            }
        }
    }

    /**
     * The rows use the saved edit flag, while refreshRecommendCard reads the toolbar's flag; a
     * null contactListBean gives an empty list.
     */
    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        CommonUtils.logByMode(TAG, "onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
        boolean isEditMode = savedInstanceState.getBoolean("isEdit");
        contactId = savedInstanceState.getString("contactid");
        loadContactList();
        refreshRecommendCard();
        setItemsEditable(isEditMode);
    }


    /**
     * The list is requested again each time the page comes to the front, and fromType "3" also
     * requests the complete-info state.
     */
    @Override
    public final void onResume() {
        super.onResume();
        StringBuilder builder = new StringBuilder("onResume(), mFromType=");
        androidx.fragment.app.BuilderParamLogHelpers.appendAndLog(fromType, TAG, builder);
        presenter.requestEmergencyContactList();
        if (String.valueOf(3).equals(fromType)) {
            presenter.requestCompleteInfo();
        }
    }


    @Override
    public final void onSaveInstanceState(Bundle outState) {
        CommonUtils.logByMode(TAG, "onSaveInstanceState");
        super.onSaveInstanceState(outState);
        outState.putBoolean("isEdit", isEditMode());
        outState.putString("contactid", contactId);
    }

    /**
     * Only for fromType "3": result 10000 is set when the presenter's bind, family-group and
     * security flags are all true, and the result is left untouched otherwise.
     */
    public final void checkCompleteInfo2() {
        if (String.valueOf(3).equals(fromType)) {
            EmergencyContactPresenter contactPresenter = presenter;
            CommonUtils.logByMode("EmergencyContactPresenter", "checkCompleteInfo()");
            Activity view = contactPresenter.activity;
            if (view != null && contactPresenter.hasBindFlag && contactPresenter.hasFamilyGroupFlag
                    && contactPresenter.hasSecurityFlag) {
                view.setResult(10000);
            }
        }
    }

    /**
     * A missing toolbar counts as not in edit mode.
     */
    public final boolean isEditMode() {
        return this.toolbar != null ? this.toolbar.U : false;
    }

    /**
     * In edit mode, a visible card fades out over 300 ms and DispatchRunnable(3, card) runs when
     * the fade ends; outside edit mode the card fades in when the bean allows it and is set to
     * GONE otherwise.
     */
    public final void refreshRecommendCard() {
        if (isEditMode()) {
            View card = recommendView;
            if (card != null && card.getVisibility() == View.VISIBLE) {
                android.view.animation.PathInterpolator p = new android.view.animation.PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f);
                card.animate()
                        .alpha(0f)
                        .setDuration(300)
                        .setInterpolator(p)
                        .withEndAction(new DispatchRunnable(3, card)).start();

            }
            return;
        }
        // Each time the card is shown, the share-card show event is reported again; a null bean
        // hides the card.
        if (contactListBean != null && contactListBean.isShowFamilyCard()) {
            recommendView.setRecommendItemClickCallback(this);
            recommendView.setRecommendTitle(getString(R.string.family_share_card_tips));
            View card = recommendView;
            if (card != null) {
                card.setVisibility(View.VISIBLE);
                card.setAlpha(0f);
                PathInterpolator p = new PathInterpolator(0.28f, 0.85f, 0.36f, 1.0f);
                card.animate().alpha(1.0f).setDuration(300).setInterpolator(p).start();
            }
            EmergencyContactPresenter contactPresenter = presenter;
            if (contactPresenter.activity != null) {
                ReportSingleton.getInstance();
                ReportConstants constants = ReportConstants.EMERGENCY_CONTACT_SHARE_CARD_SHOW;
                HashMap<String, String> reportMap = contactPresenter.activity.getCommonParams();
                ReportHelper.reportTraceEvent(true, constants, reportMap);
            }
        } else {
            recommendView.setVisibility(View.GONE);
        }
    }

    /**
     * Each row carries name as title, id as key, number as subtitle and area code as summary, and
     * selected mirrors the current edit mode.
     */
    public final void loadContactList() {
        EmergencyContactRspBean rspBean = contactListBean;
        boolean editMode = isEditMode();
        ArrayList<ListItem> list = new ArrayList<>();
        if (rspBean != null && rspBean.getEmergencyContactItemList() != null) {
            for (EmergencyContactRspBean.EmergencyContactItemBean bean : rspBean.getEmergencyContactItemList()) {
                if (rspBean.getEmergencyContactItemList() != null && rspBean.getEmergencyContactItemList().size() > 0) {
                    ContactListItem item = new ContactListItem();
                    item.title = bean.getContactName();
                    item.key = bean.getContactId();
                    item.subtitle = bean.getContactNum();
                    item.selected = editMode;
                    item.summary = bean.getContactAreaCode();
                    list.add(item);
                }
            }
        }
        EmergencyContactAdapter adapter = contactAdapter;
        // The diff must be calculated before adapter.items is cleared, because the callback is
        // given that same list as the old data.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new MessageDiffCallback(adapter.items, list));
        adapter.items.clear();
        adapter.items.addAll(list);
        diffResult.dispatchUpdatesTo(adapter);
        // The add entry hides once there are three or more contacts: with 2 rows it stays visible,
        // with 3 it is GONE.
        if (list.size() >= 3) {
            addContactView.setVisibility(View.GONE);
        } else {
            addContactView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * hideSwipe records whether the row controls are shown, and onDestroy reads it to hide them.
     */
    public final void setItemsEditable(boolean isEditable) {
        if (isEditable) {
            EmergencyContactAdapter adapter = contactAdapter;
            adapter.hideSwipe = true;
            for (AnimationControl item : (ArrayList<AnimationControl>) adapter.lifecycleController.items) {
                item.show();
            }
        } else {
            EmergencyContactAdapter adapter = contactAdapter;
            adapter.hideSwipe = false;
            for (AnimationControl item : (ArrayList<AnimationControl>) adapter.lifecycleController.items) {
                item.hide();
            }
        }
    }

    /**
     * Entering edit mode sets cancel and finish buttons, and both leave edit mode by the same
     * three-step sequence used on back press.
     */
    public final void setToolbarEditMode(boolean isEditMode) {
        if (toolbar == null) return;
        if (isEditMode) {
            toolbar.w(true, true);
            toolbar.setLeftButtonText(getString(R.string.cancle));
            toolbar.setRightButtonText(getString(R.string.finish_label));
            toolbar.setCenterTitleText(getString(R.string.ec_contact));

            toolbar.setLeftButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setToolbarEditMode(false);
                    refreshRecommendCard();
                    setItemsEditable(isEditMode());
                }
            });
            toolbar.setRightButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setToolbarEditMode(false);
                    refreshRecommendCard();
                    setItemsEditable(isEditMode());
                }
            });
        } else {
            toolbar.w(false, true);
        }
    }

    /**
     * Confirming the dialog deletes the contact whose id is held in contactId.
     */
    @Override
    public final void onCommonPositiveClick(String tag) {
        androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logValue("onCommonPositiveClick,tag:", tag, TAG);
        if (presenter != null) {
            presenter.deleteEmergencyContact(this.contactId);
        }
    }

    /**
     * Cancelling the delete dialog only reports the cancel event; the list is not changed.
     */
    @Override
    public final void onCommonNegativeClick(String tag) {
        androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logValue("onCommonNegativeClick,tag:", tag, TAG);
        EmergencyContactPresenter contactPresenter = presenter;
        if (contactPresenter != null) {
            BaseView view = contactPresenter.activity;
            if (view != null) {
                HashMap<String, String> reportMap = view.getCommonParams();
                ReportSingleton.getInstance();
                ReportConstants constants = ReportConstants.DELETE_EMG_CONTACT_CANCEL_CLICK;
                ReportHelper.reportTraceEvent(true, constants, reportMap);
            }
        }
    }
}
