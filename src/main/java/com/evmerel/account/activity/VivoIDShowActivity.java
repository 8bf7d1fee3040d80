/*
 * Shows the account ID passed in by the caller together with the number of days that applies to
 * changing it, and routes the change button using what the presenter last reported. bindData
 * starts a presenter query whose replies arrive in onVivoIdInfo and onLimitDaysChanged.
 * onLimitDaysChanged also saves limitDays in preferences, so the next visit shows it before the
 * reply comes. Change and no-change screens that return RESULT_OK close this one, and a successful
 * verify on request 3 runs the query again.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.data.prefs.PreferenceUtils;
import com.evmerel.account.base.utils.ToolbarUtils;
import com.evmerel.account.base.utils.ViewUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.contract.VivoIdPresenter;
import com.evmerel.account.contract.VivoIdView;
import com.evmerel.account.presenter.VivoIdPresenterImpl;
import com.torviria.widget.button.VButton;
import com.vivo.ic.VLog;

public class VivoIDShowActivity extends BaseWhiteActivity implements VivoIdView {
    private VivoIdPresenter presenter;
    private String vivoId;
    private TextView vivoIdText;
    private TextView limitDaysText;
    private VButton changeButton;

    /**
     * Stays false until onVivoIdInfo arrives, so a click before the reply opens the no-change
     * screen with limitDays 0 and a null modifyDate.
     */
    private boolean couldModify = false;
    private int limitDays;
    private String modifyDate;

    private void initIntentData() {
        if (getIntent() != null) {
            vivoId = getIntent().getStringExtra("vivoId");
        }
    }

    private void bindData() {
        // Needs the presenter and views from initViews and vivoId from initIntentData, so it must
        // not run before both.
        presenter.queryVivoIdInfo();
        if (!TextUtils.isEmpty(vivoId)) {
            vivoIdText.setText(vivoId);
            if (FunctionUtils.sMIsTalkbackEnable) {
                vivoIdText.setContentDescription(ToolbarUtils.getInstance().toSpeakableText(vivoId));
            }
        }

        // Falls back to 180 days until the server value has been stored
        limitDaysText.setText(String.format(getString(2131822321), PreferenceUtils.getString(this, "limitDays", "180")));

        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.reportChangeClick();
                if (couldModify) {
                    // Uses request code 1 for the change screen and 2 for the no-change screen;
                    // onActivityResult closes this screen when either returns RESULT_OK.
                    VivoIdChangeActivity.start(VivoIDShowActivity.this, 1, limitDays);
                } else {
                    VivoIdNoChangeActivity.startForResult(VivoIDShowActivity.this, limitDays, modifyDate, 2);
                }
            }
        });
    }

    public static void start(Activity activity, String vivoId) {
        Intent intent = new Intent(activity, VivoIDShowActivity.class);
        intent.putExtra("vivoId", vivoId);
        activity.startActivity(intent);
    }

    private void initViews() {
        presenter = new VivoIdPresenterImpl(this);
        vivoIdText = (TextView) findViewById(R.id.vivo_id_text);
        limitDaysText = (TextView) findViewById(R.id.limit_days_text);
        changeButton = (VButton) findViewById(R.id.account_change_Id);
        int[] margins = new int[]{0, 0, 0, getResources().getDimensionPixelSize(2131165550)};
        ViewUtils.adjustMargins(this, 125, changeButton, margins);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(2131492975);
        initViews();
        // initViews creates the presenter before the intent is read; bindData is called from
        // applyNavigationIcon, not here.
        initIntentData();
        if (isAllPermissionGranted()) {
            onAllPermissionGranted();
        }
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        bindData();
    }

    @Override
    public void onVivoIdInfo(int limitDays, boolean couldModify, String date) {
        VLog.i("VivoIdExplainActivity", "limitDays= " + limitDays + ",couldModify=" + couldModify + ",date=" + date);
        this.limitDays = limitDays;
        this.couldModify = couldModify;
        this.modifyDate = date;
    }

    @Override
    public void onLimitDaysChanged(String limitDays) {
        VLog.i("VivoIdExplainActivity", "limitDays= " + limitDays);
        // Saved as a string so bindData can show it on the next visit; for example, "90" stored
        // now appears there instead of the "180" default.
        PreferenceUtils.putString(this, "limitDays", limitDays);
        limitDaysText.setText(String.format(getString(2131822321), limitDays));
    }

    @Override
    public void onVerifyRequested() {
        // The result returns as request 3, which queries again on RESULT_OK.
        AccountVerifyActivity.startForResult(this, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                case 2:
                    finish();
                    break;
                case 3:
                    presenter.queryVivoIdInfo();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the presenter created in initViews.
        presenter.detach(this);
    }
}
