/*
 * Transparent dialog-style activity for setting a nickname. onBeforeToolbarSetup reads guide text,
 * a suggested random nickname, the caller, bundle flags and SDK scene data from the intent, copies
 * the caller and flags into NicknameDialogState, picks one of two NicknameView implementations by
 * caller, then shows and sets up the dialog. onCancel2 and onSwitchClicked send reports built from
 * the same caller, src and scene values, and onSwitchClicked also asks the presenter for another
 * random nickname. Results from launched screens either reveal the dialog again or close the
 * activity.
 */
package com.evmerel.account.feature.info.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.info.presenter.NicknameDialogPresenter;
import com.vivo.ic.VLog;

import app.account.ui.BaseLoginActivity;
import dialog.NicknameDialogState;
import app.nickname.NicknameNoOs20View;
import app.nickname.NicknameOs20View;
import app.nickname.NicknameView;
import app.report.ReportHelper;
import app.report.ReportSingleton;

import java.util.HashMap;

@Route(path = "/feature_info/NicknameDialogActivity")
public class NicknameDialogActivity extends BaseLoginActivity {
    //昵称框内容
    public String randomNickname;
    /**
     * These defaults hold only when the intent has no nicknameBundle; with a bundle, a missing key
     * reads as false for both, since Bundle.getBoolean defaults to false.
     */
    public boolean setNightMode = false;
    public boolean switchNightMode = true;
    public String src;
    public String sceneId;
    public String originFrom;
    //昵称标题
    public String guideTitle;
    public String guideContent;
    public Toast toast4;
    public NicknameView dialogDelegate;
    public NicknameDialogPresenter presenter;
    public boolean fromSdkFlag = false;

    /**
     * Reuses one Toast so a new message replaces the previous text instead of stacking another
     * toast; the code argument is ignored here.
     */
    @Override
    public final void setLayoutMode(int messageId, int code) {
        if (toast4 != null) {
            toast4.setText(messageId);
        } else {
            toast4 = Toast.makeText(this, messageId, Toast.LENGTH_SHORT);
        }
        toast4.show();
    }

    @Override
    public final void onBeforeToolbarSetup(Bundle savedState) {
        VLog.i("NicknameDialogActivity", "getDataFromIntent() enter");
        try {
            Intent intent = getIntent();
            if (intent == null) {
                VLog.e("NicknameDialogActivity", "getDataFromIntent(): intent is null");
            } else {
                guideTitle = intent.getStringExtra("guideTitle");
                guideContent = intent.getStringExtra("guideContent");
                randomNickname = intent.getStringExtra("randomNickname");
                originFrom = intent.getStringExtra("originFrom");
                Bundle bundle = intent.getBundleExtra("nicknameBundle");

                if (bundle != null) {
                    setNightMode = bundle.getBoolean("setNightMode");
                    switchNightMode = bundle.getBoolean("switchNightMode");
                    src = bundle.getString("src");
                }
                // SDK_FROM_TYPE defaults to false when absent, and the scene id is handed to
                // presenter.sceneIdentify below.
                fromSdkFlag = intent.getBooleanExtra("SDK_FROM_TYPE", false);
                sceneId = intent.getStringExtra("SDK_SCENE_ID");
            }
        } catch (Exception e) {
            VLog.e("NicknameDialogActivity", "", e);
        }

        FunctionUtils.clearDimBehind(this);
        presenter = new NicknameDialogPresenter();
        presenter.dialogActivity = this;
        presenter.reportHelper = new ReportHelper();
        // Set early because onCancel2 and onSwitchClicked read presenter.sceneIdentify for reports.
        presenter.sceneIdentify = sceneId;

        // Kept in static NicknameDialogState fields, so the values outlive this instance and are
        // overwritten by each launch.
        NicknameDialogState.originFrom = originFrom;
        NicknameDialogState.setNightMode = setNightMode;
        NicknameDialogState.switchNightMode = switchNightMode;
        NicknameView nicknameView;
        // Five caller package names get NicknameNoOs20View with the caller and both flags; any
        // other caller, including a null one, gets NicknameOs20View. The first check reads the
        // local field and the rest the static copy, which hold the same value at this point.
        if (!"com.vivo.game".equals(originFrom) && !"com.android.VideoPlayer".equals(NicknameDialogState.originFrom)
                && !"com.vivo.health".equals(NicknameDialogState.originFrom)
                && !"com.vivo.browser".equals(NicknameDialogState.originFrom)
                && !"com.kaixinkan.ugc.video".equals(NicknameDialogState.originFrom)) {
            nicknameView = new NicknameOs20View();
            nicknameView.activity = this;
        } else {
            NicknameNoOs20View customView = new NicknameNoOs20View();
            nicknameView = customView;
            nicknameView.activity = this;
            customView.callerPackage = NicknameDialogState.originFrom;
            customView.nightModeEnabled = NicknameDialogState.setNightMode;
            customView.keyboardShownOnStart = NicknameDialogState.switchNightMode;
        }
        dialogDelegate = nicknameView;
        nicknameView.title = guideTitle;
        nicknameView.tips = guideContent;
        nicknameView.initialNickname = randomNickname;
        // All fields are set before showDialog, and host is set only after
        // setupViews.
        nicknameView.fromSdk = fromSdkFlag;
        nicknameView.showDialog();
        dialogDelegate.setupViews();
        dialogDelegate.host = this;

        // Reports dialog exposure at once when all permissions are already granted.
        if (isAllPermissionGranted()) {
            onCancel2();
        }
    }

