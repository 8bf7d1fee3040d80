/*
 * Confirms a switch into a child space described by the SwitchChildSpaceBean and spaceId from the
 * launching intent. Tapping confirm loads the child avatar as a Bitmap with Glide and hands it,
 * with the bean, to SwitchChildSpacePresenter. The presenter's callbacks show a success dialog,
 * show a failure toast or close the screen, and the canSwitch flag keeps one switch in flight at a
 * time. A learn-more tips link is hidden or shown based on tips support, screen size, pad layout
 * and a remote config value. Page show, confirm taps and tips taps are each reported through
 * EventReporter.
 */
package com.evmerel.account.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.data.manager.ConfigManager;
import com.evmerel.account.base.report.EventReporter;
import com.evmerel.account.base.report.ReportKeys;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.dialog.DialogFactory;
import com.evmerel.account.base.widget.dialog.common.CommonDialog;
import com.evmerel.account.bean.SwitchChildSpaceBean;
import com.evmerel.account.presenter.SwitchChildSpacePresenter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.torviria.widget.button.VButton;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.tipssdk.TipsSdk;

import java.util.HashMap;

public class OpenChildSpaceActivity extends BaseWhiteActivity implements CommonDialog.CommonDialogListener {

    /**
     * Stays null when the extra is missing or reading the intent throws; confirm taps then do
     * nothing and the nickname line keeps its layout text.
     */
    private SwitchChildSpaceBean childSpaceData;
    private String childAvatar;
    private TextView nicknameView;
    private VButton confirmButton;
    private CommonDialog maxUserDialog;
    private String spaceId;
    /**
     * Starts true. It is cleared on each accepted confirm tap and set again by a load failure, a
     * switch success, a switch failure or a true switch result.
     */
    private boolean canSwitch=true;
    private TextView tipsView;

    private EventReporter statisticsHelper;

