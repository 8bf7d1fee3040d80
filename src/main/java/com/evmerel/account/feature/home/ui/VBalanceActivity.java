/*
 * Shows the account's V-coin balance page. During toolbar setup it handles any incoming scheme,
 * inflates the layout and initialises the payment SDK stack. It then builds a presenter that loads
 * the balance, finds the module views and applies ROM-specific styling. applyStatusBarStyle wires
 * the toolbar help menu, the scroll-to-top title tap, the toolbar blur and one click listener per
 * module, so it relies on the fields found earlier. The positive dialog button sends either of two
 * install dialogs to the app store, and onDestroy calls the presenter with this activity once
 * more.
 */
package com.evmerel.account.feature.home.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.VToolbarInternal;

import app.account.ui.BaseLoginActivity;
import app.channel2.ChannelInfoManager;
import channel.ChannelInfoTask;
import app.switchui.CommonUtils;
import app.config.CallbackDispatcher;
import app.config.ConfigStore;
import app.order.PayState;
import sdkutils.MiitHelper;
import sdkutils.SystemUtils;
import app.pay2.BlacklistHostnameVerifier;
import switchpolicy.EnvModeManager;
import switchpolicy.SwitchPolicyManager;
import app.pay2.UnionConfigManager;
import app.dorrelor.PrefsStore;
import dorrelor.UnionExceptionHandler;
import app.dorrelor.VivoUnionThreads;
import com.evmerel.account.R;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.LayoutUtils;
import com.evmerel.account.base.utils.ScrollToTopHelper;
import com.evmerel.account.feature.home.presenter.VBalancePresenter;
import com.evmerel.account.function.web.CommonWebActivity;
import com.torviria.widget.button.VButton;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.unionsdk.utils.UnionLog;

import java.util.HashMap;
import java.util.Vector;

import javax.net.ssl.HttpsURLConnection;
import menu.MenuItemImpl;

/**
 * @Description : V币
 */
public class VBalanceActivity extends BaseLoginActivity {
    private static final String TAG = "VBalanceActivity";

    /**
     * Always the same instance as this; it is assigned in onBeforeToolbarSetup and handed to the
     * presenter.
     */
    public VBalanceActivity activity;

    public RelativeLayout giftTicketLayout;//当前V币页面模块布局--礼券

    public RelativeLayout dealRecordLayout;//当前V币页面模块布局--交易记录

    public RelativeLayout gameLayout;//当前V币页面模块布局--游戏

    public RelativeLayout themeLayout;//当前V币页面模块布局--主题

    public RelativeLayout musicLayout;//当前V币页面模块布局--音乐

    /**
     * Background of the balance card; its drawable is replaced when FunctionUtils.isIqooRom11() is
     * true.
     */
    public RelativeLayout vCoinBg;
    public VButton chargeButton;//充值按钮
    public ImageView dealRecordImg;
    public ImageView giftTicketImg;//当前V币页面模块图标--礼券
    public ImageView gameImg;//当前V币页面模块图标--游戏
    public ImageView themeImg; //当前V币页面模块图标--主题
    public ImageView musicImg; //当前V币页面模块图标--音乐
    public TextView vCoinText; //转换的V币
    /**
     * Assigned from BBKAccountManager.getInstance(), the same call that fills the presenter's own
     * accountManager field.
     */
    public BBKAccountManager accountManager;//账户管理类

    public TextView vBalanceText; //转换的余额
    public TextView vBalanceUnit; //余额单位
    public ScrollView scrollLayout;

    public VBalancePresenter presenter; //当前类相关事件处理

    @Override
    public final void onAccountNameChanged(String accountName) {
    }

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        // Scheme handling runs before the layout is inflated and before any view field is
        // assigned.
        handleBbkAccountScheme();
        setContentView(R.layout.activity_vbalance);
        activity = this;

        // SDK setup throws if this is not the main thread, and it finishes before the presenter is
        // created and the balance is requested.
        initSDKInternal();

