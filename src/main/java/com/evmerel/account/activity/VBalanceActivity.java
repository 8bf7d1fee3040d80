/*
 * Shows the account balance and a set of entry rows that open web pages, installed apps or an app
 * store page. initContent inflates the layout, and initViews binds the views and creates the
 * presenter. Only after that does refreshBalance ask the presenter for the balance, which comes
 * back through showBalance. The union button passes the account's openid, sk and auth token to
 * v.b, and reloads the balance when the callback reports 0. When a target package is missing, a
 * CommonDialog is built under a tag, and onDialogPositiveClick matches that tag to choose which
 * store page to open.
 */
package com.evmerel.account.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.VToolbarInternal;

import com.evmerel.account.R;
import com.evmerel.account.base.account.AccountManager2;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.utils.DeviceUtils;
import com.evmerel.account.base.utils.ScrollHelper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.dialog.DialogFactory;
import com.evmerel.account.base.widget.dialog.common.CommonDialog;
import com.evmerel.account.contract.BalanceView;
import com.evmerel.account.presenter.BalancePresenter;
import com.torviria.widget.button.VButton;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.ic.VLog;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.m;
import com.vivo.unionsdk.open.o;
import com.vivo.unionsdk.open.r;
import com.vivo.unionsdk.open.v;

/**
 * Acts both as the presenter's BalanceView and as the listener for both install dialogs, which are
 * told apart only by their tag strings.
 */
public class VBalanceActivity extends BaseWhiteActivity implements BalanceView, CommonDialog.CommonDialogListener {

    /**
     * Set in initViews and read when the union button is clicked, so that click depends on
     * initViews having already run.
     */
    private AccountManager2 mAccountManager;
    private Context mContext;
    private BalancePresenter mPresenter;

    private RelativeLayout mBalanceCardLayout;

    private RelativeLayout mWebLayout;
    private RelativeLayout mSecondWebLayout;
    private RelativeLayout mGameLayout;
    private RelativeLayout mThemeLayout;
    private RelativeLayout mMusicLayout;

    private TextView mBalanceText;
    private TextView mSecondaryText;

    private ImageView mWebIcon;
    private ImageView mArrowIcon;
    private ImageView mThemeIcon;
    private ImageView mGameIcon;
    private ImageView mMusicIcon;
    private TextView mBalanceTitleText;

    private VButton mUnionButton;
    private ScrollView mScrollView;
    /**
     * Each click that shows a dialog builds a new one and replaces the stored reference; the
     * reference is used here only to attach this activity as listener.
     */
    private CommonDialog mInstallGameDialog;
    private CommonDialog mInstallUnionDialog;

    /**
     * setContentView must precede initViews because every findViewById there reads the inflated
     * layout. refreshBalance must follow initViews because mPresenter is only created there;
     * otherwise it would throw NullPointerException.
     */
    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        handleSchemeLaunch();
        setContentView(R.layout.vivose_activity_balance);

        // 初始化
        initViews();
        refreshBalance();

