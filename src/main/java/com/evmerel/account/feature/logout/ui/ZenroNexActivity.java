/*
 * Shows the cards that must be shifted or deleted before logging out, lets the user start the
 * shift, follows its progress and, on failure, swaps to an error view before the page ends.
 * startZenroNex packs the cards and flags into an intent. onBeforeToolbarSetup binds
 * ZenroNexService, builds a ZenroNexPresenter pointing back at this activity, and splits the cards
 * into a header plus shift and delete lists fed to three ZenroNexAdapter instances. The shared
 * task state in WalletCardManagerWrapper's state is read by onResume to restore progress or
 * failure, and finishPage clears it unless a task is loading. Every exit goes through finishPage,
 * where codes 2, 3 and 4 start a logout request and other codes go back to the caller.
 */
package com.evmerel.account.feature.logout.ui;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.PathInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.zenronex.ui.ZenroNexAdapter;
import app.account.ui.BaseLoginActivity;
import j6.ZenroNexCardItem;
import j6.ZenroNexEmptyItem;
import j6.ZenroNexFoldableListItem;
import j6.ZenroNexHeaderItem;
import j6.ZenroNexTextItem;
import com.evmerel.account.base.listener.LinkClickListener;
import listitem.ListItem;
import notification.AccountNotificationManager;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import collection.CollectionUtils;
import nfc.WalletNfcEseOpenSdk;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieTask;
import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.libwrapper.WalletCardManagerWrapper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.LayoutUtils;
import com.evmerel.account.base.utils.ScrollToTopHelper;
import com.evmerel.account.feature.logout.presenter.LogoutCallback;
import com.evmerel.account.feature.logout.presenter.ZenroNexPresenter;
import com.evmerel.account.feature.logout.service.ZenroNexService;
import com.evmerel.account.feature.logout.task.LogoutTask;
import com.torviria.widget.button.VButton;
import com.torviria.widget.dialog.i_2;
import com.torviria.widget.dialog.k_2;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.wallet.nfc.ese.open.cooperation.NfcCardInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Also serves as the click listener for its three buttons. The views and flags are public so the
 * presenter can reach them through presenter.activity.
 */
public class ZenroNexActivity extends BaseLoginActivity implements View.OnClickListener {



    /**
     * Created in onBeforeToolbarSetup. It holds the card counts, the logout task and a back
     * reference to this activity.
     */
    public ZenroNexPresenter presenter;
    /**
     * Set only while bound to ZenroNexService. It is null before the connection arrives and after
     * it drops.
     */
    public ZenroNexService.LocalBinder shiftService;

    public RecyclerView recyclerView;
    public NestedScrollLayout nestedScrollLayout;
    /**
     * contentAdapter drives the outer list, while shiftAdapter and deleteAdapter hold the inner
     * list of each foldable item.
     */
    public ZenroNexAdapter contentAdapter;
    public ZenroNexAdapter shiftAdapter;
    public ZenroNexAdapter deleteAdapter;

    public VButton doShiftButton;
    public VButton exitNotShiftButton;
    public View buttonArea;
    public View buttonAreaBg;
    public View bottomLine;

    public ImageView failedIcon;
    public TextView failedTitle;
    public TextView failedContent;
    public VButton continueExitButton;

    public i_2 doubleConfirmDialog;
    public LottieAnimationView progressAnim;
    public View progressMask;
    public TextView progressMessage;
    public i_2 progressDialog;
    public ValueAnimator progressValueAnimator;

    /**
     * Current fold state of each inner list. Both start true, and toggleInnerList flips the
     * matching one after each animation it starts.
     */
    public boolean shiftListExpanded = true;
    public boolean deleteListExpanded = true;
    /**
     * Becomes true once showFailedInfo swaps in the failure view. onBackPressed and onResume
     * branch on it.
     */
    public boolean failedShown = false;
    /**
     * Set to true when the card split found at least one shift card.
     */
    public boolean shiftExitFlag;

    /**
     * Copied from the launch intent. randomNum is later sent in the logout request.
     */
    public String randomNum;
    public String fromType;
    public boolean exitApp;

