/*
 * Shows either an invite confirmation page or an error page, inflating the matching ViewStub when
 * the InviteCommitView callbacks showInviteInfo or showErrorView are called. Each of the four
 * static start methods fills a different set of extras: account details, a contact pick result, an
 * error message, or a scan result. readIntentExtras12 reads these extras before the presenter is
 * built with fromInviteType. Loading starts in onAllPermissionGranted2 through presenter.loadData,
 * and view callbacks such as onRequestInvite, requestScanAccount and processPhoneData pass the
 * stored extras on to the presenter. The remark field is checked on every change, and only the
 * last accepted text in remarkName is submitted. An invalid token leads to AccountVerifyActivity,
 * and a success opens the family group list, sets the result and finishes.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmerel.account.R;
import com.evmerel.account.adapter.GridSpacingDecoration;
import com.evmerel.account.adapter.InviteCommitAdapter;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.utils.AppManager;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.PasswordUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.bean.InviteMemInfo;
import com.evmerel.account.contacts.ContactPicker;
import com.evmerel.account.contract.InviteCommitPresenter;
import com.evmerel.account.contract.InviteCommitView;
import com.evmerel.account.presenter.InviteCommitPresenterImpl;
import com.evmerel.account.utils.AreaCodeUtils;
import com.evmerel.account.widget.CircleImageView;
import com.evmerel.account.widget.CustomEditView;
import com.bumptech.glide.Glide;
import com.torviria.widget.button.VButton;
import com.torviria.widget.components.divider.VDivider;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.Arrays;
import java.util.List;

/**
 * 邀请提交界面
 */
public class InviteMemberCommitActivity extends BaseWhiteActivity implements InviteCommitView, InviteCommitAdapter.OnItemClickListener {
    private static final String TAG = "InviteMemberCommitActivity";

    /**
     * Shared by both remark tips, so a toast from either one blocks the other for 2000 ms. The
     * initial 0 lets the first tip show.
     */
    private long lastToastTime = 0L;
    private VButton confirmButton;
    private VButton closeButton;

    private TextView accountNameText;
    private TextView nickNameText;
    private CircleImageView avatarView;

    private TextView errorText;
    private InviteMemInfo inviteInfo;
    /**
     * Written only from restored state; a non-empty value makes onRestoreInstanceState call
     * onInviteSuccess.
     */
    private String expireDayMsg;

    private String randomNum;
    private InviteCommitPresenter presenter;
    private int fromInviteType;
    private int accountType;
    private String account;
    private String regionCode;