        // The granted hook runs right away only when every permission is already held at startup.
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        VToolbar toolbar = this.toolbar;
        if (toolbar != null) {
            toolbar.i(R.drawable.vivose_ic_back_more);
            // Tapping the title scrolls the content back to the top; mScrollView is read at click
            // time, so it must be bound by then.
            toolbar.setOnTitleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VLog.d("VBalanceActivity", "scrollTopBack");
                    ScrollHelper.getInstance().scrollToTop(mScrollView);
                }
            });
            // The menu passes fromType 1, which sets this entry apart from the two web rows, which
            // pass 2 and 3.
            toolbar.setMenuItemClickListener(new VToolbarInternal.e() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    Intent intent = new Intent(VBalanceActivity.this, CommonWebActivity.class);
                    intent.putExtra("fromType", 1);
                    startActivity(intent);
                    return true;
                }
            });
        }
        // Attaches the row listeners here rather than in initViews, so the row fields must already
        // be bound when the navigation icon is applied.
        initClickListeners();
    }


    @Override
    public void showBalance(String showAccount) {
        // Null or empty text is ignored, so a balance already on screen stays visible instead of
        // being blanked.
        if (TextUtils.isEmpty(showAccount)) {
            return;
        }
        try {
            mBalanceText.setText(showAccount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshBalance() {
        mPresenter.queryBalance();
    }

    /**
     * Sets mContext and mPresenter before any view lookup. The night-mode branches below swap
     * drawables and colors only after their views are found.
     */
    private void initViews() {
        mContext = this;
        m options = new m();
        options.h(2);
        options.i(false);
        v.a(this, "YOUR_APP_ID", false, options);
        mPresenter = new BalancePresenter(mContext, this);
        // layout
        mWebLayout = (RelativeLayout) findViewById(R.id.web_layout);
        mSecondWebLayout = (RelativeLayout) findViewById(R.id.second_web_layout);
        mGameLayout = (RelativeLayout) findViewById(R.id.game_layout);
        mThemeLayout = (RelativeLayout) findViewById(R.id.theme_layout);
        mMusicLayout = (RelativeLayout) findViewById(R.id.music_layout);

        mBalanceCardLayout = (RelativeLayout) findViewById(R.id.balance_card_layout);

        mUnionButton = (VButton) findViewById(R.id.union_btn);

        mWebIcon = (ImageView) findViewById(R.id.web_icon);
        mArrowIcon = (ImageView) findViewById(R.id.arrow_icon);
        mThemeIcon = (ImageView) findViewById(R.id.theme_icon);
        mGameIcon = (ImageView) findViewById(R.id.game_icon);
        mMusicIcon = (ImageView) findViewById(R.id.music_icon);
        mBalanceTitleText = (TextView) findViewById(R.id.balance_title);

        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        // View.setOnScrollChangeListener exists only from API 23. On older releases, scrolling
        // never toggles the title divider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // At scrollY 0 the content is at its top and the divider is hidden; any
                    // positive offset, such as 1 pixel, shows it.
                    if (scrollY == 0) {
                        hideTitleDivider();
                    } else {
                        showTitleDivider();
                    }
                }
            });
        }

        // Night mode replaces the card, web, arrow and three app icons with dark drawables; day
        // mode keeps those from the layout.
        if (FunctionUtils.isNightModeUsed()) {
            mBalanceCardLayout.setBackground(getResources().getDrawable(R.drawable.vivose_balance_card_bg_dark));
            mWebIcon.setBackground(getResources().getDrawable(R.drawable.vivose_balance_web_dark));
            mArrowIcon.setBackground(getResources().getDrawable(R.drawable.vivose_setting_arrow_dark));
            mThemeIcon.setImageDrawable(getResources().getDrawable(R.drawable.vivose_balance_theme_icon_dark));
            mGameIcon.setImageDrawable(getResources().getDrawable(R.drawable.vivose_balance_game_icon_dark));
            mMusicIcon.setImageDrawable(getResources().getDrawable(R.drawable.vivose_balance_music_icon_dark));
        }

        mAccountManager = AccountManager2.getInstance();

        // balance text
        mBalanceText = (TextView) findViewById(R.id.balance_amount);
        mSecondaryText = (TextView) findViewById(R.id.balance_amount_secondary);

        // Night mode forces the fixed white color on both amount texts and the title; the day
        // style is applied only to the main amount.
        if (FunctionUtils.isNightModeUsed()) { // 深色模式
            FunctionUtils.applyNightStyle(mBalanceText);
            FunctionUtils.applyNightStyle(mSecondaryText);
            mBalanceText.setTextColor(getResources().getColor(R.color.cs_fixed_white_text));
            mSecondaryText.setTextColor(getResources().getColor(R.color.cs_fixed_white_text));
            mBalanceTitleText.setTextColor(getResources().getColor(R.color.cs_fixed_white_text));
        } else {
            FunctionUtils.applyDayStyle(mBalanceText);
        }
    }

    private void initClickListeners() {
        mWebLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VBalanceActivity.this, CommonWebActivity.class);
                intent.putExtra("fromType", 2);
                startActivity(intent);
            }
        });

        mSecondWebLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VBalanceActivity.this, CommonWebActivity.class);
                intent.putExtra("fromType", 3);
                startActivity(intent);
            }
        });

        // 点击游戏中心
        mGameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An installed version of 0 or more launches the package through its launch
                // intent; a negative value shows the install dialog instead.
                if (FunctionUtils.getInstalledVersion(VBalanceActivity.this, "com.vivo.game") >= 0) {
                    startActivity(getPackageManager().getLaunchIntentForPackage("com.vivo.game"));
                } else {
                    showInstallGameDialog();
                }
            }
        });

        // 点击主题
        mThemeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Explicit component launch. If the component cannot be resolved, startActivity
                // throws, and the catch turns that into a toast instead of a crash.
                try {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(
                            "com.evmerel.theme",
                            "com.evmerel.theme.Theme"));
                    startActivity(intent);
                } catch (Exception e) {
                    showToast(getResources().getString(R.string.str_network_error), 0);
                    VLog.e("VBalanceActivity", "---", e);
                }
            }
        });

        // 点击音乐
        mMusicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same installed check as the game row, but a missing app only produces a
                // toast, with no install dialog.
                if (FunctionUtils.getInstalledVersion(VBalanceActivity.this, "com.android.bbkmusic") >= 0) {
                    startActivity(getPackageManager().getLaunchIntentForPackage("com.android.bbkmusic"));
                } else {
                    showToast(getResources().getString(R.string.str_network_error), 0);
                }
            }
        });

        mUnionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A version code below 622 shows the install dialog; 622 or higher builds the
                // request from the current account.
                int version = FunctionUtils.getVersionCode(VBalanceActivity.this, "com.vivo.sdkplugin");
                if (version < 622) {
                    // 提示升级弹窗
                    showInstallUnionDialog();
                } else {
                    // Reads openid, sk and the auth token at click time, so the values belong to
                    // whichever account is current then.
                    String openId = mAccountManager.getAccountInfo("openid");
                    String accessToken = mAccountManager.getAccountInfo("sk");
                    String vivoToken = mAccountManager.getAuthToken();
                    String appId = "YOUR_APP_ID";
                    r orderRequest = new r(openId, accessToken, vivoToken, appId);
                    v.b(VBalanceActivity.this, orderRequest, new o() {
                        @Override
                        public void a(int succ, OrderResultInfo orderInfo) {
                            VLog.d("VBalanceActivity", "dingdan=" + orderInfo.e() + ",succ=" + succ + ",reason=" + orderInfo.c());
                            if (succ == 0) {
                                refreshBalance();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Fills the message with the product name and builds the dialog under the tag
     * InstallGameDialog, which onDialogPositiveClick matches to open the game package's store
     * page.
     */
    private void showInstallGameDialog() {
        VLog.d("VBalanceActivity", "showInstallGameDialog");

        String str = getResources().getString(R.string.game_install_msg);
        String content = String.format(str, DeviceUtils.getProductName());
        String title = getResources().getString(R.string.game_install_title);
        String ok = getResources().getString(R.string.vivose_install_btn);
        String cancel = getResources().getString(R.string.vivose_cancel_btn);
        String dialogTag = "InstallGameDialog";
        mInstallGameDialog = DialogFactory.createCommonDialog(this, getDialogHost(), dialogTag, title, content, ok, cancel);
        mInstallGameDialog.setDialogListener(this);
    }

    /**
     * The title is formatted with the product name once and the message with it twice.
     * String.format ignores extra arguments but throws if a resource has more placeholders than
     * arguments.
     */
    private void showInstallUnionDialog() {
        VLog.d("VBalanceActivity", "showInstallUnionDialog");

        String str = getResources().getString(R.string.union_install_title);
        String title = String.format(str, DeviceUtils.getProductName());
        str = getResources().getString(R.string.union_install_msg);
        String content = String.format(str, DeviceUtils.getProductName(), DeviceUtils.getProductName());
        String ok = getResources().getString(R.string.vivose_install_btn);
        String cancel = getResources().getString(R.string.vivose_cancel_btn);
        String dialogTag = "InstallUnionDialog";
        mInstallUnionDialog = DialogFactory.createCommonDialog(this, getDialogHost(), dialogTag, title, content, ok, cancel);
        mInstallUnionDialog.setDialogListener(this);
    }

    private void openGameMarket() {
        try {
            Uri itemUri = new Uri.Builder().scheme("market").authority("details")
                    .appendQueryParameter("id", "com.vivo.game").build();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage("com.evmerel.appstore");
            intent.setData(itemUri);
            startActivity(intent);
        } catch (Exception e) {
            showToast("appstore do not support deeplink...", 0);
            e.printStackTrace();
        }
    }

    /**
     * Same flow as openGameMarket, but the id query parameter names the plugin package.
     */
    private void openSdkPluginMarket() {
        try {
            Uri itemUri = new Uri.Builder().scheme("market").authority("details")
                    .appendQueryParameter("id", "com.vivo.sdkplugin").build();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage("com.evmerel.appstore");
            intent.setData(itemUri);
            startActivity(intent);
        } catch (Exception e) {
            showToast("appstore do not support deeplink...", 0);
            e.printStackTrace();
        }
    }

    @Override
    public void onDialogPositiveClick(String dialogTag) {
        VLog.d("VBalanceActivity", "onCommonPositiveClick,tag: " + dialogTag);
        // Tags are compared as exact strings, so they must stay equal to those passed to
        // createCommonDialog; an unknown tag does nothing.
        if ("InstallGameDialog".equals(dialogTag)) {
            // 去应用商店
            openGameMarket();
        } else if ("InstallUnionDialog".equals(dialogTag)) {
            // 去应用商店
            openSdkPluginMarket();
        }
    }

    @Override
    public void onDialogNegativeClick(String dialogTag) {
        VLog.d("VBalanceActivity", "onCommonNegativeClick");
    }

    @Override
    public void onDialogCancel(String dialogTag) {

    }

    /**
     * The null check covers a destroy that happens before initViews has created the presenter.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detach(this);
        }
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
    }
}
