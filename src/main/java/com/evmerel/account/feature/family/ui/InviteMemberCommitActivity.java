/*
 * Confirms a family-member invite. It reads the invite parameters from the launching intent, hands
 * them to an InviteMemberCommitPresenter, and commits the invite through onCancel2 as soon as
 * status-bar setup finds all permissions granted. Results appear by inflating one of two view
 * stubs: the commit form through showInviteCommitView, or the failure page through
 * showInviteFailView. The commit form validates a remark of up to 10 Chinese characters or Latin
 * letters and sends the invite link using the loaded InviteMemInfo's random number. The remark and
 * the message expiry day survive recreation through saved state. finishWithResult reports back
 * only to callers from the account main page.
 */
package com.evmerel.account.feature.family.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.AccountDialogUtils;
import com.evmerel.account.base.libwrapper.ARouterWrapper;
import com.evmerel.account.base.utils.ActivityStack;
import com.evmerel.account.base.utils.FontSizeUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.NestedScrollBlurListener;
import com.evmerel.account.base.utils.LayoutUtils;
import com.evmerel.account.base.widget.CircleImageView;
import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.feature.family.bean.InviteMemInfo;
import com.evmerel.account.feature.family.presenter.InviteMemberCommitPresenter;
import com.bumptech.glide.Glide;
import com.torviria.widget.button.VButton;
import com.torviria.widget.components.divider.VDivider;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import scrollblur.NestedBlurState;
import family.invite.ui.TipsAdapter;
import ui.recycler.GridSpacingDecoration;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.switchui.CommonUtils;
import app.account.ui.BaseLoginActivity;
import mvp.BaseView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 家庭成员-邀请成员-填好邀请信息的页面
 */
@Route(path = "/feature_family/InviteMemberCommitActivity")
public class InviteMemberCommitActivity extends BaseLoginActivity {
    private static final String TAG = "InviteMemberCommitActivity";

    /**
     * Built in onBeforeToolbarSetup with this activity, inviteType and pageFrom copied in.
     * onCancel2, onDestroy and the send button use it without a null check, so it must exist
     * before they run.
     */
    public InviteMemberCommitPresenter presenter;

    public VDivider remarkLine;
    public TextView tvRemarkInvalid;
    public NestedScrollView nestedScrollView;
    public NestedScrollLayout nestedLayout;
    /**
     * Invite source: 1 for the phone invite, 2 for a scan (also the default when the extra is
     * missing), or whatever launchFromAccount passes. Type 5 skips finishWithResult on back and on
     * the fail page's back button.
     */
    public int inviteType;
    public Intent invitePhoneIntent;
    public String randomNum;
    public String account;
    public int accountType;
    public String regionCode;
    public String scanResult;
    /**
     * Read from the "isFormAccountMain" extra; finishWithResult sets a result only when this is
     * true.
     */
    public boolean isFromAccountMain;
    /**
     * Null until showInviteCommitView stores it. The send button, bindInviteMemInfo,
     * finishWithResult and the handling of request 3 all branch on it.
     */
    public InviteMemInfo inviteMemInfo;
    public TextView nicknameView;
    public TextView accountNameView;
    public CircleImageView avatarView;
    public VButton sendButton;
    public RecyclerView tipsRecyclerView;
    public GridSpacingDecoration tipsItemDecoration;
    /**
     * Time in ms of the last remark-error toast, used to allow at most one such toast per 2 s.
     */
    public long lastToastTime = 0L;
    public CustomEditView inviteeRemarkEdit;
    public String msgExpireDay;
    /**
     * Last remark accepted by the edit listener or set by bindInviteMemInfo. Rejected input resets
     * the edit box to it, and it is the value sent with the link and saved on recreation.
     */
    public String remarkName = "";
    /**
     * Remark restored from saved state, held until bindInviteMemInfo applies it over the server
     * remark and clears it.
     */
    public String pendingRemarkName = "";
    public String errorMsg;
    public TextView tvFailReason;
    public VButton btnFailBack;

