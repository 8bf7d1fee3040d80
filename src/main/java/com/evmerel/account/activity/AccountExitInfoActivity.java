/*
 * Drives the logout screen. It shows which device model and account are being logged out, a grid
 * of data items, tips and a logout button, and hands the logout work to AccountExitInfoPresenter.
 * Verification screens for password, fingerprint, wallet transfer and two further request codes
 * reply in onActivityResult; a success sets logoutInProgress and tells the presenter to continue.
 * logoutInProgress is cleared on pause and checked on resume, where a background task opens
 * LauncherActivity and finishes this page once the account is logged out and no step is pending.
 * Start and resume are forwarded to the presenter.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmerel.account.R;
import com.evmerel.account.adapter.GridSpaceItemDecoration;
import com.evmerel.account.adapter.HandymanDataAdapter;
import com.evmerel.account.base.account.AccountManager2;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.report.ReportManager;
import com.evmerel.account.base.utils.BackgroundExecutor;
import com.evmerel.account.base.utils.DeviceUtils;
import com.evmerel.account.base.utils.ToolbarUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.contract.IAccountExitInfoView;
import com.evmerel.account.presenter.AccountExitInfoPresenter;
import com.evmerel.account.sync.AccountSync;
import com.torviria.widget.button.VButton;
import com.torviria.widget.components.progress.VProgressBar;
import com.vivo.ic.VLog;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @Description : 退出登录页面
 */
public class AccountExitInfoActivity extends BaseWhiteActivity implements IAccountExitInfoView {
    public static boolean exitFlag;
    private VProgressBar progressBar;
    private VButton logoutButton;
    private TextView accountInfoText;
    private GridSpaceItemDecoration itemDecoration;
    private GridLayoutManager layoutManager;
    private HandymanDataAdapter adapter;
    private RecyclerView recyclerView;
    private AccountExitInfoPresenter presenter;
    private LinearLayout firstLayout;
    private LinearLayout secondLayout;
    private LinearLayout tipLayout;
    /**
     * Holds the wallet transfer result from the last reply to request code 6 and is returned by
     * getZenroNexResult. It starts at 1, and a reply without the extra stores -1.
     */
    private int shiftResult = 1;

    /**
     * Set when a verification reply lets logout continue and cleared in onPause. While it is true,
     * the resume check does not send this page to the launcher mid-logout.
     */
    private AtomicBoolean logoutInProgress = new AtomicBoolean(false);

