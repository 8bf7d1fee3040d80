/*
 * Confirms removal of a child account identified by queryOpenid. The screen shows the child's
 * nickName in its texts and uses a checkbox to choose whether the matching local space is also
 * cleared. The extras must be read before initViews, because the presenter is built with the role.
 * The remove button opens a dialog whose listener asks the presenter to remove the child. The
 * presenter then calls back onRemoveSuccess, or onAccountVerifyRequired, which opens verification
 * as request 100 and retries the removal after RESULT_OK. On success the screen returns RESULT_OK
 * and closes.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.cache.AccountCacheManager;
import com.evmerel.account.base.utils.ViewUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.contract.RemoveChildPresenter;
import com.evmerel.account.contract.RemoveChildView;
import com.evmerel.account.presenter.RemoveChildStatePresenter;
import com.torviria.widget.button.VButton;
import com.torviria.widget.selection.VCheckBox;
import com.vivo.ic.VLog;
import com.vivo.warnsdk.R;

public class RemoveChildStateActivity extends BaseWhiteActivity implements RemoveChildView {


    private String queryOpenid;
    private String spaceId;
    private String nickName;
    /**
     * Mirrors the checkbox state. It is read only in onRemoveSuccess, to decide whether the local
     * space is cleared as well.
     */
    private boolean checked;

    private TextView titleView;
    private TextView descriptionView;
    private VCheckBox agreeCheckBox;
    private VButton removeButton;
    private Dialog removeDialog;
    private int role;

    private RemoveChildPresenter presenter;

    private void readIntentExtras21() {
        // If the intent or an extra read throws, the error is logged and the fields keep their
        // defaults: the strings stay null and role stays 0.
        try {
            Intent intent = getIntent();
            queryOpenid = intent.getStringExtra("queryOpenid");
            spaceId = intent.getStringExtra("spaceid");
            nickName = intent.getStringExtra("nickName");
            role = intent.getIntExtra("role", 0);
        } catch (Exception e) {
            VLog.e("RemoveChildStateActivity", "", e);
        }
    }

    private void initViews() {
        // The presenter is created with the role read from the extras, so readIntentExtras21 has
        // to run before this method.
        presenter = new RemoveChildStatePresenter(this, role);
        titleView = (TextView) findViewById(R.id.title);
        ViewUtils.setFontWeight(this, titleView, 6);
        descriptionView = (TextView) findViewById(2131297889);
        ViewUtils.setFontWeight(this, titleView, 6);
        agreeCheckBox = (VCheckBox) findViewById(2131296749);
        removeButton = (VButton) findViewById(2131297597);

        // When the system font level is above 3, the title is set to text size level 8.
        if (ViewUtils.getFontLevel(this) > 3) {
            FunctionUtils.setTextSizeLevel(titleView, 8);
        }

        titleView.setText(getString(2131821932, nickName));
        // Tablets and other devices get different description strings, and both insert the
        // nickname.
        descriptionView.setText(FunctionUtils.isTablet() ?
                getString(2131821931, nickName) :
                getString(2131821930, nickName));

        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Besides recording the choice, the button text switches between two string
                // resources so that the label shows whether the space will also be removed.
                if (isChecked) {
                    checked = true;
                    removeButton.setText(getString(2131821939));
                } else {
                    checked = false;
                    removeButton.setText(getString(2131821937));
                }
            }
        });


        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRemoveDialog();
            }
        });

        presenter.reportPageShow();
    }

    private void showRemoveDialog() {
        VLog.d("RemoveChildStateActivity", "showRemoveChildDialog");
        // No dialog is shown while the activity is finishing, or while an earlier removal dialog
        // is still on screen, so repeated taps open only one.
        if (isFinishing()) {
            return;
        }
        if (removeDialog != null && removeDialog.isShowing()) {
            return;
        }
        com.torviria.widget.dialog.i alertDialogBuilder = new com.torviria.widget.dialog.i(
                this,
                -3);
        alertDialogBuilder.r(getString(2131821928));
        alertDialogBuilder.x(2131821116,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // This sends the removal request for queryOpenid. The outcome arrives
                        // through onRemoveSuccess or onAccountVerifyRequired.
                        presenter.removeChild(queryOpenid);
                    }
                });
        alertDialogBuilder.s(2131820815,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
        removeDialog = alertDialogBuilder.m();
        // A failure to show the dialog is logged instead of propagated.
        try {
            removeDialog.show();
        } catch (Exception e) {
            VLog.e("RemoveChildStateActivity", "Exception is:" + e);
        }
        // This runs after show and whether or not show threw, so removeDialog must be non-null
        // here.
        removeDialog.setCanceledOnTouchOutside(true);
    }


    public static void start(Activity activity, String queryOpenid, String spaceId, String nickName, int requestCode, int role) {
        Intent intent = new Intent(activity, RemoveChildStateActivity.class);
        intent.putExtra("queryOpenid", queryOpenid);
        // The key is the lowercase "spaceid", which is exactly the key that readIntentExtras21
        // reads.
        intent.putExtra("spaceid", spaceId);
        intent.putExtra("nickName", nickName);
        intent.putExtra("role", role);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onRemoveSuccess() {
        // The cache and sync step runs only when the box is checked and spaceId is non-empty. For
        // example, spaceId "12" removes space 12 from the account cache and then syncs the removal
        // for queryOpenid.
        if (checked && !TextUtils.isEmpty(spaceId)) {
            AccountCacheManager.getInstance().removeSpace(Integer.parseInt(spaceId));
            presenter.syncRemovedChild(queryOpenid, spaceId);
        }
        // RESULT_OK is returned whether or not the space cleanup ran.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(2131493339);
        readIntentExtras21();
        initViews();
    }


    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
    }

    @Override
    public void onAccountVerifyRequired() {
        // Request code 100 matches the check in onActivityResult, which retries the removal.
        AccountVerifyActivity.showTokenInvalidActivity(this, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Retry the removal once account verification (request 100) succeeded
        if (requestCode == 100
                && resultCode == Activity.RESULT_OK) {
            presenter.removeChild(queryOpenid);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the presenter from the view it was given in initViews.
        presenter.detachView(this);
    }

}