    public String remark, nickName, avatar;
    public int pageFrom = 0;
    public String inviteOpenId;

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        // The content view is set before anything else because the later lookups of the stubs and
        // the bottom line depend on it.
        setContentView(R.layout.invite_member_commit_activity);

        // Extras are read inside a try, so an exception leaves the remaining fields at their
        // defaults instead of crashing. With no intent at all, inviteType stays 0 rather than the
        // extra default 2.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                inviteType = intent.getIntExtra("fromInviteType", 2);
                invitePhoneIntent = intent.getParcelableExtra("invitePhoneData");
                randomNum = intent.getStringExtra("randomNum");
                account = intent.getStringExtra("account");
                accountType = intent.getIntExtra("accountType", 0);
                regionCode = intent.getStringExtra("regionCode");
                scanResult = intent.getStringExtra("scanResult");
                isFromAccountMain = intent.getBooleanExtra("isFormAccountMain", false);
                errorMsg = intent.getStringExtra("errorMsg");

                remark = intent.getStringExtra("remark");
                avatar = intent.getStringExtra("avatar");
                nickName = intent.getStringExtra("nickName");
                pageFrom = intent.getIntExtra("pageFrom", 0);
                inviteOpenId = intent.getStringExtra("invite_openid");

                CommonUtils.logByMode(TAG, "getDataFromIntent(),mInviteMemInfo=" + inviteMemInfo);
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }

        // The presenter gets copies of inviteType and pageFrom taken after the extras are read, so
        // later changes to these fields do not reach it.
        InviteMemberCommitPresenter commitPresenter = new InviteMemberCommitPresenter();
        commitPresenter.activity = this;
        commitPresenter.inviteType = inviteType;
        commitPresenter.reporter = new ReportHelper();
        commitPresenter.pageFrom = pageFrom;
        presenter = commitPresenter;
    }

    @Override
    public final void onCancel2() {
        super.onCancel2();

        // Starts the invite commit; errorMsg comes from the launching intent and may be null.
        presenter.commitInvite(errorMsg);
    }

    @Override
    public final void applyStatusBarStyle() {
        super.applyStatusBarStyle();

        // The toolbar stays hidden until initViews or showFailView shows it with a title.
        if (toolbar != null){
            toolbar.setVisibility(View.INVISIBLE);
        }

        // If all permissions are already granted, the commit starts right away through onCancel2.
        if (isAllPermissionGranted()) {
            onCancel2();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 3 is handled here; any other code only reaches the superclass.
        if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                // With no invite data loaded yet, the commit is retried instead of sending a link.
                if (inviteMemInfo == null) {
                    if (presenter != null) {
                        presenter.commitInvite(errorMsg);
                        return;
                    }
                }
                if (inviteMemInfo != null) {
                    presenter.sendInviteLink(inviteMemInfo.getRandomNum(), remarkName);
                }
            } else if (resultCode == RESULT_CANCELED && data != null) {
                boolean accountIsRemoved =
                        data.getBooleanExtra("accountIsRemoved", false);
                AccountDialogUtils.logInfoWithFlag("accountRemoved=", TAG, accountIsRemoved);
                if (accountIsRemoved) {
                    ActivityStack.getInstance().finishAll();
                    ARouterWrapper.buildPostcard(this, "/app/LauncherActivity")
                            .navigation(this);
                    overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                }
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Type 5 skips finishWithResult, so no result is set for it before the normal back
        // handling finishes the screen.
        if (inviteType != 5) {
            finishWithResult();
        }
        super.onBackPressed();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        VLog.i(TAG, "onConfigurationChanged");
        // The column count mirrors initViews: 6 on tablets, 4 otherwise, and forced to 3 when the
        // font size level is above 5. For example, a phone at level 6 gets 3 columns.
        int span = FunctionUtils.isTablet() ? 6 : 4;
        span = FontSizeUtils.getFontSizeLevel(this) > 5 ? 3 : span;
        int space = getResources().getDimensionPixelOffset(R.dimen.family_invite_tips_space);
        // The decoration is rebuilt only if initViews already ran, since that is the only place
        // that first assigns it.
        if (tipsItemDecoration != null) {
            tipsRecyclerView.removeItemDecoration(tipsItemDecoration);
            tipsItemDecoration = new GridSpacingDecoration(span, space);
            tipsRecyclerView.addItemDecoration(tipsItemDecoration);
            tipsRecyclerView.invalidateItemDecorations();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        presenter.initViewIfPresent(this);
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A saved expiry day makes the recreated screen open the family group list and finish.
        // Callers from the account main page get finishWithResult; others get RESULT_OK.
        msgExpireDay = savedInstanceState.getString("mMsgExpireDay");
        if (!TextUtils.isEmpty(msgExpireDay)) {
            FamilyGroupListActivity.start(this, -1, null, 0);
            if (isFromAccountMain) {
                finishWithResult();
            } else {
                setResult(RESULT_OK);
            }
            finish();
        }
        // This is kept pending rather than written to the edit box, because that field is only
        // assigned in initViews.
        pendingRemarkName = savedInstanceState.getString("RemarkName");
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Empty values are not written, so on restore getString returns null and both isEmpty
        // checks treat it as absent.
        if (!TextUtils.isEmpty(msgExpireDay)) {
            outState.putString("mMsgExpireDay", msgExpireDay);
        }
        if (!TextUtils.isEmpty(remarkName)) {
            outState.putString("RemarkName", remarkName);
        }
    }

    /**
     * 从扫描二维码启动
     *
     * @param pageFrom
     * @param activity
     * @param scanResult
     */
    public static void launchFromScan(int pageFrom, Activity activity, String scanResult) {
        // Scan launches use invite type 2, never set the account-main flag, and share request code
        // 10001 with launchFromInvitePhone.
        Intent intent = new Intent(activity, InviteMemberCommitActivity.class);
        intent.putExtra("fromInviteType", 2);
        intent.putExtra("scanResult", scanResult);
        intent.putExtra("isFormAccountMain", false);
        intent.putExtra("pageFrom", pageFrom);
        activity.startActivityForResult(intent, 10001);
    }

    /**
     * 从一键邀请启动
     *
     * @param activity
     * @param pageFrom
     * @param invitePhoneData
     * @param randomNum
     */
    public static void launchFromInvitePhone(BaseLoginActivity activity, int pageFrom, Intent invitePhoneData, String randomNum) {
        Intent intent = new Intent(activity, InviteMemberCommitActivity.class);
        // Type 1 marks the phone invite; the caller's phone data intent is nested as a parcelable
        // extra.
        intent.putExtra("fromInviteType", 1);
        intent.putExtra("invitePhoneData", invitePhoneData);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra("pageFrom", pageFrom);
        activity.startActivityForResult(intent, 10001);
    }

    /**
     * 从账号详情启动
     *
     * @param activity
     * @param account
     * @param remark
     * @param nickName
     * @param avatar
     * @param randomNum
     * @param pageFrom
     * @param inviteType
     * @param inviteOpenId
     */
    public static void launchFromAccount(Activity activity, String account, String remark, String nickName, String avatar, String randomNum, int pageFrom, int inviteType, String inviteOpenId) {
        Intent intent = new Intent(activity, InviteMemberCommitActivity.class);
        // Uses request code 11004 and forwards the caller's inviteType, so this path can carry
        // type 5 and its different back handling.
        intent.putExtra("fromInviteType", inviteType);
        intent.putExtra("account", account);

        intent.putExtra("remark", remark);
        intent.putExtra("nickName", nickName);
        intent.putExtra("avatar", avatar);

        intent.putExtra("randomNum", randomNum);
        intent.putExtra("pageFrom", pageFrom);
        intent.putExtra("invite_openid", inviteOpenId);
        activity.startActivityForResult(intent, 11004);
    }

    /**
     * 返回结果，关闭扫描页面
     */
    public final void finishWithResult() {
        // Callers not from the account main page get no result set here.
        if (!isFromAccountMain) {
            return;
        }
        Intent intent = new Intent();
        // isCloseScan is true only once showInviteCommitView has stored invite data.
        intent.putExtra("isCloseScan", inviteMemInfo != null);
        setResult(RESULT_OK, intent);
    }

    /**
     * 拉起邀请信息界面
     */
    public final void initViews() {
        if (toolbar != null) {
            toolbar.setTitle(getResources().getString(R.string.confirm_invite));
            toolbar.setVisibility(View.VISIBLE);
        }
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        accountNameView = (TextView) findViewById(R.id.tv_account_name);
        avatarView = (CircleImageView) findViewById(R.id.iv_avatar);
        sendButton = (VButton) findViewById(R.id.btn_send_invate);
        tipsRecyclerView = (RecyclerView) findViewById(R.id.rv_invite_tips);
        inviteeRemarkEdit = findViewById(R.id.invitee_remark_edit);
        nestedScrollView = findViewById(R.id.nested_layout_view);
        nestedLayout = findViewById(R.id.nested_layout);
        tvRemarkInvalid = findViewById(R.id.tv_remark_invalid);
        remarkLine = findViewById(R.id.remark_line);
        inviteeRemarkEdit.setHintText(getResources().getString(R.string.invite_commit_edit_hint));
        // Accepts empty text, or up to 10 characters that are all CJK ideographs U+4E00–U+9FA5 or
        // ASCII letters. Anything else shows a throttled toast and restores the last accepted
        // remark.
        inviteeRemarkEdit.textChangeListener = new CustomEditView.TextChangeListener() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String name = charSequence.toString();
                // The setText calls below fire this listener again with remarkName, and this early
                // return stops that echo from looping.
                if (TextUtils.equals(name, remarkName)) {
                    return;
                }
                // Length is checked first. For example, 11 letters hits the over-length branch
                // even though every character is allowed, while "Mom1" passes the length check but
                // fails the character check because of the digit.
                if (TextUtils.isEmpty(name) || name.length() <= 10) {
                    if (TextUtils.isEmpty(name) || androidx.emoji2.text.InflateTextHelpers.matchesRegex("[\\u4e00-\\u9fa5a-zA-Z]+", name)) {
                        remarkName = name;
                        if (tvRemarkInvalid.getVisibility() == View.VISIBLE) {
                            tvRemarkInvalid.setVisibility(View.INVISIBLE);
                            remarkLine.setBackground(getDrawable(R.drawable.account_line_bg));
                        }
                    } else {
                        long now = System.currentTimeMillis();
                        // Toasts are throttled to one per 2000 ms: a rejection at 0 ms toasts,
                        // another at 1500 ms is silent, and one at 2500 ms toasts again.
                        if (now - lastToastTime > 2 * 1000) {
                            showToast(R.string.remark_char_error_tips, 0);
                            lastToastTime = now;
                        }
                        // Reverting and moving the cursor to the end undoes the rejected keystroke
                        // or paste.
                        inviteeRemarkEdit.setText(remarkName);
                        inviteeRemarkEdit.setSelection(remarkName.length());
                    }
                } else {
                    long now = System.currentTimeMillis();
                    if (now - lastToastTime > 2 * 1000) {
                        showToast(R.string.remark_over_length_tips, 0);
                        lastToastTime = now;
                    }
                    inviteeRemarkEdit.setText(remarkName);
                    inviteeRemarkEdit.setSelection(remarkName.length());
                }
            }

            @Override
            public void onTextSecret(String secretType) {
            }
        };

        int span = FunctionUtils.isTablet() ? 6 : 4;
        span = FontSizeUtils.getFontSizeLevel(this) > 5 ? 3 : span;
        String[] inviteKinships = getResources().getStringArray(R.array.invite_kinship);
        RecyclerView.LayoutManager tipsLayoutManager = new InviteTipsLayoutManager(span);
        tipsRecyclerView.setLayoutManager(tipsLayoutManager);
        int space = (int) getResources().getDimension(R.dimen.family_invite_tips_space);
        tipsItemDecoration = new GridSpacingDecoration(span, space);
        tipsRecyclerView.addItemDecoration(tipsItemDecoration);
        TipsAdapter tipsAdapter = new TipsAdapter();
        tipsAdapter.activity = this;
        tipsRecyclerView.setAdapter(tipsAdapter);
        List<String> inviteKinshipList = Arrays.asList(inviteKinships);
        // The adapter's own list is filled in place with the kinship strings from resources, then
        // the adapter is refreshed.
        ArrayList<String> tipsItems = tipsAdapter.tips;
        tipsItems.clear();
        if (inviteKinshipList != null) {
            tipsItems.addAll(inviteKinshipList);
        }
        tipsAdapter.notifyDataSetChanged();
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until invite data is loaded; the link carries the invite's
                // random number and the current remark.
                if (inviteMemInfo != null) {
                    presenter.sendInviteLink(inviteMemInfo.getRandomNum(), remarkName);
                }
            }
        });

    }

    /**
     * 显示发送邀请失败的页面
     */
    public final void showFailView(int errCode, String errString) {
        if (toolbar != null) {
            toolbar.setTitle(getResources().getString(R.string.family_shared_title));
            toolbar.setVisibility(View.VISIBLE);
        }

        String errStr;
        tvFailReason = (TextView) findViewById(R.id.tv_fail_reason);
        btnFailBack = (VButton) findViewById(R.id.btn_fail_back);
        // Error code 30000 hides the back button, leaving the toolbar and system back as the ways
        // out.
        if (errCode == 30000) {
            btnFailBack.setVisibility(View.GONE);
        }


        // Only code -1 with an empty message falls back to the default tip. Any other code shows
        // errString as given, even when it is empty.
        if (errCode == -1 && TextUtils.isEmpty(errString)) {
            errStr = getString(R.string.invitee_error_default_tips);
        } else {
            errStr = errString;
        }
        tvFailReason.setText(errStr);
        FunctionUtils.setupButtonLayout(this, btnFailBack);
        btnFailBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inviteType != 5) {
                    finishWithResult();
                }
                finish();
            }
        });
    }

    public final void bindInviteMemInfo() {
        if (inviteMemInfo == null) {
            return;
        }
        // Each field is bound only when non-empty, so the layout's own content stays otherwise.
        if (!TextUtils.isEmpty(inviteMemInfo.getAvatarUrl())) {
            Glide.with(BaseLib.getContext())
                    .load(inviteMemInfo.getAvatarUrl())
                    .dontAnimate()
                    .into(avatarView);
        }

        if (!TextUtils.isEmpty(inviteMemInfo.getNickName())) {
            nicknameView.setText(inviteMemInfo.getNickName());
        }

        if (!TextUtils.isEmpty(inviteMemInfo.getAccountName())) {
            accountNameView.setText(FunctionUtils.wrapBidiText(this, inviteMemInfo.getAccountName()));
            // The content description is built as the account label, then ": ", then the marked-up
            // name.
            StringBuilder description = new StringBuilder().append(getString(R.string.account_num_label))
                    .append(": ");
            String accountName = inviteMemInfo.getAccountName();
            if (!TextUtils.isEmpty(accountName)) {
                // Speech markup so TalkBack reads letter runs and digit runs separately
                String digitTag = Locale.ENGLISH.getLanguage()
                        .equals(androidx.recyclerview.widget.ConfigLogHelpers.systemConfiguration().locale.getLanguage()) ? "[n3]" : "[n1]";
                try {
                    accountName = accountName.replaceAll("([a-zA-Z]{2,})", "[h1]$1")
                            .replaceAll("([0-9]{2,})", digitTag.concat("$1"));
                } catch (Exception e) {
                    // keep the account name without markup
                }
            }
            accountNameView.setContentDescription(description.append(accountName).toString());
        }

        // A remark restored from saved state wins over the server remark once and is then cleared.
        if (!TextUtils.isEmpty(inviteMemInfo.getAccountRemark()) || !TextUtils.isEmpty(pendingRemarkName)) {
            // Example: a server remark "Mom" with a restored pending "Dad" gives "Dad". With
            // pending empty, the server value is used. Because pending is cleared, a second bind
            // uses the server remark.
            remarkName = inviteMemInfo.getAccountRemark();
            if (!TextUtils.isEmpty(pendingRemarkName)) {
                remarkName = pendingRemarkName;
                pendingRemarkName = "";
            }
            inviteeRemarkEdit.setText(remarkName);
            inviteeRemarkEdit.clearFocus();
        }
    }

    /**
     * 显示邀请待发送页面
     */
    public final void showInviteCommitView(InviteMemInfo inviteMemInfo) {
        // The page-entry report sets way to the presenter's invite type and adds page_from only
        // when it is positive, so pageFrom 0 omits it.
        BaseView reportView = presenter.activity;
        if (reportView != null) {
            HashMap<String, String> reportParams = reportView.getReportParams();
            reportParams.put("way", String.valueOf(presenter.inviteType));
            int reportPageFrom = presenter.pageFrom;
            if (reportPageFrom > 0) {
                reportParams.put("page_from", String.valueOf(reportPageFrom));
            }
            ReportSingleton.getInstance();
            ReportHelper.reportTraceEvent(true, ReportConstants.INVITE_MEM_COMMIT_PAGE_IN, reportParams);
        }
        // Stored before initViews so the send button and bindInviteMemInfo see the new data.
        this.inviteMemInfo = inviteMemInfo;
        ViewStub stubInviteCommit = findViewById(R.id.vs_invite_commit);
        VDivider bottomLine = findViewById(R.id.bottom_line);
        // A stub can be inflated only once because it leaves the hierarchy, so this method must
        // run at most once. The views looked up in initViews come from this layout.
        stubInviteCommit.inflate();
        // Failures during view setup are logged and swallowed, leaving a partly set-up page
        // instead of a crash.
        try {
            initViews();
            bindInviteMemInfo();
            LayoutUtils.adjustNestedScrollViewForToolbar(nestedScrollView, nestedLayout, toolbar, false);
            LayoutUtils.CompositeBlurTarget compositeBlurTarget = new LayoutUtils.CompositeBlurTarget();
            compositeBlurTarget.addTopTarget(toolbar,
                    LayoutUtils.createToolbarBackgroundTarget(toolbar));
            compositeBlurTarget.addTopTarget(toolbar,
                    LayoutUtils.createToolbarTitleTarget(toolbar));
            compositeBlurTarget.addBottomTarget(bottomLine, LayoutUtils.createViewBlurTarget(bottomLine));
            NestedScrollView scrollView = nestedScrollView;
            NestedScrollLayout scrollLayout = nestedLayout;
            // Scroll-driven blur is wired only when targets were added and the scroll view exists,
            // and the listener is attached only if the nested layout was found too.
            if (compositeBlurTarget.targets.size() > 0 && scrollView != null) {
                NestedBlurState blurState = new NestedBlurState();
                if (scrollLayout != null) {
                    scrollLayout.setAllowedListenOutOfChild(true);
                    scrollLayout.setNestedListener(new NestedScrollBlurListener(blurState, compositeBlurTarget, scrollView));
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, "showInviteCommitView error");
        }
    }

    /**
     * 显示发送邀请失败
     */
    public final void showInviteFailView(int errCode, String errString) {
        BaseView reportView = presenter.activity;
        if (reportView != null) {
            HashMap<String, String> reportParams = reportView.getReportParams();
            // Uses the same way parameter as the commit page, but page_from is not added here.
            androidx.fragment.app.BuilderParamLogHelpers.putString(presenter.inviteType, "way", reportParams);
            ReportHelper.reportTraceEvent(true, ReportConstants.INVITE_MEM_ERROR_PAGE_IN, reportParams);
        }
        ViewStub stubInviteFail = findViewById(R.id.vs_invite_fail);
        // The same one-time inflate rule applies as for the commit stub, and showFailView's
        // lookups rely on it.
        stubInviteFail.inflate();
        try {
            showFailView(errCode, errString);
        } catch (Exception e) {
            VLog.e(TAG, "showInviteCommitView error");
        }
    }
}