        VBalanceActivity view = activity;
        // The presenter is wired by field assignment; its activity, account manager and view are
        // all set before loadVcoinBalance is called further down.
        VBalancePresenter balancePresenter = new VBalancePresenter();
        balancePresenter.activity = view;
        balancePresenter.accountManager = BBKAccountManager.getInstance();
        balancePresenter.balanceView = this;
        presenter = balancePresenter;

        //模块布局
        giftTicketLayout = (RelativeLayout) findViewById(R.id.gift_ticket_layout);
        dealRecordLayout = (RelativeLayout) findViewById(R.id.deal_record_layout);
        gameLayout = (RelativeLayout) findViewById(R.id.game_layout);
        themeLayout = (RelativeLayout) findViewById(R.id.theme_layout);
        musicLayout = (RelativeLayout) findViewById(R.id.music_layout);
        vCoinBg = (RelativeLayout) findViewById(R.id.v_coin_bg);

        VButton chargeBtn = (VButton) findViewById(R.id.charge_btn);
        chargeButton = chargeBtn;

        //模块图标
        dealRecordImg = (ImageView) findViewById(R.id.deal_record_img);
        giftTicketImg = (ImageView) findViewById(R.id.gift_ticket_img);
        gameImg = (ImageView) findViewById(R.id.game_img);
        themeImg = (ImageView) findViewById(R.id.theme_img);
        musicImg = (ImageView) findViewById(R.id.music_img);

        vCoinText = (TextView) findViewById(R.id.v_coin);

        scrollLayout = (ScrollView) findViewById(R.id.scroll_layout);

        // The alternate drawables are applied only after every view they touch has been found
        // above; calling this earlier would dereference null fields.
        if (FunctionUtils.isIqooRom11()) {
            setSchemeAdjustUIIqooRom11();
        }