    private String scanResult;
    private boolean isFromAccountMain;
    private String errorMsg;
    private TextView nameErrorText;
    private VDivider nameDivider;
    private CustomEditView remarkEdit;
    /**
     * The last remark that passed validation, which submitInvite sends. When a new edit is
     * rejected, the field is reverted to this value.
     */
    private String remarkName = "";
    /**
     * A remark restored from saved state and held until fillInviteInfo can apply it once invite
     * info arrives, then cleared.
     */
    private String pendingRemark = "";
    /**
     * A contacts pick result intent passed in by startWithPhoneData; processPhoneData resolves a
     * number from it.
     */
    private Intent invitePhoneIntent;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(R.layout.vigour_activity_invite_member_commit);
        readIntentExtras12();
        // Built after the extras are read, because the constructor takes fromInviteType.
        presenter = new InviteCommitPresenterImpl(this, fromInviteType);
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        // The toolbar stays hidden until one of the stubs is inflated; initInviteView or
        // initErrorView then sets its title and shows it.
        if (null != toolbar) {
            toolbar.setVisibility(View.INVISIBLE);
        }

        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
    }

    private void readIntentExtras12() {
        try {
            Intent intent = getIntent();
            if (null != intent) {
                // 0x02 applies only when the extra is missing; every start method here puts it.
                fromInviteType = intent.getIntExtra("fromInviteType", 0x02);
                invitePhoneIntent = intent.getParcelableExtra("invitePhoneData");
                randomNum = intent.getStringExtra("randomNum");
                account = intent.getStringExtra("account");
                accountType = intent.getIntExtra("accountType", 0x00);
                regionCode = intent.getStringExtra("regionCode");
                scanResult = intent.getStringExtra("scanResult");
                // The key must match the one used in startWithScan.
                isFromAccountMain = intent.getBooleanExtra("isFormAccountMain", false);
                errorMsg = intent.getStringExtra("errorMsg");
                // inviteInfo is still null here; it is set only by showInviteInfo.
                VLog.d(TAG, "getDataFromIntent(),mInviteMemInfo=" + this.inviteInfo);
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    private void initInviteView() {
        if (null != toolbar) {
            toolbar.setTitle(getResources().getString(R.string.fg_apply_join));
            toolbar.setVisibility(View.VISIBLE);
        }
        nickNameText = findViewById(R.id.nick_name);
        accountNameText = findViewById(R.id.account_name);
        avatarView = findViewById(R.id.avatar);
        confirmButton = findViewById(R.id.confirm);
        RecyclerView recyclerView = findViewById(R.id.expire_day_rv);
        remarkEdit = findViewById(R.id.remark_edit);
        nameErrorText = findViewById(R.id.name_error);
        nameDivider = findViewById(R.id.name_divider);
        remarkEdit.setHintText(getResources().getString(R.string.fg_edit_hint));
        remarkEdit.setTextChangeListener(new CustomEditView.TextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke is validated at once, so a rejected character is reverted before
                // onAfterText runs.
                onRemarkChanged(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onAfterText(String text) {
            }
        });
        // Six preset remark columns on pad style and four otherwise; the spacing decoration is
        // built with the same count.
        int spanCount = FunctionUtils.isPadStyle() ? 6 : 4;
        recyclerView.setLayoutManager(new GridLayoutManager(this, spanCount) {
            @Override
            public boolean l() {
                return false;
            }
        });
        int space = (int) FunctionUtils.getDimension(this, R.dimen.vigour_margin);
        recyclerView.h(new GridSpacingDecoration(spanCount, space, false));
        InviteCommitAdapter inviteCommitAdapter = new InviteCommitAdapter();
        inviteCommitAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(inviteCommitAdapter);
        // The preset remark options come from a string array resource; tapping one calls
        // onRemarkSet.
        List<String> expireDays = Arrays.asList(getResources().getStringArray(R.array.expire_day_group));
        inviteCommitAdapter.setData(expireDays);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitInvite();
            }
        });
    }

    private void initErrorView(int errorType, String errorRemind) {
        if (null != toolbar) {
            toolbar.setTitle(getResources().getString(R.string.error_desc));
            toolbar.setVisibility(View.VISIBLE);
        }
        errorText = findViewById(R.id.error_remind);
        closeButton = findViewById(R.id.close);

        // Error type 30000 hides the close button, so only back can leave. Type -1 with an empty
        // message, as sent by processPhoneData for a missing intent, falls back to net_error.
        if (errorType == 30000) {
            closeButton.setVisibility(View.GONE);
        }
        if (errorType == -1 && TextUtils.isEmpty(errorRemind)) {
            errorRemind = getString(R.string.net_error);
        }
        errorText.setText(errorRemind);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Invite type 5 closes without setting a result; other types first give
                // setResultIfNeeded a chance.
                if (fromInviteType != 5){
                    setResultIfNeeded();
                }
				finish();
			}
		});
    }

    /**
     * Sets a result only for launches from account main. isCloseScan is true when invite info had
     * been loaded.
     */
    private void setResultIfNeeded() {
        if (isFromAccountMain) {
            Intent intent = new Intent();
            intent.putExtra("isCloseScan", this.inviteInfo != null);
            setResult(RESULT_OK, intent);
        }
    }

    /**
     * 填充被邀请人的信息
     */
    private void fillInviteInfo() {
        if (null == inviteInfo) {
            return;
        }
        if (!TextUtils.isEmpty(inviteInfo.getAvatarUrl())) {
            Glide.with(BaseLib.getContext()).load(inviteInfo.getAvatarUrl()).dontAnimate().into(avatarView);
        }
        if (!TextUtils.isEmpty(inviteInfo.getNickName())) {
            nickNameText.setText(inviteInfo.getNickName());
        }
        if (!TextUtils.isEmpty(inviteInfo.getAccountName())) {
            accountNameText.setText(FunctionUtils.formatAccountName(this, inviteInfo.getAccountName()));
        }
        // A restored pending remark overrides the server's remark. For example, server "Mom" with
        // restored "Mum" shows "Mum". Because remarkName is set before setText, a change event for
        // the same text returns early in onRemarkChanged.
        if (!TextUtils.isEmpty(inviteInfo.getAccountRemark()) || !TextUtils.isEmpty(pendingRemark)) {
            remarkName = inviteInfo.getAccountRemark();
            if (!TextUtils.isEmpty(pendingRemark)) {
                remarkName = pendingRemark;
                pendingRemark = "";
            }
            remarkEdit.setText(remarkName);
            remarkEdit.clearFocus();
        }
    }

    private void showRemarkLengthTip() {
        long nowTime = System.currentTimeMillis();
        // Shows the tip only if more than 2000 ms have passed since the last tip. For example, a
        // tip at 10000 blocks further tips until after 12000.
        if (nowTime - lastToastTime > 2000){
            showToast(R.string.remark_explain,0);
            lastToastTime = nowTime;
        }
    }

    private void showRemarkInvalidTip() {
        long nowTime = System.currentTimeMillis();
        if (nowTime - lastToastTime > 2000){
            showToast(R.string.remark_invalid,0);
            lastToastTime = nowTime;
        }
    }

    /**
     * 开始邀请提交界面
     */
    public static void start(Activity activity, int requestCode, int channelFrom,
                             int accountType, String account, String regionCode, String randomNum) {
        // Used for typed accounts; onRequestInvite later passes accountType, account, regionCode
        // and randomNum to queryInviteAccount.
        Intent intent = new Intent(activity, InviteMemberCommitActivity.class);
        intent.putExtra("fromInviteType", channelFrom);
        intent.putExtra("accountType", accountType);
        intent.putExtra("account", account);
        intent.putExtra("regionCode", regionCode);
        intent.putExtra("randomNum", randomNum);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 开始邀请提交界面
     */
    public static void startWithPhoneData(Activity activity, int requestCode, int channelFrom,
                             Intent data, String randomNum) {
        Intent intent = new Intent(activity, InviteMemberCommitActivity.class);
        intent.putExtra("fromInviteType", channelFrom);
        intent.putExtra("invitePhoneData", data);
        intent.putExtra("randomNum", randomNum);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 开始邀请提交界面
     */
    public static void startWithError(Activity activity, int requestCode, int channelFrom,
                                      String errorMsg) {
        Intent intent = new Intent(activity, InviteMemberCommitActivity.class);
        intent.putExtra("fromInviteType", channelFrom);
        // errorMsg is given to presenter.loadData and is used again after a successful
        // re-verification.
        intent.putExtra("errorMsg", errorMsg);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 开始邀请提交界面
     */
    public static void startWithScan(Activity activity, int requestCode, int channelFrom,
                                     String scanResult, boolean isFromAccountMain) {
        Intent intent = new Intent(activity, InviteMemberCommitActivity.class);
        intent.putExtra("fromInviteType", channelFrom);
        intent.putExtra("scanResult", scanResult);
        // isFromAccountMain decides whether setResultIfNeeded returns a result when the screen is
        // left.
        intent.putExtra("isFormAccountMain", isFromAccountMain);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void showInviteInfo(InviteMemInfo inviteInfo) {
        // Inflation replaces each stub in the hierarchy, so each stub can be inflated only once
        // for the life of the activity.
        presenter.reportInviteViewShow();
        this.inviteInfo = inviteInfo;
        ViewStub viewStub = findViewById(R.id.view_stub_invite);
        viewStub.inflate();
        // A failure while setting up or filling the views is logged instead of crashing; the
        // inflated layout stays on screen.
        try {
            initInviteView();
            fillInviteInfo();
        } catch (Exception e) {
            VLog.e(TAG, "showInviteCommitView error");
        }
    }

    @Override
    public void showErrorView(int errorType, String errorRemind) {
        presenter.reportErrorViewShow();
        ViewStub viewStub = findViewById(R.id.view_stub_error);
        viewStub.inflate();
        try {
            initErrorView(errorType, errorRemind);
        } catch (Exception e) {
            VLog.e(TAG, "showInviteCommitView error");
        }
    }

    // 提交邀请
    private void submitInvite() {
        // The random number submitted is the one from the loaded invite info, not the launch
        // extra. An empty remarkName is sent as-is.
        if (null != inviteInfo) {
            presenter.submitInvite(inviteInfo.getRandomNum(), remarkName);
        }
    }

    /**
     * Equal text returns at once, which stops the revert calls below from validating again. A text
     * longer than 10 by AreaCodeUtils.getTextLength shows remark_invalid, and one failing
     * isValidRemark shows remark_explain. Either way the field goes back to remarkName with the
     * cursor at the end. Accepted text also clears any name error shown.
     */
    private void onRemarkChanged(String newName) {
        if (TextUtils.equals(newName, remarkName)) {
            return;
        }
        if (!TextUtils.isEmpty(newName) && AreaCodeUtils.getTextLength(newName) > 10) {
            showRemarkInvalidTip();
            remarkEdit.setText(remarkName);
            remarkEdit.setSelection(remarkName.length());
            return;
        }
        if (!TextUtils.isEmpty(newName) && !PasswordUtils.isValidRemark(newName)) {
            showRemarkLengthTip();
            remarkEdit.setText(remarkName);
            remarkEdit.setSelection(remarkName.length());
            return;
        }
        remarkName = newName;
        if (nameErrorText.getVisibility() == View.VISIBLE) {
            nameErrorText.setVisibility(View.INVISIBLE);
            nameDivider.setBackground(getDrawable(R.drawable.vigour_input_bottom_divider_shape));
        }
    }

    @Override
    public void showNameError(String errorData) {
        // nameErrorText exists only after initInviteView, so an error that arrives earlier, or one
        // with empty data, is dropped.
        if (null != nameErrorText && !TextUtils.isEmpty(errorData)) {
            nameErrorText.setText(errorData);
            nameErrorText.setVisibility(View.VISIBLE);
            nameDivider.setBackground(getDrawable(R.drawable.vigour_invite_input_bottom_divider_shape));
        }
    }

    /**
     * 列表项选择回调
     */
    @Override
    public void onRemarkSet(int position, String remarkShow) {
        // Does nothing until the invite view is built. The chosen preset replaces the field text
        // and is reported to the presenter.
        if (null != remarkEdit) {
            remarkEdit.setText(remarkShow);
            remarkEdit.setSelection(remarkShow.length());
            presenter.onRemarkSelected(remarkShow);
        }
    }

    @Override
    public void requestScanAccount() {
        presenter.queryScanAccount(scanResult);
    }

    @Override
    public void showTokenInvalid() {
        VLog.i(TAG, "showTokenInvalid() enter");
        // Request code 3 is handled in onActivityResult, which retries after verification.
        AccountVerifyActivity.start(this, 3);
    }

    @Override
    public void onInviteSuccess(String successData) {
        // The family group list is opened before this screen finishes. Launches from account main
        // return their result through setResultIfNeeded; all others return RESULT_OK.
        FamilyGroupListActivity.start(this, Activity.RESULT_OK);
        if (isFromAccountMain) {
            setResultIfNeeded();
        } else {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    public void onRequestInvite() {
        presenter.queryInviteAccount(accountType, account, regionCode, randomNum);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 3:
                // After a successful verification, the screen reloads when no invite info was
                // loaded and submits again when it was. If verification is cancelled and the
                // result reports accountIsRemoved, every activity is finished and the launcher is
                // opened with a fade.
                if (Activity.RESULT_OK == resultCode) {
                    if (inviteInfo == null && presenter != null) {
                        presenter.loadData(errorMsg);
                    } else {
                        submitInvite();
                    }
                } else if (resultCode == RESULT_CANCELED && data != null) {
                    boolean isAccountRemoved = data.getBooleanExtra("accountIsRemoved", false);
                    VLog.i(TAG, "accountRemoved=" + isAccountRemoved);
                    if (isAccountRemoved) {
                        AppManager.getInstance().finishAllActivities();
                        Intent intent = new Intent(this, LauncherActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Mirrors the close button: type 5 leaves without setting a result.
        if (fromInviteType != 5){
            setResultIfNeeded();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView(this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A restored success message means the invite already succeeded, so the success path runs
        // again and finishes the screen.
        expireDayMsg = savedInstanceState.getString("mMsgExpireDay");
        if (!TextUtils.isEmpty(expireDayMsg)) {
            onInviteSuccess(expireDayMsg);
        }
        // This may be null when no remark was saved; fillInviteInfo checks it with
        // TextUtils.isEmpty.
        pendingRemark = savedInstanceState.getString("RemarkName");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!TextUtils.isEmpty(expireDayMsg)) {
            outState.putString("mMsgExpireDay", expireDayMsg);
        }
        // Only a non-empty accepted remark is saved, and it comes back as pendingRemark.
        if (!TextUtils.isEmpty(remarkName)) {
            outState.putString("RemarkName", remarkName);
        }
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        // Loading begins only once all permissions are granted, using errorMsg, which is null
        // unless launched through startWithError.
        presenter.loadData(errorMsg);
    }

    @Override
    public void processPhoneData() {
        // With no pick intent, a generic error page is shown. Otherwise the number is resolved and
        // handled on the main thread, and the result is skipped if the activity is finishing or
        // destroyed by then. An empty number shows contact_query_fail; a found number is queried
        // with this screen's randomNum.
        if (invitePhoneIntent == null) {
            showErrorView(-1, "");
        } else {
            new ContactPicker().queryPhoneNum(InviteMemberCommitActivity.this, invitePhoneIntent, new ContactPicker.Callback2() {
                @Override
                public void onResult(String phoneNum, String name) {
                    MainHandlerHolder.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing() || isDestroyed()) {
                                return;
                            }
                            if (TextUtils.isEmpty(phoneNum)) {
                                showErrorView(-1, getResources().getString(R.string.contact_query_fail));
                            } else {
                                presenter.queryInvitePhone(phoneNum, randomNum);
                            }
                        }
                    });
                }
            });
        }
    }
}
