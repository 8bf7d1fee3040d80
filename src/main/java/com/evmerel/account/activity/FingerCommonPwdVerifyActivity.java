/*
 * Shows a password-verification dialog and returns the outcome to the activity that started it for
 * a result. initContent reads the verify type and source from the launching Intent, builds
 * PwdVerifyPresenter from them, then shows the dialog, whose text bindDialogContent chooses by
 * type. Confirming hands the password to the presenter, which answers through onVerifyResult or
 * onRequestError; these either finish with RESULT_OK or show the dialog again. The shared flag
 * mFinishOnDismiss decides whether a dialog dismissal counts as the user cancelling.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.utils.AppManager;
import com.evmerel.account.base.utils.DeviceUtils;
import com.evmerel.account.base.utils.NetUtil;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.contract.PwdVerifyView;
import com.evmerel.account.presenter.PwdVerifyPresenter;
import com.evmerel.account.widget.CustomEditView;
import com.torviria.widget.button.VButton;
import com.torviria.widget.dialog.h;
import com.torviria.widget.dialog.i;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

public class FingerCommonPwdVerifyActivity extends BaseWhiteActivity implements PwdVerifyView {
   private static final String TAG = "FingerCommonPwdVerifyActivity";

   private TextView mTipView;
   private CustomEditView mPwdEdit;
   private TextView mForgotView;
   private h mVerifyDialog;
   /**
    * Verify type from the Intent; 2, 3 and 4 select their own tip text in bindDialogContent, and
    * any other value uses the default text. Both this and mVerifyFrom stay 1 when the extra is
    * absent.
    */
   private int mVerifyType = 1;
   private int mVerifyFrom = 1;
   /**
    * Last password submitted from the dialog. It is put into the result Intent on success, so it
    * must still hold the submitted value when onVerifyResult runs.
    */
   private String mPassword;
   /**
    * True while a dismissal means cancel, in which case the dismiss listener finishes with
    * RESULT_CANCELED. It is cleared before the dialog is dismissed for a submission and set back
    * to true each time showVerifyDialog rebuilds the dialog.
    */
   private boolean mFinishOnDismiss = true;
   /**
    * Custom button labels. Only type 2 fills them; empty strings leave the buttons' existing
    * labels.
    */
   private String mPositiveText = "";
   private String mNegativeText = "";
   /**
    * Night-mode state captured in initPresenter; onConfigurationChanged compares the current mode
    * against it.
    */
   private boolean mIsNightMode = false;
   private PwdVerifyPresenter mPresenter;

   @Override
   protected void onSaveInstanceState(Bundle outState) {
      VLog.d(TAG, "onSaveInstanceState");
      // The typed password stays out of the saved state; a recreated activity asks for it again.
      super.onSaveInstanceState(outState);
   }

   @Override
   protected void onRestoreInstanceState(Bundle savedInstanceState) {
      VLog.d(TAG, "onSaveInstanceState");
      super.onRestoreInstanceState(savedInstanceState);
      if (savedInstanceState != null) {
         String pwd = savedInstanceState.getString("pwd");
         if (!TextUtils.isEmpty(pwd)) {
            mPwdEdit.setText(pwd);
         }
      }
   }

   private void readIntentExtras() {
      VLog.d(TAG, "getDataFromIntent() enter");
      // Any exception while reading the extras is only logged, so the defaults of 1 stay in place.
      try {
         Intent intent = getIntent();
         if (intent == null) {
            VLog.w(TAG, "getIntent() is null,do nothing...");
            return;
         }
         mVerifyType = intent.getIntExtra("pwdVerifyType", 1);
         mVerifyFrom = intent.getIntExtra("pwdVerifyFrom", 1);
      } catch (Exception e) {
         VLog.e(TAG, "", e);
      }
      VLog.i(TAG, " mVerifyType=" + mVerifyType + ",mVerifyFrom=" + mVerifyFrom);
   }

   /**
    * 设置验证密码对话框监听器
    */
   private void setVerifyDialogListeners() {
      // Every listener here reads mForgotView, mPwdEdit or mVerifyDialog, so this must run after
      // showVerifyDialog has inflated the layout and built the dialog.
      VLog.d(TAG, "setVerDialogListener() enter");
      // 忘记密码
      mForgotView.setOnClickListener(new android.view.View.OnClickListener() {

         @Override
         public void onClick(View v) {
            // Opens password recovery with page source "2"; this handler neither dismisses the
            // dialog nor finishes the activity.
            FindPasswordActivity.startWithPageFrom(FingerCommonPwdVerifyActivity.this, "2");
            mPresenter.reportForgetPasswordClick();
         }
      });

      VButton positiveButton = mVerifyDialog.d(DialogInterface.BUTTON_POSITIVE);
      if (!TextUtils.isEmpty(mPositiveText)) {
         positiveButton.setText(mPositiveText);
      }
      VButton negativeButton = mVerifyDialog.d(DialogInterface.BUTTON_NEGATIVE);
      if (!TextUtils.isEmpty(mNegativeText)) {
         negativeButton.setText(mNegativeText);
      }

      if (positiveButton != null) {
         positiveButton.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
               // Empty or missing input leaves mPassword null, so the toast branch runs and the
               // dialog stays open.
               if (mPwdEdit != null && !TextUtils.isEmpty(mPwdEdit.getText())) {
                  mPassword = mPwdEdit.getText();
               } else {
                  mPassword = null;
               }
               if (TextUtils.isEmpty(mPassword)) {
                  showToast(R.string.password_empty, 0);
               } else {
                  // Cleared before dismiss() so the dismiss listener does not treat the submission
                  // as a cancel. If verification fails, onVerifyResult or onRequestError shows the
                  // dialog again.
                  mFinishOnDismiss = false;
                  if (mVerifyDialog != null) {
                     mVerifyDialog.dismiss();
                  }
                  mPresenter.verifyPassword(mPassword);
               }
            }
         });
      }

      if (negativeButton != null) {
         negativeButton.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
               // Reports the click, then finishes; this handler sets no result Intent itself.
               mPresenter.reportCancelClick();
               finish();
            }
         });
      }
      mVerifyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
         @Override
         public void onDismiss(DialogInterface dialog) {
            VLog.d(TAG, "mVerfifyDialog onDismiss");
            // The identity check ignores the dismissal of a dialog that showVerifyDialog has since
            // replaced, so only the current dialog can finish the activity.
            if(mVerifyDialog != null && dialog == mVerifyDialog && mFinishOnDismiss)  {
               setResult(RESULT_CANCELED, new Intent());
               finish();
            }
         }
      });
   }

   public static void start(Activity activity, int requestCode, int verifyType, int pwdVerifyFrom) {
      // Skips the launch when this activity is already on top, so repeated triggers do not stack a
      // second copy. Transitions are disabled both here and in finish().
      if(!FingerCommonPwdVerifyActivity.class.getName().equals(AppManager.getInstance().getTopActivityName())) {
         Intent intent = new Intent(activity, FingerCommonPwdVerifyActivity.class);
         intent.putExtra("pwdVerifyType", verifyType);
         intent.putExtra("pwdVerifyFrom", pwdVerifyFrom);
         activity.startActivityForResult(intent, requestCode);
         activity.overridePendingTransition(0, 0);
      }
   }

   /**
    * 根据验证类型设置对话框标题、提示和输入框hint
    */
   private void bindDialogContent(i builder) {
      String dialogTitle;
      String tipText;
      String editHintText;
      // Title and hint are the same in every case, with the device name formatted into the title
      // string. The cases differ only in tip text, and type 2 also sets custom button labels.
      switch (mVerifyType) {
         case 2:
            // 切换账号验证密码对话框
            dialogTitle = String.format(getString(R.string.bbk_account_v2), DeviceUtils.getDeviceName());// 标题
            tipText = getString(R.string.bbk_account_changeuser_tips);// tips
            editHintText = getString(R.string.bbk_account_pwd2);// 密码hint
            mPositiveText = getString(R.string.bbk_account_change_user);
            mNegativeText = getString(R.string.cancle);
            break;
         case 3:
            // 请用户绑定手机号，验证密码对话框
            dialogTitle = String.format(getString(R.string.bbk_account_v2), DeviceUtils.getDeviceName());// 标题
            tipText = getString(R.string.bbk_account_pwd_privacy_tips3);// tips
            editHintText = getString(R.string.bbk_account_pwd2);// 密码hint
            break;
         case 4:
            // 用户已绑定手机号，为保护您的隐私，请验证登录密码对话框
            dialogTitle = String.format(getString(R.string.bbk_account_v2), DeviceUtils.getDeviceName());// 标题
            tipText = getString(R.string.bbk_account_pwd_privacy_tips4);// tips
            editHintText = getString(R.string.bbk_account_pwd2);// 密码hint
            break;
         default:
            dialogTitle = String.format(getString(R.string.bbk_account_v2), DeviceUtils.getDeviceName());// 标题
            tipText = getString(R.string.bbk_account_pwd_tips);// tips
            editHintText = getString(R.string.bbk_account_pwd2);// 密码hint
            break;
      }

      builder.D(dialogTitle);
      // A tip that resolves to an empty string hides the tip view instead of showing it blank.
      if (!TextUtils.isEmpty(tipText)) {
         mTipView.setText(tipText);
         mTipView.setVisibility(View.VISIBLE);
      } else {
         mTipView.setVisibility(View.GONE);
      }

      if (!TextUtils.isEmpty(editHintText)) {
         mPwdEdit.setHintText(editHintText);
      }
   }

   private void initPresenter() {
      // The style is applied before the presenter exists; mIsNightMode records the mode this
      // instance was styled for.
      FunctionUtils.applyActivityStyle(FingerCommonPwdVerifyActivity.this);
      mIsNightMode = FunctionUtils.isNightModeUsed();
      VLog.d(TAG, "------init(), mIsNightMode=" + mIsNightMode);

      // The presenter receives the type and source, so readIntentExtras must run before this.
      mPresenter = new PwdVerifyPresenter(this, mVerifyType, mVerifyFrom, mLaunchSource);
   }

   @Override
   public void onRequestError() {
      // With a network connection the failure is shown as an unknown error and the dialog is
      // offered again; without one, the base class handles it.
      if (NetUtil.isNetworkConnected(BaseLib.getContext())) {
         showToast(R.string.unknow_error, 0);
         showVerifyDialog();
      } else {
         super.onRequestError();
      }
   }

   /**
    * Show verify dialog.
    */
   public void showVerifyDialog() {
      VLog.d(TAG, "showVerifyDialog() enter");

      // 页面已经结束
      if (isFinishing()) {
         VLog.e(TAG, "show password dialog, but activity is finish");
         return;
      }

      // Any dialog still showing is dismissed before a new one is built. The identity check in the
      // dismiss listener keeps this replaced dialog's dismissal from finishing the activity.
      if (mVerifyDialog != null && mVerifyDialog.isShowing()) {
         mVerifyDialog.dismiss();
      }

      // Reset for each new dialog, because a submission left it false.
      mFinishOnDismiss = true;

      // dialog builder
      i builder = new i(FingerCommonPwdVerifyActivity.this, -2);
      // Each call inflates a fresh layout and reassigns mTipView, mPwdEdit and mForgotView, so
      // those fields refer to the newest dialog.
      View view = getLayoutInflater().inflate(R.layout.layout_dialog_pwd_verify, null);

      mTipView = (TextView) view.findViewById(R.id.pwd_verify_tips);

      mPwdEdit = view.findViewById(R.id.pwd_verify_edit);
      mPwdEdit.requestFocus();
      mPwdEdit.setPwdEditView(true);
      if (FunctionUtils.useTopEditBackground()) {
         mPwdEdit.setBackground(getResources().getDrawable(R.drawable.bbk_account_edit_bg_top));
      }
      mForgotView = (TextView) view.findViewById(R.id.pwd_verify_forget);

      builder.E(view);

      builder.x(R.string.keyboard_autosort_confirm, null);
      builder.s(R.string.cancle, null);

      // Must follow the inflation above, because it writes into mTipView and mPwdEdit.
      bindDialogContent(builder);

      mVerifyDialog = builder.m();
      mVerifyDialog.setCanceledOnTouchOutside(false);
      // If show() throws, the error is only logged and the button, forgot-password and dismiss
      // listeners are never attached.
      try {
         mVerifyDialog.show();
         setVerifyDialogListeners();
      } catch (Throwable e) {
         VLog.e(TAG, "", e);
      }
      // Keeps the soft keyboard up for the password field whenever the dialog has a window.
      Window dialogWindow = mVerifyDialog.getWindow();
      if (dialogWindow != null) {
         dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
      }
   }

   @Override
   public void onVerifyResult(int resultCode, String retMsg) {
      // Code 0 returns the server message and the password. Code 10115 first lets the presenter
      // handle it, then returns only the password. Any other code shows the message and reopens
      // the dialog for another try.
      if (resultCode == 0) {
         setResult(RESULT_OK, new Intent().putExtra("verifyresult", retMsg).putExtra("password", mPassword));
         finish();
      } else if (resultCode == 10115){
         mPresenter.handleOldPasswordResult();
         setResult(RESULT_OK, new Intent().putExtra("password", mPassword));
         finish();
      } else {
         showToastText(retMsg, 0);
         showVerifyDialog();
      }
   }

   @Override
   protected void initContent(Bundle savedInstanceState) {
      super.initContent(savedInstanceState);

      VLog.d(TAG, "onCreate() enter ");
      readIntentExtras();

      // 初始化presenter
      initPresenter();
      // 展示验证密码对话框
      showVerifyDialog();
      // Exposure reporting and presenter setup wait for permissions; if all are already granted,
      // that step runs immediately.
      if (isAllPermissionGranted()) {
         onAllPermissionGranted2();
      }
   }

   @Override
   public void finish() {
      super.finish();
      overridePendingTransition(0, 0);
   }

   @Override
   public void onCancelVerify() {
      finish();
   }

   @Override
   public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      boolean isNightMode = FunctionUtils.isNightModeUsed();
      VLog.i(TAG, "-----------onConfigurationChanged()----------");
      VLog.d(TAG, "mIsNightMode=" + mIsNightMode + ",curNightMode=" + isNightMode + ",mVerifyType=" + mVerifyType);
      // A night-mode switch finishes the activity rather than restyling the open dialog.
      if (mIsNightMode != isNightMode) {
         finish();
      }
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      VLog.d(TAG, "*****onDestroy");
      // Dismisses a dialog that is still showing, so it is not left attached to the destroyed
      // activity.
      if (mVerifyDialog != null && mVerifyDialog.isShowing()) {
         mVerifyDialog.dismiss();
         mVerifyDialog = null;
      }
   }

   @Override
   protected void onStop() {
      super.onStop();
      VLog.d(TAG, "*****onStop");
   }

   @Override
   public void onAllPermissionGranted2() {
      mPresenter.reportPageExposure();
      mPresenter.onPermissionsGranted();
   }
}
