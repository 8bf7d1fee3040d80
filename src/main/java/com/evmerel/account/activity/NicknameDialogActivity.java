/*
 * Hosts a nickname dialog built by NicknameDialogFactory and sits between that dialog and a
 * NicknamePresenter. The dialog's clicks arrive here as listener calls and are passed on to the
 * presenter. The presenter drives the dialog back through the NicknameView methods: loading,
 * nickname, tip and close. initContent reads the launch extras first, because the dialog style and
 * the presenter's reports use originFrom, the night-mode flags and src. A token failure hides the
 * dialog and opens re-verification under request code 2020, and a saved nickname finishes with
 * RESULT_OK.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.widget.Toast;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.utils.AppManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.bean.NicknameContentBean;
import com.evmerel.account.contract.NicknamePresenter;
import com.evmerel.account.contract.NicknameView;
import com.evmerel.account.presenter.NicknamePresenterImpl;
import com.evmerel.account.widget.nickname.NicknameDialog;
import com.evmerel.account.widget.nickname.NicknameDialogFactory;
import com.vivo.ic.VLog;

public class NicknameDialogActivity extends BaseWhiteActivity implements NicknameView, NicknameDialog.NicknameDialogListener {
    private static final String TAG = "NicknameDialogActivity";

    private String guideTitle;
    private String guideContent;
    private String randomNickname;
    private String originFrom;
    private String src;
    private boolean setNightMode = false;
    /**
     * Stays true only when there is no "nicknameBundle" extra. When a bundle is present but lacks
     * this key, getBoolean reads it as false.
     */
    private boolean switchNightMode = true;
    private boolean isRegister = false;

    private NicknamePresenter presenter;
    private NicknameDialog dialog;
    private Toast toast;

    public static void startNicknameDialog(Activity activity, NicknameContentBean contentBean, String originFrom) {
        // Skips the launch when this activity is already on top, so repeated calls do not stack
        // copies.
        if (!NicknameDialogActivity.class.getName().equals(AppManager.getInstance().getTopActivityName())) {
            Intent intent = new Intent(activity, NicknameDialogActivity.class);
            // A null content bean still opens the dialog, just with a null title, content and
            // random nickname.
            if (contentBean != null) {
                intent.putExtra("guideTitle", contentBean.getGuideTitle());
                intent.putExtra("guideContent", contentBean.getGuideContent());
                intent.putExtra("randomNickname", contentBean.getRandomNickname());
            }
            intent.putExtra("originFrom", originFrom);
            activity.startActivity(intent);
            if (FunctionUtils.isDialogAnimEnabled()){
                activity.overridePendingTransition(R.anim.nickname_dialog_in, R.anim.nickname_dialog_out);
            }
        }
    }

    private void initPresenter() {
        FunctionUtils.initWindow(this);
        presenter = new NicknamePresenterImpl(this);
    }

    private void getDataFromIntent() {
        VLog.i(TAG, "getDataFromIntent() enter");
        try {
            Intent intent = getIntent();
            Bundle bundle;
            if (intent == null) {
                VLog.e(TAG, "getDataFromIntent(): intent is null");
                return;
            } else {
                guideTitle = intent.getStringExtra("guideTitle");
                guideContent = intent.getStringExtra("guideContent");
                randomNickname = intent.getStringExtra("randomNickname");
                originFrom = intent.getStringExtra("originFrom");
                bundle = intent.getBundleExtra("nicknameBundle");
            }
            // setNightMode, switchNightMode and src come only from the optional bundle. Without
            // the bundle they keep their field defaults.
            if(bundle !=null){
                setNightMode = bundle.getBoolean("setNightMode");
                switchNightMode = bundle.getBoolean("switchNightMode");
                src = bundle.getString("src");
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    @Override
    public void onConfirmClick(String editorText) {
        // The second argument is true only when the text equals randomNickname exactly. A null
        // randomNickname makes it false.
        presenter.submitNickname(editorText, editorText.equals(randomNickname), originFrom, src);
    }

    @Override
    public void showToast(int resId, int duration) {
        // A single Toast is reused, so a new message replaces the one on screen instead of
        // queuing. Its duration stays the one given when it was first created.
        if (toast != null) {
            toast.setText(resId);
        } else {
            toast = Toast.makeText(this, resId, duration);
        }
        toast.show();
    }

    @Override
    public void onAfterTextChanged(Editable editable) {
        dialog.afterTextChanged(editable);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        getDataFromIntent();
        initPresenter();
        // initStyle runs after the extras are read and before create, because it takes originFrom
        // and both night-mode flags.
        NicknameDialogFactory
                .initStyle(originFrom, setNightMode, switchNightMode);
        dialog = NicknameDialogFactory.create(this);
        dialog.setContent(guideTitle, guideContent, randomNickname, isRegister);
        dialog.initView();
        showDialog();
        // The show event is reported here only if permissions are already granted. Otherwise it is
        // reported only by a later onAllPermissionGranted2 call.
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
    }

    @Override
    public void showLoading() {
        dialog.showLoading();
    }

    @Override
    public void onRefreshClick() {
        presenter.reportRefreshClick(originFrom, src);
        presenter.requestRandomNickname();
    }

    @Override
    public void onTokenInvalid() {
        // Request code 2020 ties the answer to onActivityResult. While verification runs, the
        // dialog is hidden rather than closed.
        AccountVerifyActivity.showTokenInvalidActivity(this, 2020);
        dialog.setHidden(true);
    }

    @Override
    public void onNicknameSaved() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // The same dialog animation applies on every close path, including closes from
        // onActivityResult and onConfigurationChanged.
        if (FunctionUtils.isDialogAnimEnabled()) {
            overridePendingTransition(R.anim.nickname_dialog_in, R.anim.nickname_dialog_out);
        }
    }

    @Override
    public void setNickname(String nickname) {
        dialog.setNickname(nickname);
    }

    @Override
    public void hideLoading() {
        dialog.hideLoading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result under request code 2020 brings the dialog back. Any other
        // result, a cancel included, closes the whole screen.
        if (resultCode == RESULT_OK && requestCode == 2020) {
            dialog.setHidden(false);
        } else {
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // When opened from the personal center, any configuration change closes the dialog instead
        // of redrawing it.
        if ("accountPersonalCenter".equals(originFrom)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        VLog.i(TAG, "onDestroy()");
        super.onDestroy();
        dialog.release();
        presenter.detachView(this);
    }

    private void showDialog() {
        dialog.show();
        dialog.setListener(this);
    }

    @Override
    public void onEditorDone(String editorText) {
        // Finishing input from the keyboard submits the same way the confirm button does, with the
        // same random-nickname comparison.
        presenter.submitNickname(editorText, editorText.equals(randomNickname), originFrom, src);
    }

    @Override
    public void closeDialog() {
        dialog.close();
    }

    @Override
    public void showTip(String nickname) {
        dialog.showTip(nickname);
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        // Reports the dialog-show event with the same originFrom and src used by the other
        // reports.
        presenter.reportDialogShow(originFrom, src);
    }
}