    @Override
    public final void applyTheme() {
        // setTheme runs after super.applyTheme, so the transparent theme replaces whatever the
        // base applied.
        super.applyTheme();
        setTheme(R.style.Theme_Account_Transparent);
    }

    @Override
    public final void finish() {
        super.finish();
        // The bottom push animation is applied only when isRom12OrAbove returns true, and it comes
        // after super.finish so it governs this exit transition.
        if (FunctionUtils.isRom12OrAbove()) {
            overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        }
    }

    @Override
    public final void onCancel2() {
        super.onCancel2();
        NicknameDialogActivity view = presenter.dialogActivity;
        if (view != null) {
            HashMap<String, String> params = view.getReportParams();
            // Maps the caller to report fields: AccountMainFragment gives page_type 1,
            // accountPersonalCenter gives page_type 3, and any other caller goes into
            // widget_state, with the unused field set to the literal string null. src and
            // scene_identify are added only when non-empty.
            if ("AccountMainFragment".equals(originFrom)) {
                params.put("page_type", "1");
                params.put("widget_state", "null");
            } else if ("accountPersonalCenter".equals(originFrom)) {
                params.put("widget_state", "null");
                params.put("page_type", "3");
            } else {
                params.put("widget_state", originFrom);
                params.put("page_type", "null");
            }
            if (!TextUtils.isEmpty(src)) {
                params.put("src", src);
            }
            String presenterSceneId = presenter.sceneIdentify;
            if (!TextUtils.isEmpty(presenterSceneId)) {
                params.put("scene_identify", presenterSceneId);
            }
            ReportSingleton.getInstance();
            ReportHelper.reportTraceEvent(true, ReportConstants.NICKNAME_DIALOG_ACTIVITY_SHOW, params);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK with request code 2020 shows the dialog layout again; every other result,
        // including a cancel, finishes the activity.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == 2020) {
                dialogDelegate.setLayoutHidden(false);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public final void onDestroy() {
        VLog.i("NicknameDialogActivity", "onDestroy()");
        super.onDestroy();
        // Dismisses the dialog before releasing the presenter; dialogDelegate is assigned
        // unconditionally in onBeforeToolbarSetup.
        dialogDelegate.dismissDialog();
        presenter.initViewIfPresent(this);
    }

    /**
     * Builds the same report fields as onCancel2 under the switch-click event, then requests a new
     * random nickname even when no report is sent.
     */
    public final void onSwitchClicked() {
        NicknameDialogActivity view = presenter.dialogActivity;
        if (view != null) {
            HashMap<String, String> params = view.getReportParams();
            if ("AccountMainFragment".equals(originFrom)) {
                params.put("page_type", "1");
                params.put("widget_state", "null");
            } else if ("accountPersonalCenter".equals(originFrom)) {
                params.put("widget_state", "null");
                params.put("page_type", "3");
            } else {
                params.put("widget_state", originFrom);
                params.put("page_type", "null");
            }
            if (!TextUtils.isEmpty(src)) {
                params.put("src", src);
            }
            String presenterSceneId = presenter.sceneIdentify;
            if (!TextUtils.isEmpty(presenterSceneId)) {
                params.put("scene_identify", presenterSceneId);
            }
            ReportSingleton.getInstance();
            ReportHelper.reportTraceEvent(true, ReportConstants.NICKNAME_DIALOG_ACTIVITY_SWITCH_CLICK, params);
        }
        presenter.requestRandomNickname();
    }
}
