/*
 * Shows the account's ID with a note on how often it can be changed, and a button to change it.
 * The ID comes from the intent, then falls back to the stored account name and then the name. A
 * presenter, wired to this activity and a report helper before any view work, queries the change
 * limit, and the tips text reads the stored limitDays value with a default of 180.
 */
package com.evmerel.account.feature.info.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import app.account.ui.BaseLoginActivity;
import app.report.ReportHelper;
import com.evmerel.account.R;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.FontSizeUtils;
import com.evmerel.account.feature.info.presenter.VivoIdShowPresenter;
import com.torviria.widget.button.VButton;

import java.util.Locale;

/**
 * ID 展示页面
 */
public class VivoIDShowActivity extends BaseLoginActivity {

    public TextView vivoIdTitle;
    public TextView vivoIdTips;
    public VButton changeButton;

    public String vivoId;
    public String accountName;
    public VivoIdShowPresenter presenter;
    public int initialCode;
    public boolean isDescriptionApplied = false;
    public static final int DEFAULT_STATE8 = 0;

    @Override
    public void onBeforeToolbarSetup(Bundle savedInstanceState) {
        setContentView(R.layout.account_vivo_id_show_layout);
        presenter = new VivoIdShowPresenter();
        presenter.activity = this;
        presenter.reportManager = new ReportHelper();
        initView();
    }

    private void initView() {
        vivoIdTitle = findViewById(R.id.vivo_id_title);
        FunctionUtils.setTextWeight(vivoIdTitle, 70);
        vivoIdTips = findViewById(R.id.vivo_id_tips);
        FunctionUtils.setTextWeight(vivoIdTips, 50);
        changeButton = findViewById(R.id.change_btn);
        if (FunctionUtils.isScreenNotLargeLayout(this)) {
            FontSizeUtils.setMarginsIfLarge(this, changeButton, new int[]{0, 0, 0,
                    getResources().getDimensionPixelSize(R.dimen.dp_100)});
        }

        if (getIntent() != null) {
            vivoId = getIntent().getStringExtra("vivoId");
        }
        if (TextUtils.isEmpty(vivoId)) {
            vivoId = BBKAccountManager.getInstance().getUserData("account_name");
        }
        if (TextUtils.isEmpty(vivoId)) {
            vivoId = BBKAccountManager.getInstance().getUserData("name");
        }

        if (isAllPermissionGranted()) {
            onCancel2();
        }
    }

    @Override
    public void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        // The query starts before the tips text is set below, which reads whatever limitDays is
        // stored at that moment.
        presenter.queryLimitDays();
        if (!TextUtils.isEmpty(vivoId)) {
            vivoIdTitle.setText(vivoId);
            // 为读屏给字母和数字串加上朗读标签
            if (FunctionUtils.sMIsTalkbackEnable) {
                String description = vivoId;
                if (!TextUtils.isEmpty(description)) {
                    // Runs of two or more letters get "[h1]" and runs of two or more digits get
                    // "[n1]", or "[n3]" when the configuration language is English; "ab12c"
                    // becomes "[h1]ab[n1]12c", and single characters are left untagged.
                    String tag = "[n1]";
                    if (Locale.ENGLISH.getLanguage().equals(
                            androidx.recyclerview.widget.ConfigLogHelpers.systemConfiguration().locale.getLanguage())) {
                        tag = "[n3]";
                    }
                    // A regex failure is swallowed and the description keeps whatever tagging was
                    // done before it.
                    try {
                        description = description.replaceAll("([a-zA-Z]{2,})", "[h1]$1");
                        description = description.replaceAll("([0-9]{2,})", tag.concat("$1"));
                    } catch (Exception ignore) {
                    }
                }
                vivoIdTitle.setContentDescription(description);
            }
        }
        vivoIdTips.setText(String.format(getString(R.string.vivo_id_show_tips_new),
                AccountPreferencesHelper.getStringWithDefault(this, "limitDays", "180")));
        changeButton.setOnClickListener(new VivoIdShowChangeListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests 1 and 2 close this screen once they return RESULT_OK; request 3 only refreshes
        // the limit.
        if (resultCode == RESULT_OK && (requestCode == 1 || requestCode == 2)) {
            finish();
        }
        if (resultCode == RESULT_OK && requestCode == 3) {
            presenter.queryLimitDays();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.initViewIfPresent(this);
    }
}