    /**
     * The cards are copied into an ArrayList because the parcelable-list extra needs one. An empty
     * or null list is left out, so the opened page builds no list. The result comes back under
     * request code 6. The transition ids are looked up by name in the android package;
     * getIdentifier returns 0 when one is missing, and then the app's bottom-in and scale-out pair
     * is used.
     */
    public static void startZenroNex(Activity activity, List<NfcCardInfo> zenroNexCardList, String randomNum, boolean isExitApp, String type) {
        logging.LogUtils.d("ZenroNexActivity", "startActivityForResult called.");
        Intent intent = new Intent(activity, ZenroNexActivity.class);
        if (CollectionUtils.isNotEmpty(zenroNexCardList)) {
            ArrayList<NfcCardInfo> cardInfoArrayList = new ArrayList<>(zenroNexCardList);
            intent.putParcelableArrayListExtra("shift_wallet_card_list", cardInfoArrayList);
        }
        intent.putExtra("randomNum", randomNum);
        intent.putExtra("isExitApp", isExitApp);
        intent.putExtra("fromType", type);
        activity.startActivityForResult(intent, 6);
        int enterId = activity.getResources().getIdentifier("vigour_new_build_activity_open_enter", "anim", "android");
        int exitId = activity.getResources().getIdentifier("vigour_new_build_activity_open_exit", "anim", "android");
        if (enterId != 0 && exitId != 0) {
            activity.overridePendingTransition(enterId, exitId);
        } else {
            activity.overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_scale_dark_out);
        }
    }

    /**
     * Sets the layout, binds the service, builds the presenter and the views, then turns the
     * intent's card list into the outer list. The order matters: adapters and buttons must exist
     * before the list-building block, which writes into shiftAdapter, deleteAdapter,
     * contentAdapter and doShiftButton.
     */
    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        logging.LogUtils.d("ZenroNexActivity", "onActivityCreate");

        setContentView(R.layout.activity_shift_wallet);

        // 绑定shift service
        long bindServiceStart = SystemClock.elapsedRealtime();
        // BIND_AUTO_CREATE starts the service if it is not running. The connection callback that
        // registers the presenter comes later, and it checks presenter for null.
        Intent bindIntent = new Intent(this, ZenroNexService.class);
        bindService(bindIntent, serviceConnection, BIND_AUTO_CREATE);
        logging.LogUtils.d("ZenroNexActivity", "bindService cost: " + (SystemClock.elapsedRealtime() - bindServiceStart));
        // 创建presenter
        ZenroNexPresenter zenroNexPresenter = new ZenroNexPresenter();
        // Counts start at zero and are filled by the card split below. onCancel2 reports page
        // exposure from them, so a page without a list reports type 0.
        zenroNexPresenter.shiftCount = 0;
        zenroNexPresenter.deleteCount = 0;
        zenroNexPresenter.resultHandled = false;
        zenroNexPresenter.activity = this;
        zenroNexPresenter.logoutTask = new LogoutTask(this);
        presenter = zenroNexPresenter;

        // 初始化view
        doShiftButton = findViewById(R.id.btn_do_shift_wallet);
        exitNotShiftButton = findViewById(R.id.btn_exit_not_shift_wallet);
        buttonArea = findViewById(R.id.v_shift_wallet_btn_area);
        buttonAreaBg = findViewById(R.id.v_shift_wallet_btn_area_bg);
        buttonAreaBg.setAlpha(0.98F);
        failedIcon = findViewById(R.id.iv_shift_wallet_failed_icon);
        failedTitle = findViewById(R.id.tv_shift_wallet_failed_title);
        failedContent = findViewById(R.id.tv_shift_wallet_failed_content);
        continueExitButton = findViewById(R.id.btn_shift_wallet_failed_continue_exit);
        bottomLine = findViewById(R.id.bottom_line);
        doShiftButton.setOnClickListener(this);
        exitNotShiftButton.setOnClickListener(this);
        continueExitButton.setOnClickListener(this);

        // 初始化adapter
        contentAdapter = new ZenroNexAdapter(presenter);
        shiftAdapter = new ZenroNexAdapter(presenter);
        deleteAdapter = new ZenroNexAdapter(presenter);
        // Only the two inner-list adapters keep stable ids; contentAdapter is filled later through
        // updateItems.
        shiftAdapter.setHasStableIds(true);
        deleteAdapter.setHasStableIds(true);

        // 配置RecyclerView
        recyclerView = findViewById(R.id.rv_shift_wallet_content);
        // The shared button layout is applied to all three buttons, including the failure view's
        // continue button.
        FunctionUtils.setupButtonLayout(this, exitNotShiftButton);
        FunctionUtils.setupButtonLayout(this, doShiftButton);
        FunctionUtils.setupButtonLayout(this, continueExitButton);
        recyclerView.setAdapter(contentAdapter);
        recyclerView.setLayoutManager(new ZenroNexLayoutManager(LinearLayoutManager.VERTICAL));
        nestedScrollLayout = findViewById(R.id.shift_wallet_nested_scroll_layout);
        nestedScrollLayout.setTopOverScrollEnable(true);
        nestedScrollLayout.setBottomOverScrollEnable(true);

        // 读取启动参数
        List<NfcCardInfo> cardList = getIntent().getParcelableArrayListExtra("shift_wallet_card_list");
        // A missing extra reads as null, except isExitApp, which falls back to false.
        randomNum = getIntent().getStringExtra("randomNum");
        exitApp = getIntent().getBooleanExtra("isExitApp", false);
        fromType = getIntent().getStringExtra("fromType");

        if (CollectionUtils.isNotEmpty(cardList)) {
            // 按转移卡/删除卡分组，构建页面列表数据
            logging.LogUtils.d("ZenroNexPresenter", "loadData called.");
            // The list is built only while the presenter still points at an activity. Otherwise
            // contentAdapter stays empty.
            ZenroNexActivity attachedActivity = presenter.activity;
            if (attachedActivity != null) {
                ArrayList<ListItem> visitableList = new ArrayList<>();
                if (!CollectionUtils.isEmpty(cardList)) {
                    ArrayList<ZenroNexCardItem> shiftCards = new ArrayList<>();
                    ArrayList<ZenroNexCardItem> deleteCards = new ArrayList<>();
                    for (NfcCardInfo cardInfo : cardList) {
                        // Cards with an empty handleMethod are logged and skipped. Type "1" goes to
                        // the shift list and "2" to the delete list. Any other value is dropped
                        // silently and is not counted.
                        if (TextUtils.isEmpty(cardInfo.handleMethod)) {
                            VLog.e("ZenroNexPresenter", "card info error: " + cardInfo);
                            continue;
                        }
                        // cardNo takes the card's name, cardSubtitle its type and cardTitle its
                        // image URL.
                        ZenroNexCardItem cardItem = new ZenroNexCardItem();
                        cardItem.cardNo = cardInfo.name;
                        cardItem.cardSubtitle = cardInfo.type;
                        cardItem.cardTitle = cardInfo.imgUrl;
                        switch (cardInfo.handleMethod) {
                            case "1":
                                shiftCards.add(cardItem);
                                break;
                            case "2":
                                deleteCards.add(cardItem);
                                break;
                            default:
                                break;
                        }
                    }
                    // For example, three cards with methods "1", "2" and "1" give shiftCount 2 and
                    // deleteCount 1, and the page shows both lists.
                    boolean noShiftCard = CollectionUtils.isEmpty(shiftCards);
                    boolean hasShiftCard = !noShiftCard;
                    boolean noDeleteCard = CollectionUtils.isEmpty(deleteCards);
                    presenter.shiftCount = shiftCards.size();
                    presenter.deleteCount = deleteCards.size();
                    ZenroNexHeaderItem headerItem = new ZenroNexHeaderItem();
                    // presenter.target is cast to Context, so it must hold one by the time the list
                    // is built.
                    Context context = (Context) presenter.target;
                    // The header subtitle is formatted with the agreement link. Its wording
                    // depends on whether there is anything to shift.
                    headerItem.title = context.getString(R.string.shift_wallet_card_title);
                    if (!noShiftCard) {
                        headerItem.subtitle = String.format(context.getString(R.string.shift_wallet_card_desc_shift),
                                "https://wallet.example/finance-common/nfcAggrements.html");
                    } else {
                        headerItem.subtitle = String.format(context.getString(R.string.shift_wallet_header_desc_no_shift),
                                "https://wallet.example/finance-common/nfcAggrements.html");
                    }
                    visitableList.add(headerItem);
                    if (!noShiftCard) {
                        ZenroNexFoldableListItem shiftListItem = new ZenroNexFoldableListItem();
                        // An inner list counts as foldable with two or more cards. That bolds its
                        // caption and opens it expanded, while a single card shows an unbolded,
                        // unexpanded list.
                        boolean foldable = shiftCards.size() > 1;
                        ArrayList<ListItem> innerList = new ArrayList<>();
                        ZenroNexTextItem textItem = new ZenroNexTextItem();
                        // textSize 1 is used for the shift caption and 2 for the delete caption
                        // below.
                        textItem.textSize = 1;
                        // The count picks the plural form and is also passed as its format
                        // argument. For example, 2 selects the plural wording with "2" filled in.
                        textItem.text = context.getResources().getQuantityString(
                                R.plurals.shift_wallet_text_shift_card_text,
                                shiftCards.size(), String.valueOf(shiftCards.size()));
                        textItem.bold = foldable;
                        shiftListItem.expanded = foldable;
                        innerList.add(textItem);
                        innerList.addAll(shiftCards);
                        shiftListItem.children = innerList;
                        // The inner adapter is stored on the item as its header and filled right
                        // away with the caption followed by the cards.
                        ZenroNexAdapter innerAdapter = presenter.activity.shiftAdapter;
                        shiftListItem.header = innerAdapter;
                        if (innerAdapter != null) {
                            innerAdapter.updateItems(innerList);
                        }
                        visitableList.add(shiftListItem);
                        // A spacer separates the two lists only when both exist.
                        if (!noDeleteCard) {
                            visitableList.add(new ZenroNexEmptyItem());
                        }
                    }
                    if (!noDeleteCard) {
                        ZenroNexFoldableListItem deleteListItem = new ZenroNexFoldableListItem();
                        ZenroNexTextItem textItem = new ZenroNexTextItem();
                        boolean foldable = deleteCards.size() > 1;
                        ArrayList<ListItem> innerList = new ArrayList<>();
                        textItem.textSize = 2;
                        textItem.text = context.getResources().getQuantityString(
                                R.plurals.shift_wallet_text_delete_card_text,
                                deleteCards.size(), String.valueOf(deleteCards.size()));
                        textItem.bold = foldable;
                        deleteListItem.expanded = foldable;
                        innerList.add(textItem);
                        innerList.addAll(deleteCards);
                        deleteListItem.children = innerList;
                        ZenroNexAdapter innerAdapter = presenter.activity.deleteAdapter;
                        deleteListItem.header = innerAdapter;
                        if (innerAdapter != null) {
                            innerAdapter.updateItems(innerList);
                        }
                        visitableList.add(deleteListItem);
                    }
                    // A level-1 spacer always closes the list. The outer list therefore has 2
                    // items (no list), 3 (one list) or 5 (both lists with a spacer), and
                    // toggleInnerList relies on these positions.
                    ZenroNexEmptyItem bottomItem = new ZenroNexEmptyItem();
                    bottomItem.level = 1;
                    visitableList.add(bottomItem);
                    ZenroNexActivity targetActivity = presenter.activity;
                    if (targetActivity != null) {
                        // The do-shift button text shows whether pressing it will shift cards
                        // before exiting or just exit.
                        targetActivity.shiftExitFlag = hasShiftCard;
                        if (noShiftCard) {
                            targetActivity.doShiftButton.setText(targetActivity.getString(R.string.shift_button_exit_no_shift));
                        } else {
                            targetActivity.doShiftButton.setText(targetActivity.getString(R.string.shift_button_exit_shift));
                        }
                    }
                }
                logging.LogUtils.d("ZenroNexActivity", "updateVisitableList called.");
                attachedActivity.contentAdapter.updateItems(visitableList);
            }
        }
    }

    /**
     * 设置双击标题置顶、滚动模糊效果及底部分割线显示
     */
    @Override
    public final void applyStatusBarStyle() {
        logging.LogUtils.d("ZenroNexActivity", "onCreateEnd: " + this);
        super.applyStatusBarStyle();
        hideTitleDivider();
        // Page exposure is reported from here, through onCancel2, only once all permissions are
        // granted.
        if (isAllPermissionGranted()) {
            onCancel2();
        }

        //设置滚动自动吸顶和双击标题自动置顶
        if (toolbar != null) {
            toolbar.setOnTitleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logging.LogUtils.d("ZenroNexActivity", "ScrollToTopHelper");
                    ScrollToTopHelper.getInstance().scrollRecyclerToTop(recyclerView);
                }
            });

            // The toolbar background and title are both bound as blur targets driven by the list's
            // scroll inside the nested scroll layout.
            LayoutUtils.CompositeBlurTarget blurTargets = new LayoutUtils.CompositeBlurTarget();
            blurTargets.addTopTarget(toolbar, LayoutUtils.createToolbarBackgroundTarget(toolbar));
            blurTargets.addTopTarget(toolbar, LayoutUtils.createToolbarTitleTarget(toolbar));
            LayoutUtils.bindRecyclerViewBlur(recyclerView, nestedScrollLayout, blurTargets);

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // The divider shows only while content remains below. The scan runs from the
                    // last child backward to find the last fully visible one. With 5 items, a last
                    // fully visible position of 4 hides it and 3 shows it. When no child is fully
                    // visible (-1), it is also hidden.
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        int childCount = layoutManager.getItemCount();
                        View lastChild = layoutManager.findOneVisibleChild(layoutManager.getChildCount() - 1, -1, true, false);
                        int lastPosition = (lastChild == null) ? -1 : layoutManager.getPosition(lastChild);

                        if (lastPosition == childCount - 1 || lastPosition == -1) {
                            bottomLine.setVisibility(View.INVISIBLE);
                        } else {
                            bottomLine.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }

    /**
     * Adds the presenter to the service's callback list on connect and removes it on disconnect,
     * so service events reach the presenter only while bound.
     */
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (service != null) {
                // The binder is cast to ZenroNexService.LocalBinder; a binder of any other type
                // would throw ClassCastException here.
                shiftService = (ZenroNexService.LocalBinder) service;
                if (presenter != null) {
                    shiftService.getService().callbacks.add(presenter);
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (shiftService != null) {
                if (presenter != null) {
                    shiftService.getService().callbacks.remove(presenter);
                }
                shiftService = null;
            }
        }
    };


    @Override
    public final void finish() {
        logging.LogUtils.d("ZenroNexActivity", "finish called.");
        super.finish();
        // The close transitions are looked up the same way as the open ones in startZenroNex, with
        // the app's scale-in and bottom-out pair used when either id is 0. They are set after
        // super.finish so they apply to this exit.
        int enterId = getResources().getIdentifier("vigour_new_build_activity_close_enter", "anim", "android");
        int exitId = getResources().getIdentifier("vigour_new_build_activity_close_exit", "anim", "android");
        if (exitId != 0 && enterId != 0) {
            overridePendingTransition(enterId, exitId);
        } else {
            overridePendingTransition(R.anim.activity_scale_dark_in, R.anim.activity_bottom_out);
        }
    }

    @Override
    public final void onCancel2() {
        super.onCancel2();
        if (presenter != null && presenter.activity != null) {
            //上报页面曝光，type: 1仅转移 2仅删除 3转移和删除
            int shiftCount = presenter.shiftCount;
            int type;
            if (shiftCount > 0 && presenter.deleteCount > 0) {
                type = 3;
            } else if (shiftCount > 0 && presenter.deleteCount <= 0) {
                type = 1;
            } else if (shiftCount <= 0 && presenter.deleteCount > 0) {
                type = 2;
            } else {
                VLog.e("ZenroNexPresenter",
                        "reportPageShow, handle method error. shift count: " + presenter.shiftCount + "; delete count: " + presenter.deleteCount);
                type = 0;
            }
            HashMap<String, String> reportParams = presenter.activity.getCommonParams();
            reportParams.put("type", String.valueOf(type));
            reportParams.put("num", String.valueOf(presenter.shiftCount + presenter.deleteCount));
            reportParams.put("num1", String.valueOf(presenter.shiftCount));
            reportParams.put("num2", String.valueOf(presenter.deleteCount));
            new ReportHelper();
            ReportSingleton.getInstance();
            ReportHelper.reportTraceEvent(true, ReportConstants.SHIFT_WALLET_PAGE_SHOW, reportParams);
        }
    }

    @Override
    public final void onBackPressed() {
        logging.LogUtils.d("ZenroNexActivity", "onBackPressed called.");
        // Back ends the page with result 5 first only when the failure view is shown and the task
        // state is ready.
        if (WalletCardManagerWrapper.getInstance().state.isReady() && failedShown) {
            // 失败信息已展示时，返回同样结束页面
            finishPage(5);
        }
        super.onBackPressed();
    }

    /**
     * 各按钮点击事件入口
     *
     * @param view 按钮
     */
    @Override
    public void onClick(View view) {
        // A click that comes too soon after the previous one is dropped before any report or
        // action.
        if (!FunctionUtils.isNotRapidClick()) {
            return;
        }

        int intent = view.getId();

        // Each branch reports its button event while the presenter still has an activity, then
        // acts. Shift opens the confirm dialog. The two exit buttons call finishPage with 3
        // (continue after failure) or 2 (exit without shifting), and both codes log out.
        if (intent == R.id.btn_do_shift_wallet) {
            logging.LogUtils.d("ZenroNexActivity", "btn_do_shift_wallet clicked.");
            if (presenter.activity != null) {
                androidx.appcompat.widget.RequestParamTextHelpers.beforeEventReport();
                HashMap<String, String> reportParams = presenter.activity.getCommonParams();
                ReportHelper.reportTraceEvent(true, ReportConstants.SHIFT_WALLET_DO_SHIFT_BTN, reportParams);
            }

            // 弹出二次确认弹窗
            showDoubleConfirmDialog();
        } else if (intent == R.id.btn_shift_wallet_failed_continue_exit) {
            logging.LogUtils.d("ZenroNexActivity", "btn_shift_wallet_failed_continue_exit clicked.");
            if (presenter.activity != null) {
                androidx.appcompat.widget.RequestParamTextHelpers.beforeEventReport();
                HashMap<String, String> reportParams = presenter.activity.getCommonParams();
                ReportHelper.reportTraceEvent(true, ReportConstants.SHIFT_WALLET_FAILED_PAGE_CONTINUE_EXIT_BTN, reportParams);
            }
            // 继续退出
            finishPage(3);
        } else if (intent == R.id.btn_exit_not_shift_wallet) {
            logging.LogUtils.d("ZenroNexActivity", "btn_exit_not_shift_wallet clicked.");
            if (presenter.activity != null) {
                androidx.appcompat.widget.RequestParamTextHelpers.beforeEventReport();
                HashMap<String, String> reportParams = presenter.activity.getCommonParams();
                ReportHelper.reportTraceEvent(true, ReportConstants.SHIFT_WALLET_EXIT_DIRECTLY_BTN, reportParams);
            }
            // 直接退出
            finishPage(2);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 设置margin
        if (failedContent != null) {
            // The activity keeps its views across this change, so the margins are re-read from
            // resources to pick up the values for the new configuration. Only ConstraintLayout
            // params are adjusted; other parent types keep their margins.
            int margin = getResources().getDimensionPixelSize(R.dimen.shift_wallet_failed_content_margin_horizontal);
            ViewGroup.LayoutParams layoutParams =  failedContent.getLayoutParams();
            if (layoutParams instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams constraintLayoutParams =
                        (ConstraintLayout.LayoutParams) layoutParams;
                constraintLayoutParams.setMargins(margin, constraintLayoutParams.topMargin, margin, constraintLayoutParams.bottomMargin);
            }
            failedContent.requestLayout();
        }
        if (continueExitButton != null) {
            int margin = getResources().getDimensionPixelSize(R.dimen.shift_wallet_continue_exit_btn_margin_bottom);
            ViewGroup.LayoutParams layoutParams =  continueExitButton.getLayoutParams();
            if (layoutParams instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams constraintLayoutParams =
                        (ConstraintLayout.LayoutParams) layoutParams;
                constraintLayoutParams.setMargins(constraintLayoutParams.leftMargin, constraintLayoutParams.topMargin, constraintLayoutParams.rightMargin, margin);
            }
            continueExitButton.requestLayout();
        }

    }

    @Override
    public final void onDestroy() {
        logging.LogUtils.d("ZenroNexActivity", "onDestroy called: " + this);
        super.onDestroy();
        // The progress dialog is dismissed here so its window does not outlive the activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        presenter.initViewIfPresent(this);
        // The presenter is removed here because unbinding does not call onServiceDisconnected.
        if (shiftService != null && presenter != null) {
            shiftService.getService().callbacks.remove(presenter);
        }
        unbindService(serviceConnection);
    }

    @Override
    public final void onResume() {
        logging.LogUtils.d("ZenroNexActivity", "onResume: " + this);
        super.onResume();
        //尝试恢复进度
        if (presenter != null) {
            logging.LogUtils.d("ZenroNexPresenter", "tryRestoreShiftProcess called.");
            if (presenter.activity != null) {
                if (WalletCardManagerWrapper.getInstance().state.isLoading()) {
                    logging.LogUtils.d("ZenroNexPresenter", "has running zenroNexCard task. restore progress.");
                    ZenroNexActivity attachedActivity = presenter.activity;
                    // If a task is running after the failure view was already shown, the page ends
                    // with result 8. That code goes back to the caller instead of starting a
                    // logout.
                    if (attachedActivity.failedShown) {
                        VLog.w("ZenroNexPresenter", "already show failed info in this page. finish and try restart.");
                        presenter.activity.finishPage(8);
                    } else {
                        attachedActivity.showProgressDialog();
                        if (WalletCardManagerWrapper.getInstance().state.isLoading()) {
                            int total = WalletCardManagerWrapper.getInstance().state.cardCount;
                            // pendingState and cardCount are passed to onProgress as the current
                            // step and the total, so the dialog resumes at the stored point.
                            presenter.onProgress(WalletCardManagerWrapper.getInstance().state.pendingState, total);
                        }
                    }
                } else if (WalletCardManagerWrapper.getInstance().state.isReady()) {
                    logging.LogUtils.d("ZenroNexPresenter", "has failed zenroNexCard task. restore failed content.");
                    presenter.activity.showFailedInfo();
                }
            }
        }
    }

    @Override
    public final void onStart() {
        logging.LogUtils.d("ZenroNexActivity", "onStart: " + this);
        super.onStart();
        // This runs on every start, not only on creation, so the notification is cleared each time
        // the page comes back to the foreground.
        AccountNotificationManager.getInstance().cancelNotification(10005);
    }

    /**
     * The dialog is kept in doubleConfirmDialog and closes on an outside touch.
     * BeginShiftClickListener receives this activity and is passed together with the confirm text.
     * Any exception is logged and swallowed, which leaves the page as it was.
     */
    private void showDoubleConfirmDialog() {
        logging.LogUtils.d("ZenroNexActivity", "showDoubleConfirmDialog called.");

        try {
            k_2 builder = new k_2(this, -3);
            builder.C(getString(R.string.shift_wallet_double_confirm_text));
            builder.G(getString(R.string.shift_wallet_double_confirm_ok), new BeginShiftClickListener(this));
            builder.E(getString(R.string.cancel_btn), null);
            doubleConfirmDialog = builder.a();
            doubleConfirmDialog.show();
            doubleConfirmDialog.setCanceledOnTouchOutside(true);
        } catch (Exception exception) {
            VLog.e("ZenroNexActivity", "showDoubleConfirmDialog: exception found", exception);
        }
    }

    /**
     * Repeated calls, such as the one from onResume, return early while the dialog is showing, so
     * a second dialog is never stacked on the first.
     */
    @SuppressLint("NewApi")
    public final void showProgressDialog() {
        logging.LogUtils.d("ZenroNexActivity", "showProgressDialog called.");

        if (progressDialog != null && progressDialog.isShowing()) {
            logging.LogUtils.d("ZenroNexActivity", "progress dialog already shown. skip.");
            return;
        }

        try {
            k_2 builder = new k_2(this, -2);
            @SuppressLint("InflateParams") View customView = getLayoutInflater().inflate(R.layout.shift_wallet_progress_dialog, null);
            builder.H(R.string.shift_wallet_progress_title);
            builder.J(customView);
            progressDialog = builder.a();

            // 禁用用户取消
            progressDialog.setCanceledOnTouchOutside(false);

            // 监听返回键事件
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        // 显示Toast提示
                        Toast.makeText(ZenroNexActivity.this, getString(R.string.shift_wallet_progress_toast), Toast.LENGTH_SHORT).show();
                    }
                    // Every back key event is consumed, so back cannot close the dialog. The toast
                    // appears only on key up, so it shows once per press.
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });

            // 设置dismiss监听，停止进度动画
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The animation repeats forever, so it must be stopped on dismiss or it keeps
                    // running after the dialog closes.
                    if (progressDialog != null) {
                        logging.LogUtils.d("ZenroNexActivity", "progress dialog dismissed. cancel progress anim.");
                        progressAnim.removeAllAnimatorListeners();
                        progressAnim.cancelAnimation();
                    }
                }
            });

            Window window = progressDialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.CENTER);
            }

            // progressAnim is assigned before show, so the dismiss and Lottie listeners find it
            // set.
            progressAnim = customView.findViewById(R.id.shift_wallet_progress_anim);
            progressMask = customView.findViewById(R.id.shift_wallet_progress_mask);
            progressMessage = customView.findViewById(R.id.shift_wallet_progress_message);

            // The asset loads asynchronously. On success, the animation starts from 0 and loops
            // forever. On failure, the error is logged and the view hidden, so the dialog shows
            // without it.
            LottieTask<LottieComposition> lottieWrapper = LottieCompositionFactory.fromAsset(this,
                    "progress_bar_anim.json");
            lottieWrapper.addListener(new LottieListener<LottieComposition>() {
                @Override
                public void onResult(LottieComposition composition) {
                    progressAnim.setComposition(composition);
                    progressAnim.setProgress(0.0f);
                    progressAnim.setRepeatCount(ValueAnimator.INFINITE);
                    progressAnim.playAnimation();
                }
            });
            lottieWrapper.addFailureListener(new LottieListener() {
                @Override
                public void onResult(Object o) {
                    VLog.e("ZenroNexActivity", "load progress lottie anim failed.", (Throwable) o);
                    progressAnim.setVisibility(View.GONE);
                }
            });

            progressDialog.show();
        } catch (Exception exception) {
            VLog.e("ZenroNexActivity", "Exception: exception found", exception);
        }
    }

    /**
     * Codes 2, 3 and 4 log out through LogoutTask and hand the code to LogoutCallback. Any other
     * code is returned to the caller with RESULT_OK in the shift_wallet_result extra, and then the
     * page finishes. The codes used in this class are 2, 3, 5 and 8.
     */
    public final void finishPage(int resultCode) {
        logging.LogUtils.d("ZenroNexActivity", "finishPage called. result code: " + resultCode);

        // 关闭进度弹窗
        dismissProgressDialog();
        //重置任务状态（任务仍在运行时不重置）
        logging.LogUtils.d("ZenroNexPresenter", "resetZenroNexTask called.");
        // The shared state is cleared only when no task is loading, so a running shift keeps its
        // progress for a later restore.
        if (!WalletCardManagerWrapper.getInstance().state.isLoading()) {
            WalletCardManagerWrapper.CardListState taskState = WalletCardManagerWrapper.getInstance().state;
            taskState.status = 0;
            taskState.pendingState = 0;
            taskState.cardCount = 0;
            taskState.ready = false;
        }

        if (resultCode != 4 && resultCode != 2 && resultCode != 3) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("shift_wallet_result", resultCode);
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        } else {
            // 执行退出登录
            String randomNumber = randomNum;
            String from = fromContext;
            if (presenter.activity != null) {
                // The params start with deviceOrigin "1" and a new 32-character hex id, which is a
                // UUID with its four dashes removed. The stored token and openid are added only
                // when the account holds non-empty values.
                HashMap<String, String> params = androidx.constraintlayout.motion.widget.TextMapLogHelpers.newMapWith("deviceOrigin", "1");
                params.put("secretUUID", UUID.randomUUID().toString().replace("-", ""));
                params.put("randomNum", randomNumber);
                if (!TextUtils.isEmpty(BBKAccountManager.getInstance().getUserData("vivotoken"))) {
                    params.put("vivotoken", BBKAccountManager.getInstance().getUserData("vivotoken"));
                }
                if (!TextUtils.isEmpty(BBKAccountManager.getInstance().getUserData("openid"))) {
                    params.put("openid", BBKAccountManager.getInstance().getUserData("openid"));
                }
                presenter.activity.buildRequest(params);
                LogoutCallback logoutCallback = new LogoutCallback(presenter, resultCode);
                presenter.logoutTask.requestLogout(presenter.activity, from, params, logoutCallback);
            }
        }
    }

    private void dismissProgressDialog() {
        logging.LogUtils.d("ZenroNexActivity", "dismissProgressDialog called.");
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public final void showFailedInfo() {
        logging.LogUtils.d("ZenroNexActivity", "showFailedInfo called.");
        //获取并设置失败说明
        logging.LogUtils.d("ZenroNexPresenter", "getFailedInfo called.");
        // The failure text is built from the shared task state, so it can be rebuilt after a
        // restart through onResume.
        ArrayList<String> failedCardNames = new ArrayList<>();
        if (WalletCardManagerWrapper.getInstance().state.isReady()) {
            for (NfcCardInfo cardInfo : (ArrayList<NfcCardInfo>) (ArrayList) WalletCardManagerWrapper.getInstance().state.getCards()) {
                // Only cards with status "3" are listed as failed. Their names are joined
                // with U+3001, so "A" and "B" become "A、B". If the task is not in a failed state,
                // the list is empty and the count is 0.
                if ("3".equals(cardInfo.status)) {
                    failedCardNames.add(cardInfo.name);
                }
            }
        }
        int failedCount = failedCardNames.size();
        String failedNames = TextUtils.join("\u3001", failedCardNames);
        // state.ready picks the wording: true selects the timeout plural and false the general
        // one.
        int pluralId = WalletCardManagerWrapper.getInstance().state.ready
                ? R.plurals.shift_wallet_failed_content_timeout
                : R.plurals.shift_wallet_failed_content;
        // presenter.target must hold a Context here, as it does when the list is built.
        Resources resources = ((Context) presenter.target).getResources();
        String countText = String.valueOf(failedCount);
        String cardBagUri;
        // Any error from the SDK while fetching the card-bag URI is logged, reported through
        // reportApiAbnormal and replaced by an empty string, so the text still renders.
        try {
            WalletNfcEseOpenSdk walletSdk = WalletNfcEseOpenSdk.getInstance();
            String packageName = BaseLib.getContext().getPackageName();
            cardBagUri = walletSdk.getCardBagPageUri(packageName);
        } catch (Throwable throwable) {
            VLog.e("WalletCardManager", "WalletNfcEseOpenSDK#getCardBagPageUri exception found: " + throwable, throwable);
            WalletCardManagerWrapper.reportApiAbnormal(5, 1, throwable.getClass().toString());
            cardBagUri = "";
        }
        // An empty URI is logged and reported again as an empty result, so a thrown error is
        // reported twice.
        if (androidx.emoji2.text.InflateTextHelpers.logValueAndIsEmpty("WalletNfcEseOpenSDK#getCardBagPageUri: ", cardBagUri, "WalletCardManager", cardBagUri)) {
            VLog.e("WalletCardManager", "WalletNfcEseOpenSDK#getCardBagPageUri result empty");
            WalletCardManagerWrapper.reportApiAbnormal(5, 1, "empty result.");
        }
        // The plural takes three format arguments in order: the count as text, the joined names
        // and the card-bag URI. The result is parsed as HTML so the link can be tapped.
        FunctionUtils.setLinkText(Html.fromHtml(resources.getQuantityString(pluralId, failedCount, countText, failedNames, cardBagUri)),
                failedContent, BaseLib.getContext(), new LinkClickListener() {
            @Override
            public void onLinkClick(String url) {
                // The tap is reported first. The deep link opens only when the URL is non-empty
                // and the wallet app is installed (getVersionCode is not -1); otherwise it is
                // logged and skipped.
                if (presenter.activity != null) {
                    androidx.appcompat.widget.RequestParamTextHelpers.beforeEventReport();
                    HashMap<String, String> reportParams = presenter.activity.getCommonParams();
                    ReportHelper.reportTraceEvent(true, ReportConstants.SHIFT_WALLET_FAILED_PAGE_LINK_TO_WALLET_BTN, reportParams);
                }
                // 跳转钱包卡包页
                logging.LogUtils.d("ZenroNexPresenter", "jumpToWalletCardTabPage called.");
                if (presenter.activity != null) {
                    if (TextUtils.isEmpty(url)) {
                        VLog.w("ZenroNexPresenter", "jumpToWalletCardTabPage skip. url check null.");
                    } else if (FunctionUtils.getVersionCode(BaseLib.getContext(), "com.vivo.wallet") != -1) {
                        VLog.i("ZenroNexPresenter", "deeplink to wallet.");
                        FunctionUtils.jumpToUri(presenter.activity, url, "com.vivo.wallet", false);
                    } else {
                        VLog.w("ZenroNexPresenter", "wallet not installed, skip deeplink.");
                    }
                }
            }
        });

        // 隐藏转卡页面ui，显示失败页面ui
        nestedScrollLayout.setVisibility(View.GONE);
        // The shift list and its buttons are hidden and the failure views shown. failedShown is
        // set last, so back and resume see the new view.
        buttonArea.setVisibility(View.GONE);
        doShiftButton.setVisibility(View.GONE);
        exitNotShiftButton.setVisibility(View.GONE);
        hideTitleDivider();
        failedIcon.setVisibility(View.VISIBLE);
        failedTitle.setVisibility(View.VISIBLE);
        failedContent.setVisibility(View.VISIBLE);
        continueExitButton.setVisibility(View.VISIBLE);
        failedShown = true;
    }

    /**
     * 展开折叠功能实现方法
     *
     * @param listType 标识，1为要转入的卡列表，其他为要删除的卡列表
     */
    public final void toggleInnerList(int listType, View headerView) {
        // The inner RecyclerView is found inside the outer row holding the list. The shift list
        // sits at position 1. The delete list sits at 3 when the outer list has more than 3 items
        // (both lists, 5 items) and at 1 otherwise.
        RecyclerView innerRv = null;
        boolean isExpanding = true;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        boolean scrollFlag = false; //是否需要在动画后滚动
        if (layoutManager != null) {
            View headerContainer;
            if (listType == 1) {
                headerContainer = layoutManager.findViewByPosition(1);
                isExpanding = shiftListExpanded;
                scrollFlag = false; //shift卡列表不涉及到滚动
            } else {
                // 删除卡列表可能需要滚动
                if (contentAdapter.getItemCount() > 3) {
                    scrollFlag = true;
                    headerContainer = layoutManager.findViewByPosition(3);
                } else {
                    headerContainer = layoutManager.findViewByPosition(1);
                }
                isExpanding = deleteListExpanded;
            }
            if (headerContainer != null) {
                innerRv = headerContainer.findViewById(R.id.rv_shift_wallet_inner_list);
            }
        }

        // A row that is not laid out has no view, so a null here drops the tap and leaves the fold
        // state unchanged.
        if (innerRv == null) {
            VLog.e("ZenroNexActivity", "check innerRv null. ignore click");
            return;
        }

        boolean afterToggleState;
        // A true flag means the list is open. It animates from 218 down to 0 over 400 ms, turns
        // the arrow to 180 and records the list as closed. The other branch animates 0 to 218 over
        // 350 ms, turns the arrow back to 0 and records it as open.
        if (isExpanding) {
            buttonAreaBg.setVisibility(View.VISIBLE); //显示实底背景
            bottomLine.setVisibility(View.VISIBLE);
            PathInterpolator interpolator = new PathInterpolator(0.2f, 0.15f, 0f, 1f);
            ValueAnimator collapseAnimator = ValueAnimator.ofInt(218, 0);
            collapseAnimator.setDuration(400);
            collapseAnimator.setInterpolator(interpolator);
            final RecyclerView finalInnerRv = innerRv;
            // The alpha starts at 0.95 here and at 1.0 in the other branch. Each is held in a
            // one-element array handed to its listener.
            final float[] alpha = {0.95f};
            collapseAnimator.addUpdateListener(new ExpandDecorationListener(finalInnerRv, alpha));
            playFoldAnimation(headerView, 180);
            collapseAnimator.start();
            // 记录操作后的状态
            afterToggleState = false;
            // Only the delete list in the five-item layout sets scrollFlag. The scroll task is
            // posted 400 ms later, matching the length of the collapse animation.
            if (scrollFlag) {
                //动画结束后尝试滚动到列表底部
                recyclerView.postDelayed(new ScrollToLastTask(ZenroNexActivity.this), 400);
            }
        } else {
            PathInterpolator interpolator = new PathInterpolator(0.2f, 0.15f, 0f, 1f);
            ValueAnimator expandAnimator = ValueAnimator.ofInt(0, 218);
            expandAnimator.setDuration(350);
            expandAnimator.setInterpolator(interpolator);
            final RecyclerView finalInnerRv = innerRv;
            float[] alpha = {1.0f};
            expandAnimator.addUpdateListener(new CollapseDecorationListener(finalInnerRv, alpha));
            playFoldAnimation(headerView, 0);
            expandAnimator.start();
            // 记录操作后的状态
            afterToggleState = true;
        }

        // The new state is saved only after an animation has started, because the null-row case
        // above returns first.
        if (listType == 1) {
            shiftListExpanded = afterToggleState;
        } else {
            deleteListExpanded = afterToggleState;
        }
    }


    /**
     * 折叠动画，通过 RotateAnimation 实现箭头的旋转动画，从另一角度（0 或 180）旋转到 toAngle。
     *
     * @param foldBtn 折叠按钮
     */
    public static void playFoldAnimation(View foldBtn, float toAngle) {
        logging.LogUtils.d("ZenroNexActivity", "doFoldAnim called.");
        PathInterpolator interpolator = new PathInterpolator(0.2f, 0.15f, 0f, 1f);
        // The start angle is the opposite end: toAngle 180 turns the arrow from 0 to 180 and
        // toAngle 0 turns it from 180 to 0, around the view's centre. setFillAfter keeps the arrow
        // at its final angle once the 350 ms run ends.
        Animation rotateAnim = new RotateAnimation((toAngle == 180) ? 0 : 180, toAngle,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setInterpolator(interpolator);
        rotateAnim.setDuration(350);
        rotateAnim.setRepeatCount(0);
        rotateAnim.setFillAfter(true);
        foldBtn.startAnimation(rotateAnim);
    }
}