    /**
     * Written by the config callback and read both in initViews and in the UI runnable that
     * reveals the tips view.
     */
    private boolean learnMoreEnabled = false;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(R.layout.activity_open_child_space);
        // Intent data must be read before initViews, which reads childSpaceData. The config
        // callback is registered before the views exist, so its runnable checks tipsView for null.
        readIntentData();
        loadLearnMoreConfig();
        initViews();
    }

    private void readIntentData(){
        // Any exception while reading extras is only logged, leaving childSpaceData, spaceId and
        // childAvatar null.
        try {
            Intent intent = getIntent();
            childSpaceData = intent.getParcelableExtra("switchData");
            spaceId = intent.getStringExtra("spaceId");
            if(childSpaceData != null){
                childAvatar = childSpaceData.getChildAvatar();
            }
        }catch (Exception e){
            VLog.e("OpenChildSpaceActivity", "", e);
        }
    }

    private void initViews(){
        confirmButton = findViewById(R.id.confirm_button);
        tipsView = findViewById(R.id.tips);
        nicknameView = findViewById(R.id.nickname_content_view);
        statisticsHelper = new EventReporter();
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击确认
                if(childSpaceData != null && canSwitch){
                    // Cleared before the asynchronous avatar load, so taps during the load are
                    // dropped until a switch callback or a failed load sets it again.
                    canSwitch = false;
                    reportConfirmClick();
                    // A Bitmap custom target is used rather than an image view, so the decoded
                    // avatar can be passed straight to the presenter.
                    RequestBuilder<Bitmap> downloadOnly = Glide.with(BaseLib.getContext()).asBitmap();
                    downloadOnly.load(childAvatar);
                    downloadOnly.into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }
                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            // A failed avatar load aborts the switch with a toast and re-enables
                            // confirm.
                            showToast(BaseLib.getContext()
                                    .getString(R.string.switch_failure_tip), Toast.LENGTH_SHORT);
                            canSwitch = true;
                        }
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // A new presenter is built for each accepted tap and is held only by
                            // this callback.
                            SwitchChildSpacePresenter switchChildSpacePresenter = new SwitchChildSpacePresenter();
                            switchChildSpacePresenter.switchChildSpace(spaceId, childSpaceData,
                                    resource, new SwitchChildSpacePresenter.SwitchResultListener() {
                                        @Override
                                        public void onSwitchSuccess() {
                                            // Success and failure are posted to the main handler,
                                            // so the dialog, the toast and the flag change run on
                                            // the UI thread whichever thread the presenter calls
                                            // back on.
                                            MainHandlerHolder.getMainHandler().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showMaxUserDialog();
                                                    canSwitch = true;
                                                }
                                            });
                                        }

                                        @Override
                                        public void onSwitchFailed() {
                                            MainHandlerHolder.getMainHandler().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showToast(BaseLib.getContext()
                                                            .getString(R.string.switch_failure_tip), Toast.LENGTH_SHORT);
                                                    canSwitch = true;
                                                }
                                            });
                                        }

                                        @Override
                                        public void onSwitchResult(boolean success) {
                                            VLog.d("OpenChildSpaceActivity", "onSwitchResultListener:" + success);
                                            if (success) {
                                                canSwitch = true;
                                                finish();
                                            }
                                        }
                                    });
                        }
                    });
                }
            }
        });
        if(childSpaceData != null){
            nicknameView.setText(getString(R.string.nickname_title,
                    childSpaceData.getChildNickName()));
        }
        // && binds tighter than ||, so the tips view hides when tips are unsupported on a screen
        // under 12 inches, or on a pad layout while learn more is off. For example, a 6.5 inch
        // phone without tips support hides it, and a pad hides it unless the config value already
        // arrived as true. This line only hides the view and never shows it.
        if(!TipsSdk.getInstance().supportTips() && FunctionUtils.getScreenInch() < 12f ||
                FunctionUtils.isPadLayout() && !learnMoreEnabled){
            //不支持使用小特tips走原流程，隐藏"了解更多"
            tipsView.setVisibility(View.GONE);
        }
        tipsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //启动小特
                TipsSdk.getInstance().enterTips();
                reportTipsClick();
            }
        });
    }

    /**
     * Tips taps, confirm taps and page show each build fresh parameters from buildReportParams and
     * differ only in the ReportKeys key.
     */
    private void reportTipsClick(){
        HashMap<String, String> params = new HashMap<>();
        params = buildReportParams();
        statisticsHelper.report(ReportKeys.getInstance().getTipsClickKey(), params);
    }

    private void reportConfirmClick(){
        HashMap<String, String> params = new HashMap<>();
        params = buildReportParams();
        statisticsHelper.report(ReportKeys.getInstance().getConfirmClickKey(), params);
    }

    private void reportPageShow(){
        HashMap<String, String> params = new HashMap<>();
        params = buildReportParams();
        statisticsHelper.report(ReportKeys.getInstance().getPageShowKey(), params);
    }

    public void showMaxUserDialog() {
        VLog.d("OpenChildSpaceActivity", "showMaxUserDialog");
        String positiveName = getString(R.string.max_user_disable);
        String negativeName = getString(R.string.max_user_confirm);
        String tag = "MaxUserDialog";
        String title = getString(R.string.switch_success);
        String message = "";
        // The positive button, labeled max_user_disable, opens the platform user settings in
        // onDialogPositiveClick; the negative button, labeled max_user_confirm, has an empty
        // callback here.
        this.maxUserDialog = DialogFactory.createDialog(this, getSupportFragmentManager(), tag, title,
                message, positiveName, negativeName);
        maxUserDialog.setDialogListener(this);
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        // The page-show event is reported from applyNavigationIcon, so it fires whenever the base
        // class sets up navigation.
        reportPageShow();
    }

    /**
     * open children space enable "learn more" only if the config is true.
     */
    public void loadLearnMoreConfig() {
        // Only pad layouts register. Elsewhere learnMoreEnabled stays false, and the visibility
        // rule in initViews consults it only for pad layouts.
        if (!FunctionUtils.isPadLayout()) {
            return;
        }
        ConfigManager.getInstance().registerCallback(
                "switch.pad.familyGroup.learnMore",
                new ConfigManager.ConfigCallback() {
                    @Override
                    public void onConfigResult(String configInfo) {
                        VLog.d("OpenChildSpaceActivity", "configInfo=" + configInfo);
                        if (!TextUtils.isEmpty(configInfo)) {
                            // Only the exact text true enables learn more; any other non-empty
                            // value sets it false, and empty or null values leave it unchanged.
                            learnMoreEnabled = "true".equals(configInfo);
                            runOnUiThread(new SafeRunnable() {
                                @Override
                                public void safeRun() {
                                    // The view is only revealed here, and only while the activity
                                    // is alive; a false value never hides a view that is already
                                    // shown.
                                    if (learnMoreEnabled
                                            && tipsView != null
                                            && !isFinishing()
                                            && !isDestroyed()) {
                                        tipsView.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        }
                    }
                });
    }

    @Override
    public void onDialogPositiveClick(String tag) {
        VLog.d("OpenChildSpaceActivity", "onCommonPositiveClick,tag:" + tag);
        //跳转系统设置的多用户菜单
        Intent intent = new Intent("android.settings.USER_SETTINGS");
        startActivity(intent);
    }

    @Override
    public void onDialogNegativeClick(String tag) {

    }

    @Override
    public void onDialogCancel(String tag) {

    }
}