    private void initViews() {
        getWindow().setSoftInputMode(32);
        presenter = new AccountExitInfoPresenter(this);
        LinearLayout accountLayout = findViewById(R.id.account_info_layout);
        accountInfoText = findViewById(R.id.account_info_text);
        TextView tipText = findViewById(R.id.text_account_tip);
        // The visible text shows the account as formatted by FunctionUtils, while the content
        // description uses a speakable form of the raw name for screen readers.
        String logoutTip = String.format(getResources().getString(R.string.account_logout_info), DeviceUtils.getDeviceModel(), FunctionUtils.formatAccount(this, AccountManager2.getInstance().getAccountName()));
        accountInfoText.setText(logoutTip);
        accountInfoText.setContentDescription(String.format(getResources().getString(R.string.account_logout_info), DeviceUtils.getDeviceModel(), ToolbarUtils.getInstance().toSpeakableText(AccountManager2.getInstance().getAccountName())));
        progressBar = findViewById(R.id.logout_loading_progress_bar);
        logoutButton = findViewById(R.id.account_info_logout_btn);
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped, so one tap starts one logout; the click is
                // reported before logout begins.
                if (FunctionUtils.isNotRapidClick()) {
                    presenter.reportLogoutClick();
                    presenter.startLogout();
                }
            }
        });
        // The grid takes its span count from resources, and that same count is given to the
        // spacing decoration; vertical scrolling is turned off.
        layoutManager = new GridLayoutManager(this, getResources().getInteger(R.integer.account_logout_grid_layout_span_count), GridLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        RecyclerView dataRecyclerView = findViewById(R.id.handyman_recycler_view);
        recyclerView = dataRecyclerView;
        adapter = new HandymanDataAdapter();
        dataRecyclerView.setLayoutManager(layoutManager);
        // The float dimension is cast to int, so fractional pixels are dropped from the spacing.
        int dimenValues = (int) FunctionUtils.getDimension(this, R.dimen.account_handyman_data_margin_start);
        VLog.d("AccountExitInfoActivity", "dimenValues=" + dimenValues);
        itemDecoration = new GridSpaceItemDecoration(getResources().getInteger(R.integer.account_logout_grid_layout_span_count), dimenValues);
        dataRecyclerView.addItemDecoration(itemDecoration);
        dataRecyclerView.setAdapter(adapter);
        firstLayout = findViewById(R.id.logout_first_layout);
        secondLayout = findViewById(R.id.logout_second_layout);
        tipLayout = findViewById(R.id.logout_tip_layout);
        setViewsFocusable();
        ReportManager.getInstance().reportPageShow();
    }

    private void cancelPresenterTask() {
        // Calls the presenter's initData if a presenter exists; this runs at the end of navigation
        // setup, after permission handling.
        AccountExitInfoPresenter fVar = presenter;
        if (fVar != null) {
            fVar.initData();
        }
    }

    private void setViewsFocusable() {
        // The three layouts become focusable only while TalkBack is on.
        if (FunctionUtils.isTalkbackOn()) {
            firstLayout.setFocusable(true);
            secondLayout.setFocusable(true);
            tipLayout.setFocusable(true);
        }
    }

    /**
     * Start failures are ignored.
     */
    public static void start(Context context) {
        try {
            Intent intent = new Intent(context, AccountExitInfoActivity.class);
            context.startActivity(intent);
        } catch (Exception e) {

        }

    }

    @Override
    public void showLoading(boolean isShowLoading) {
        // While loading, the progress bar shows and the logout button is disabled, so a second tap
        // cannot start another logout.
        if (isShowLoading) {
            progressBar.setVisibility(View.VISIBLE);
            logoutButton.setEnabled(false);
        } else {
            progressBar.setVisibility(View.GONE);
            logoutButton.setEnabled(true);
        }
    }

    @Override
    public int getLogoutFromType() {
        try {
            // Maps the fromType extra to a logout source: 1 gives 2, while any other value, a
            // missing extra or an exception gives 1.
            return getIntent().getIntExtra("fromType", 0) == 1 ? 2 : 1;
        } catch (Exception e) {
            VLog.e("AccountExitInfoActivity", "", e);
            return 1;
        }
    }

    @Override
    public boolean isExitApp() {
        boolean z = false;
        try {
            // True only when the launching URI has the query parameter isExitApp equal to "1". No
            // URI, any other value or an exception gives false.
            Uri data = getIntent().getData();
            if (data != null) {
                if ("1".equals(data.getQueryParameter("isExitApp"))) {
                    z = true;
                }
                return z;
            }
            return false;
        } catch (Exception e) {
            VLog.e("AccountExitInfoActivity", "isExitApp exception: ", e);
            return false;
        }
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        VLog.d("AccountExitInfoActivity", "onActivityCreate()");
        setContentView(R.layout.activity_account_exit_info);
        initViews();
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();

        // Permission-dependent loading runs at once when everything is already granted, and the
        // presenter's initData follows it.
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }

        cancelPresenterTask();
    }

    @Override
    public String getSourceType() {
        return sourceType;
    }

    @Override
    public String getSourcePackage() {
        return sourcePackage;
    }

    @Override
    public void showTipLayout() {
        LinearLayout linearLayout = tipLayout;
        if (linearLayout != null) {
            linearLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the password branch reports a result; it reports false for any reply other than
        // RESULT_OK.
        boolean zenroNexOK = false;
        switch (requestCode) {
            case 5: {
                // On a successful password check, logout continues and later steps no longer ask
                // for verification.
                if (resultCode == Activity.RESULT_OK) {
                    VLog.d("AccountExitInfoActivity", "------onActivityResult: pwd verify logout account success ------");
                    logoutInProgress.set(true);
                    presenter.continueLogout(true);
                    presenter.setNeedVerify(false);
                    zenroNexOK = true;
                }
                presenter.reportPwdVerifyResult(zenroNexOK);
                break;
            }
            case 4: {
                // Result codes 11 or 12 switch to password verification with request code 5, so
                // that retry comes back through the password branch above.
                if (resultCode == Activity.RESULT_OK) {
                    VLog.d("AccountExitInfoActivity", "------onActivityResult: fingerprint verify logout account success ------");
                    // 设置继续登出标志
                    logoutInProgress.set(true);
                    // 继续登出
                    presenter.continueLogout(true);
                    presenter.setNeedVerify(false);
                } else if (resultCode == 11 || resultCode == 12) {
                    // 多次尝试失败进入手机密码验证
                    AccountVerifyActivity.showLogoutActivity(this, 5, getLogoutFromType(), false);
                }
                break;
            }
            case 6: {
                // A null reply leaves shiftResult unchanged and logout paused.
                if (data != null) {
                    shiftResult = data.getIntExtra("shift_wallet_result", -1);
                    VLog.d("AccountExitInfoActivity", "onActivityResult - REQUEST_ACCOUNT_SHIFT_WALLET, result code: " + shiftResult);
                    // Results 5 and 7 stop here, and 8 only logs. Result 6 logs a warning and
                    // falls through to default, which resumes logout after the transfer, as does
                    // any unlisted value, including -1 from a missing extra.
                    switch (shiftResult) {
                        case 5:
                        case 7:
                            break;
                        case 8:
                            VLog.w("AccountExitInfoActivity", "RESULT_SHIFT_RESTART: will try restore shift wallet page onStart.");
                            break;
                        case 6:
                            VLog.w("AccountExitInfoActivity", "shift result exception. keep logout progress.");
                            // 继续登出
                        default:
                            logoutInProgress.set(true);
                            presenter.continueLogoutAfterShift();
                            break;
                    }
                }
                break;
            }
            case 13:
                // On a reply other than OK, control falls into case 14, whose own OK check also
                // fails, so nothing happens.
                if (resultCode == RESULT_OK) {
                    this.logoutInProgress.set(true);
                    this.presenter.continueLogoutAfterVerify();
                    return;
                }
            case 14:
                if (resultCode == RESULT_OK) {
                    this.logoutInProgress.set(true);
                    this.presenter.continueLogout(true);
                }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Because onActivityResult is delivered before onResume, a flag set by a verification
        // reply covers only the resume that directly follows it.
        this.logoutInProgress.set(false);
    }

    // 只有完全退出了账号，才用finish当前activity
    @Override
    protected void onResume() {
        super.onResume();
        // The login check runs on a background thread. If the account is logged out and no logout
        // step is pending, LauncherActivity opens and this page finishes.
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (AccountManager2.getInstance().isLogin() || AccountExitInfoActivity.this.logoutInProgress.get()) {
                    return;
                }
                AccountExitInfoActivity.this.startActivity(new Intent(AccountExitInfoActivity.this, LauncherActivity.class));
                AccountExitInfoActivity.this.finish();
            }
        });
        AccountExitInfoPresenter fVar = presenter;
        if (fVar != null) {
            fVar.onResume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        AccountExitInfoPresenter fVar = presenter;
        if (fVar != null) {
            fVar.onStart();
        }
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        // Grid data and tips load through the presenter, and an immediate account sync follows
        // even when the presenter is null.
        if (presenter != null) {
            presenter.loadHandymanData();
            presenter.loadLogoutTips();
        }
        AccountSync.getInstance().syncNow();
    }

    @Override
    public int getZenroNexResult() {
        return shiftResult;
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