        accountManager = BBKAccountManager.getInstance();
        vBalanceText = (TextView) findViewById(R.id.v_balance_text);
        vBalanceUnit = (TextView) findViewById(R.id.v_balance_unit);
        // On this ROM all three amount texts get a special typeface and a theme-derived colour.
        // Elsewhere only the balance text gets a bundled asset font, and the colours stay as in
        // the layout.
        if (FunctionUtils.isIqooRom11()) {
            FunctionUtils.setTextHYQiHei65(vBalanceText);
            FunctionUtils.setTextHYQiHei65(vBalanceUnit);
            // getThemeAttrResId turns the theme attribute into a colour resource id, which
            // getColor then turns into the colour value.
            int themeColor = FunctionUtils.getThemeAttrResId(this, R.attr.accountPrimaryTextColor);
            vBalanceText.setTextColor(this.getResources().getColor(themeColor));
            vBalanceUnit.setTextColor(this.getResources().getColor(themeColor));
            vCoinText.setTextColor(this.getResources().getColor(themeColor));
        } else {
            vBalanceText.setTypeface(Typeface.createFromAsset(BaseLib.getContext().getAssets(),"fonts/Rom9_Medium.ttf"));
        }
        //根据用户查询vCoin余额
        presenter.loadVcoinBalance();
        // The base class's onCancel2 runs only when every permission checked by
        // isAllPermissionGranted is already granted.
        if (isAllPermissionGranted()) {
            super.onCancel2();
        }

    }

    /**
     * Swaps in the alternate balance background and module icons. The card and the first two icons
     * use setBackground; the game, theme and music icons use setImageDrawable.
     */
    private void setSchemeAdjustUIIqooRom11() {
        vCoinBg.setBackground(this.getResources().getDrawable(R.drawable.v_balance_bg_iqoo));
        dealRecordImg.setBackground(this.getResources().getDrawable(R.drawable.deal_record_iqoo));
        giftTicketImg.setBackground(this.getResources().getDrawable(R.drawable.gift_ticket_img_iqoo));

        gameImg.setImageDrawable(this.getResources().getDrawable(R.drawable.game_img_iqoo));

        themeImg.setImageDrawable(this.getResources().getDrawable(R.drawable.theme_img_iqoo));
        musicImg.setImageDrawable(this.getResources().getDrawable(R.drawable.music_img_iqoo));
    }

    /***
     * 初始化三方sdk信息
     */
    private void initSDKInternal() {
        // 三方sdk初始化
        PayState payState;
        String appId = "YOUR_APP_ID";
        // payState carries code 2 into the environment manager and the SDK initializer; code 2
        // also forces h5Mode off further down.
        payState = new PayState();
        payState.code = 2;
        payState.flag = false;
        SwitchPolicyManager switchPolicyManager = SwitchPolicyManager.getInstance();
        // Turning channel info on here is what makes the channel-info branch further down run.
        switchPolicyManager.channelInfoEnabled = true;
        // This check runs after the SDK flags are set but before any shared singleton is touched;
        // off the main thread the IllegalArgumentException aborts onBeforeToolbarSetup.
        if (Looper.myLooper() != getMainLooper()) {
            throw new IllegalArgumentException("initSdk must in main thread!");
        }
        EnvModeManager envModeManager = EnvModeManager.Holder.INSTANCE;
        int code = payState.code;
        // The environment mode takes payState.code only when its current value is not -1.
        if (envModeManager.envMode != -1) {
            envModeManager.envMode = code;
        }
        String processName = null;
        String packageName;
        // processName is null here, so packageName is this app's package name.
        if (TextUtils.isEmpty(processName)) {
            packageName = getPackageName();
        } else {
            packageName = processName;
        }
        if (payState.code == -1) {
            payState.code = 1;
        }
        // In any process other than the one named after the package, only a debug log is written
        // and none of the setup below runs.
        if (!packageName.equals(SystemUtils.getProcessName(this))) {
            // 非主进程不初始化
            UnionLog.d("SwitchPolicyManager",
                    androidx.activity.result.TextLogHelpers.builderOf3("initSdk, processName = ", packageName, "currentProcessName = ")
                    .append(SystemUtils.getProcessName(this)).toString());
        } else {
            // An empty appId stops initialisation with an IllegalArgumentException before any
            // dispatcher state is created.
            if (TextUtils.isEmpty(appId)) {
                throw new IllegalArgumentException("appId must not be null!");
            }
            // Each pass through here gives the dispatcher singleton a new config store with an
            // empty cache, a new callback list and a main-thread handler, replacing whatever it
            // held before.
            CallbackDispatcher dispatcher = CallbackDispatcher.Holder.INSTANCE;
            Context context = dispatcher.context = getApplicationContext();
            ConfigStore configStore = new ConfigStore();
            configStore.cache = new HashMap<>();
            configStore.context = context;
            dispatcher.configStore = configStore;
            dispatcher.callbacks = new Vector<>();
            Looper mainLooper = Looper.getMainLooper();
            dispatcher.handler = new Handler(mainLooper);
            try {
                // The blacklisting hostname verifier is installed as the process-wide default for
                // HttpsURLConnection only when hostBlockSwitch is anything but "false" and
                // hostBlockPackages contains this package. An exception while reading the config
                // is logged, not rethrown.
                if (!TextUtils.equals(dispatcher.configStore.getConfig("hostBlockSwitch", "false"), "false")
                        && dispatcher.configStore.getConfig("hostBlockPackages", "").contains(getPackageName())) {
                    HttpsURLConnection.setDefaultHostnameVerifier(new BlacklistHostnameVerifier(UnionConfigManager.getInstance()));
                }
            } catch (Exception e) {
                UnionLog.e("SwitchPolicyManager", "SwitchPolicyManager", e);
            }
            try {
                // A missing native library becomes a RuntimeException that aborts setup; any other
                // Throwable from loading is only logged, and setup continues.
                System.loadLibrary("vivo_account_sdk");
            } catch (UnsatisfiedLinkError e) {
                throw new RuntimeException("can't find libvivo_account_sdk.so, please check!!!");
            } catch (Throwable e) {
                UnionLog.d("Wave", "loadLibrary error!!!");
            }
            UnionLog.d("MiitHelper", "initMiitLibrary: inward ");
            try {
                // A failure while fetching device identifiers is logged at info level and does not
                // stop the rest of initialisation.
                MiitHelper.getDeviceIds(this);
            } catch (Exception e) {
                UnionLog.i("SwitchPolicyManager", "initSdk, getDeviceAvalidIds error!");
            }
            UnionExceptionHandler exceptionHandler = UnionExceptionHandler.INSTANCE;
            getApplicationContext();
            Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            // If the default handler is already a UnionExceptionHandler, nothing changes.
            // Otherwise the previous default is kept in defaultHandler before the singleton takes
            // its place.
            if (!(defaultUncaughtExceptionHandler instanceof UnionExceptionHandler)) {
                exceptionHandler.defaultHandler = defaultUncaughtExceptionHandler;
                Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);
            }
            if (switchPolicyManager.channelInfoEnabled) {
                ChannelInfoManager channelInfoManager = ChannelInfoManager.Holder.INSTANCE;
                channelInfoManager.context = getApplicationContext();
                // A stored channel-info string skips the lookup and restores the saved verify
                // state, defaulting to 0. An empty or missing one schedules ChannelInfoTask.
                channelInfoManager.channelInfo = PrefsStore.getInstance(channelInfoManager.context).prefs
                        .getString("prefs.channelInfo", null);
                if (TextUtils.isEmpty(channelInfoManager.channelInfo)) {
                    Context appContext = channelInfoManager.context;
                    String appPackageName = appContext.getPackageName();
                    ChannelInfoTask task = new ChannelInfoTask(appContext, appPackageName, channelInfoManager);
                    HandlerThread workerThread = VivoUnionThreads.workerThread;
                    workerThread.setPriority(5);
                    // The task runs inline when the caller is already the worker thread; otherwise
                    // it is posted to the worker handler with zero delay.
                    if (workerThread.getThreadId() == android.os.Process.myTid()) {
                        task.run();
                    } else {
                        VivoUnionThreads.workerHandler.postDelayed(task, 0L);
                    }
                } else {
                    UnionLog.d("ChannelInfoManager", "init, has ever set channel info..");
                    channelInfoManager.channelSet.set(true);
                    channelInfoManager.verifyState = PrefsStore.getInstance(channelInfoManager.context).prefs
                            .getInt("prefs.channelInfoVerifyState", 0);
                }
            }
            // When SystemUtils.isVivoMobile() is true, h5Mode follows the stored H5ModelList flag;
            // otherwise it is the negation of APKModelList. Each branch then refreshes its own
            // list.
            if (SystemUtils.isVivoMobile()) {
                switchPolicyManager.h5Mode = PrefsStore.getInstance(this).prefs.getBoolean("H5ModelList", false);
                SwitchPolicyManager.refreshModelList(this, "H5ModelList");
            } else {
                switchPolicyManager.h5Mode = !PrefsStore.getInstance(this).prefs.getBoolean("APKModelList", false);
                SwitchPolicyManager.refreshModelList(this, "APKModelList");
            }
            UnionLog.d("SwitchPolicyManager", "isVivoMobile:" + SystemUtils.isVivoMobile() + "   H5Model:" + switchPolicyManager.h5Mode);
            // payState.code is still 2 from above, so h5Mode is forced to false here whatever the
            // prefs said.
            if (payState.code == 2) {
                switchPolicyManager.h5Mode = false;
            }
            UnionConfigManager unionConfigManager = UnionConfigManager.getInstance();
            boolean h5Mode = switchPolicyManager.h5Mode;
            // If isVivoMobile() is false and h5Mode is false, the config manager's defaultH5Mode
            // is used; otherwise h5Mode stays. After the forced false above, a device outside the
            // isVivoMobile() check therefore ends up with defaultH5Mode.
            switchPolicyManager.h5Mode = !SystemUtils.isVivoMobile() && !h5Mode ? unionConfigManager.defaultH5Mode : h5Mode;
            // The SDK initializer runs last, once every switch is settled, with the same payState
            // used above.
            switchPolicyManager.getSdkInitializer().init(this, payState);
        }
    }

    /**
     * Toolbar setup is skipped when toolbar is null, but the module listeners are bound either
     * way, so those layout fields must be non-null by now or setOnClickListener throws.
     */
    @Override
    public final void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        if (toolbar != null) {
            toolbar.e(R.drawable.v_balance_help);
            // Tapping the title scrolls the balance page back to the top.
            toolbar.setOnTitleClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    CommonUtils.logByMode(TAG, "scrollTopBack");
                    ScrollToTopHelper.getInstance().scrollToTop(scrollLayout);
                }
            });
            // Any menu item click opens the common web page with fromType 1; returning true marks
            // the click as handled.
            toolbar.setMenuItemClickListener(new VToolbarInternal.e_2() {
                @SuppressLint("RestrictedApi")
                @Override
                public final boolean a(MenuItemImpl item) {
                    Intent intent = new Intent(VBalanceActivity.this, CommonWebActivity.class);
                    intent.putExtra("fromType", 1);
                    VBalanceActivity.this.startActivity(intent);
                    return true;
                }
            });

            // The toolbar and its title are registered as top blur targets that follow the scroll
            // view's scrolling.
            LayoutUtils.CompositeBlurTarget compositeTarget =
                    new LayoutUtils.CompositeBlurTarget();
            compositeTarget.addTopTarget(toolbar, LayoutUtils.createToolbarTitleTarget(toolbar));
            LayoutUtils.bindScrollViewBlur(scrollLayout, compositeTarget);
        }
        //礼券布局
        giftTicketLayout.setOnClickListener(new GiftTicketClickListener(this));
        //交易记录布局
        dealRecordLayout.setOnClickListener(new DealRecordClickListener(this));
        //游戏模块布局
        gameLayout.setOnClickListener(new GameClickListener(this));
        //主题模块布局
        themeLayout.setOnClickListener(new ThemeClickListener(this));
        //音乐模块布局
        musicLayout.setOnClickListener(new MusicClickListener(this));
        //充值模块
        chargeButton.setOnClickListener(new ChargeClickListener(this));
    }

    //生命周期：销毁
    @Override
    public final void onDestroy() {
        // After the base class teardown, the presenter, if one exists, is called with this
        // activity.
        super.onDestroy();
        if (null != presenter) {
            presenter.initViewIfPresent(this);
        }
    }

    /**
     * Both install dialogs open the app store's details page for a fixed package through an intent
     * bound to the store's package. If no activity handles it, the exception is caught, a message
     * with result code 0 is shown and the error is logged.
     */
    @Override
    public final void onCommonPositiveClick(String tag) {
        // 记录日志并判断是否为安装游戏中心的弹窗
        if (androidx.constraintlayout.core.widgets.analyzer.InterpolationLogHelpers.logValueAndEquals("onCommonPositiveClick,tag: ", tag, TAG,
                "InstallGameDialog", tag)) {
            String gameId = "com.vivo.game";
            try {
                // The market-scheme details URI carries the package id as its id query parameter.
                Uri uri = new Uri.Builder()
                        .scheme("market")
                        .authority("details")
                        .appendQueryParameter("id", gameId)
                        .build();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setPackage("com.evmerel.appstore");
                intent.setData(uri);
                startActivity(intent);
            } catch (Exception e) {
                showResultCode(0, "appstore do not support deeplink...");
                VLog.e(TAG, "turnToAppStore error", e);
            }
        } else if ("InstallUnionDialog".equals(tag)) {
            String id = "com.vivo.sdkplugin";
            try {
                Uri uri = new Uri.Builder()
                        .scheme("market")
                        .authority("details")
                        .appendQueryParameter("id", id)
                        .build();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setPackage("com.evmerel.appstore");
                intent.setData(uri);
                startActivity(intent);
            } catch (Exception e) {
                showResultCode(0, "appstore do not support deeplink...");
                VLog.e(TAG, "jumpToStoreInstallUnion error", e);
            }
        }
    }

    @Override
    public final void onCommonNegativeClick(String tag) {
        // Negative clicks only write a log entry; the dialog tag is not examined.
        CommonUtils.logByMode(TAG, "onCommonNegativeClick");
    }
}
