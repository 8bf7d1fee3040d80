/*
 * Shows the user's emergency contacts and lets them add or delete entries, with a presenter that
 * loads the data, builds the list rows and sends report events. initContent inflates the layout,
 * reads the fromType extra and wires the views. onResume asks the presenter to load contacts. The
 * presenter answers through onContactsLoaded, which stores the response and redraws the list and
 * toolbar, or through onContactListEmpty, which swaps this screen for the tips screen. The right
 * toolbar button toggles a manage mode that changes both the toolbar and the adapter and hides the
 * header tips. A delete tap opens a confirm dialog, and the chosen contact id waits in a field
 * until the positive button passes it to the presenter. The manage flag and that pending id are
 * kept across recreation through saved state.
 */
package com.evmerel.account.activity;

import brinorex.SpringEffectHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evmerel.account.R;
import com.evmerel.account.adapter.EmergencyContactAdapter;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.dialog.DialogFactory;
import com.evmerel.account.base.widget.dialog.common.CommonDialog;
import com.evmerel.account.bean.EmergencyContactItem;
import com.evmerel.account.bean.EmergencyContactRspBean;
import com.evmerel.account.bean.Visitable;
import com.evmerel.account.contract.EmergencyContactPresenter;
import com.evmerel.account.contract.EmergencyContactView;
import com.evmerel.account.presenter.EmergencyContactPresenterImpl;
import com.vivo.ic.VLog;

import java.util.List;

/**
 * class info：紧急联系人
 */
@Route(path = "/app/EmergencyContactActivity")
public class EmergencyContactActivity extends BaseWhiteActivity implements EmergencyContactView, CommonDialog.CommonDialogListener {
    private final static String TAG = "EmergencyContactActivity";
    private EmergencyContactPresenter mPresenter;
    private RecyclerView mContactRecyclerView;
    private EmergencyContactAdapter mContactAdapter;
    private EmergencyContactRspBean mRspBean;
    private boolean mIsManager = false;
    private ViewGroup mLlBottom;
    private TextView mTvTitle;
    private TextView mTvTip1;
    private TextView mTvTip2;
    private CommonDialog addContactDialog;

    //用这个值记录一下点击哪一个联系人出现的删除弹窗
    String contactId;

    /**
     * The string form of the int given to start or startForResult, for example 3 becomes "3". It
     * is null when the extra is absent. The value "3" adds presenter calls on resume and on back,
     * and the value is forwarded to AddEmgContactActivity.
     */
    String fromType;

    /**
     * True when the last built list had three or more rows. While it is true, setTipsVisible
     * leaves the add button hidden.
     */
    private boolean fullContact = false;

    /**
     * Both exit paths call this before the activity finishes: the toolbar back in onNavigateBack
     * and the system back in onBackPressed.
     */
    private void handleBackFromType() {
        if (String.valueOf(3).equals(fromType)) {
            mPresenter.onBackFromSource();
        }
    }

    /**
     * If reading the extra throws, the exception is logged and fromType stays null.
     */
    private void readFromType() {
        try {
            Intent intent =  getIntent();
            fromType = intent.getStringExtra("fromType");
        } catch (Exception e){
            VLog.e(TAG, "", e);
        }
    }

    private void initViews() {
        // The presenter is created first because the click listeners and the later lifecycle
        // callbacks (onResume, onDestroy, dialog clicks) all use mPresenter.
        mPresenter = new EmergencyContactPresenterImpl(this);

        SpringEffectHelper.setSpringEffect(this, true, (ScrollView) findViewById(R.id.scrollview));

        // The layout must supply a RelativeLayout for this id, or the cast fails. It is kept only
        // as a ViewGroup for visibility changes.
        mLlBottom = (RelativeLayout) findViewById(R.id.add_contact_layout);
        mTvTitle = findViewById(R.id.head_tv);
        mTvTip1 = findViewById(R.id.head_tips_1_tv);
        mTvTip2 = findViewById(R.id.head_tips_2_tv);
        mContactRecyclerView = findViewById(R.id.lv_contact);
        mContactRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        //解决动画导致的闪动问题
        ((SimpleItemAnimator) mContactRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        //加载数据到列表
        mContactAdapter = new EmergencyContactAdapter(refreshListener);
        mContactRecyclerView.setAdapter(mContactAdapter);
        mLlBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isClickValid filters out repeated taps. The add click is reported before the add
                // flow starts.
                if (FunctionUtils.isClickValid()){
                    mPresenter.reportAddClick();
                    mPresenter.startAddContact();
                }
            }
        });
        mContactAdapter.setOnDeleteClickListener(new EmergencyContactAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(EmergencyContactItem item) {
                // Reports the tap, then hands the row's id, name and phone to the confirm dialog.
                mPresenter.reportDeleteClick();
                VLog.i(TAG, "contactId=" + item.getContactId());
                showDeleteContactDialog(item.getContactId(), item.getEcContactName(), item.getEcContactPhone());
            }
        });
    }

    /**
     * The manage click is reported only when entering manage mode, not when leaving it. Only the
     * flag and toolbar change here, so onRightButtonClick2 must follow with updateAdapterMode.
     */
    private void toggleManagerMode() {
        if (!mIsManager) {
            mPresenter.reportManageClick();
        }

        mIsManager = !mIsManager;
        updateToolbar();
    }

    private void updateAdapterMode() {
        if (mIsManager) {
            mContactAdapter.enterManageMode();
        } else {
            mContactAdapter.exitManageMode();
        }
    }

    /**
     * Does nothing until initViews has bound all four views. The add button follows the visible
     * flag only while the list is not full, so a full list keeps it hidden even when the tips
     * reappear.
     */
    private void setTipsVisible(boolean visible) {
        if (mTvTitle == null || mTvTip1 == null || mTvTip2 == null || mLlBottom == null) {
            return;
        }
        mTvTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
        mTvTip1.setVisibility(visible ? View.VISIBLE : View.GONE);
        mTvTip2.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!fullContact) {
            mLlBottom.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The int is stored as a string, which is why later checks compare against String.valueOf(3).
     */
    public static void start(Activity activity, int fromType) {
        Intent intent = new Intent(activity, EmergencyContactActivity.class);
        intent.putExtra("fromType", String.valueOf(fromType));
        activity.startActivity(intent);
    }

    public static void startForResult(Activity activity, int fromType, int requestCode) {
        Intent intent = new Intent(activity, EmergencyContactActivity.class);
        intent.putExtra("fromType", String.valueOf(fromType));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Adapter callback that rebuilds the rows from the current mRspBean and manage flag.
     */
    EmergencyContactAdapter.OnRefreshListener refreshListener = new EmergencyContactAdapter.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refreshContactList();
        }
    };

    /**
     * Builds the rows from the last response and the current mode. For example, three rows hide
     * the add button and set fullContact to true, while two rows show it and clear the flag. A
     * null list leaves both the button and the flag unchanged. The tips are then shown only
     * outside manage mode.
     */
    public void refreshContactList() {
        List<Visitable> listData = mPresenter.buildListData(mRspBean, mIsManager);
        mContactAdapter.setData(listData);
        if (listData != null) {
            if (listData.size() >= 3) {
                mLlBottom.setVisibility(View.GONE);
                fullContact = true;
            } else {
                mLlBottom.setVisibility(View.VISIBLE);
                fullContact = false;
            }
        }
        setTipsVisible(!mIsManager);
    }

    /**
     * Masks the phone number and wraps it for left-to-right display, then formats it with the name
     * into the message text. This activity is set as the dialog listener, so the buttons come back
     * to onDialogPositiveClick and onDialogNegativeClick.
     */
    public void showDeleteContactDialog(String contactId, String contactName, String contactNumber) {
        VLog.d(TAG,"showEmgContactDeleteDialog");
        this.contactId=contactId;
        String hideNumber = FunctionUtils.hidePhoneNumber(contactNumber);
        String formateHintAuth = getResources().getString(R.string.emg_contact_delete_msg);
        String negativeText = getResources().getString(R.string.account_cancel);
        String positiveText = getResources().getString(R.string.emg_contact_delete_confirm);
        String acceptText = getResources().getString(R.string.emg_contact_delete_title);
        String dialogTag = "DeleteEmgContactDialog";
        String phoneNumber = String.format(formateHintAuth, contactName, FunctionUtils.wrapLtrText(this, hideNumber));
        addContactDialog = DialogFactory.showCommonDialog(this, getHostFragmentManager(), dialogTag, acceptText, phoneNumber, negativeText, positiveText, 2);
        addContactDialog.setDialogListener(this);
        mPresenter.reportDeleteDialogShow();
    }


    /**
     * In manage mode it clears the navigation icon, turns on edit mode with a done button and a
     * center title, and hides the tips. Otherwise it restores the normal title and the default
     * navigation icon and shows the tips. Toolbar changes are skipped when toolbar is null, but
     * the tips still update.
     */
    public void updateToolbar() {
        if (mIsManager) {
            if (toolbar != null) {
                toolbar.setNavigationIcon(0);
                toolbar.F(0);
                setEditMode(true);
                setTitleText(getString(R.string.account_done), R.color.account_check_box_item_text_color);
                toolbar.setRightButtonText(getString(R.string.account_done));
                toolbar.setCenterTitleText(getString(R.string.emg_contact_tip_title));
                toolbar.setHighlightVisibility(true);
            }

            setTipsVisible(false);
        } else {
            if (toolbar != null) {
                toolbar.setEditMode(false);
                toolbar.F(0);
                setTitleText(getString(R.string.emgcontact_title), R.color.emgcontact_title_color);
                setDefaultNavigationIcon();
            }
            setTipsVisible(true);
        }
    }

    /**
     * Scheme handling runs before the layout is set. readFromType and initViews come after
     * setContentView because findViewById needs the inflated layout. The page-open report fires
     * here only if permissions are already granted; otherwise it waits for
     * onAllPermissionGranted2.
     */
    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        handleSchemeLaunch();
        setContentView(R.layout.activity_emergency_contact);
        readFromType();
        initViews();
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        VLog.d(TAG, "EmergencyContactActivity onCreate");
        if (toolbar != null) {
            setTitleText(getString(R.string.emgcontact_title), R.color.emgcontact_title_color);
        }
    }

    /**
     * The flag and toolbar flip first, so updateAdapterMode reads the new mode.
     */
    @Override
    protected void onRightButtonClick2() {
        toggleManagerMode();
        updateAdapterMode();
    }

    /**
     * Keeps the response so later redraws, from the adapter callback or a state restore, rebuild
     * from it.
     */
    @Override
    public void onContactsLoaded(EmergencyContactRspBean rspBean) {
        mRspBean = rspBean;

        refreshContactList();
        updateToolbar();
    }

    @Override
    public void onTokenInvalid() {
        AccountVerifyActivity.showTokenInvalidActivity(this, 3);
    }

    @Override
    public void onRequestFinished() {

    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Notifies the presenter for fromType "3" before closing.
     */
    @Override
    protected void onNavigateBack() {
        handleBackFromType();
        finish();
    }

    @Override
    public void onDialogPositiveClick(String tag) {
        VLog.d(TAG, "onCommonPositiveClick,tag:" + tag);
        if (null != mPresenter){
            mPresenter.deleteContact(contactId);
        }
    }

    @Override
    public void onDialogNegativeClick(String tag) {
        VLog.d(TAG, "onCommonNegativeClick,tag:" + tag);
        if (null != mPresenter) {
            mPresenter.reportDeleteCancel();
        }
    }

    @Override
    public void onDialogCancel(String tag) {

    }


    /**
     * Request 1 with OK and data forwards the returned randomNum to AddEmgContactActivity with
     * request 2 and the same fromType. Request 2 with OK only clears the manage flag; the toolbar
     * is redrawn when the reload started in onResume reaches onContactsLoaded. Request 4 with OK
     * lets the presenter act on fromType.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK && data != null) {
                    AddEmgContactActivity.startWithRandomNum(this, data.getStringExtra("randomNum"), "3", 2, fromType);
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    if (mIsManager) {
                        mIsManager = false;
                    }
                }
                break;
            case 4:
                if (resultCode == RESULT_OK) {
                    mPresenter.handleRequestResult(fromType);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        handleBackFromType();
        super.onBackPressed();
    }

    /**
     * Detaches the presenter and takes the adapter out of manage mode if it is still there.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detach(this);

        if (mContactAdapter.isManageMode()) {
            mContactAdapter.exitManageMode();
        }
    }

    /**
     * Runs after initContent, so the views and presenter already exist. mRspBean is not saved, so
     * this redraw uses whatever it holds now, and the reload in onResume replaces it.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        VLog.d(TAG, "onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);

        mIsManager = savedInstanceState.getBoolean("mIsManager");
        contactId = savedInstanceState.getString("contactid");

        refreshContactList();
        updateToolbar();
    }

    /**
     * Reloads on every resume, so contacts added or removed on other screens appear when the user
     * returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        VLog.d(TAG, "onResume(), mFromType=" + fromType);
        mPresenter.loadContacts();  //获取所有的紧急联系人进行展示
        if (String.valueOf(3).equals(fromType)) {
            mPresenter.onResumeFromSource();
        }
    }

    /**
     * These keys must match those read in onRestoreInstanceState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        VLog.d(TAG, "onSaveInstanceState");
        super.onSaveInstanceState(outState);
        outState.putBoolean("mIsManager", mIsManager);
        outState.putString("contactid", contactId);
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        mPresenter.reportPageOpen();
    }

    /**
     * With no contacts the tips screen replaces this one, and finish removes it from the back
     * stack.
     */
    @Override
    public void onContactListEmpty() {
        startActivity(new Intent(this, EmergencyContactTipsActivity.class));
        finish();
    }
}
