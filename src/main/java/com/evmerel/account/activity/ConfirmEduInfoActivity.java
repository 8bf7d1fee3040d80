/*
 * Shows the student details passed in by the caller for confirmation, then either submits them for
 * verification or opens an editing screen. initContent builds the views first and then reads the
 * student info from the intent. bindListeners, called from the toolbar hook, fills in the texts
 * and binds both buttons, and the permission hook reports page exposure. Verification results go
 * to a result screen. When either the edit screen (request 1) or the result screen (request 4)
 * returns RESULT_OK, this screen passes RESULT_OK to its own caller and closes.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.adapter.ConfirmEduAdapter;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.bean.StudentInfoBean;
import com.evmerel.account.bean.StudentVerifyResultBean;
import com.evmerel.account.contract.ConfirmEduView;
import com.evmerel.account.contract.EduPresenter;
import com.evmerel.account.presenter.ConfirmEduPresenter;
import com.evmerel.account.widget.AccountListView;
import com.torviria.widget.button.VButton;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.ic.VLog;

public class ConfirmEduInfoActivity extends BaseWhiteActivity implements ConfirmEduView {

    protected TextView nameText;
    protected EditText nameEdit;
    protected RelativeLayout realNameLayout;

    protected LinearLayout contentLayout;
    protected TextView idCardText;
    protected EditText idCardEdit;
    protected VButton nextButton;
    protected TextView editButton;
    protected AccountListView listView;
    protected StudentInfoBean studentInfo;
    protected EduPresenter presenter;
    protected ConfirmEduAdapter adapter;
    /**
     * Starts this screen for a result, with the student info as a Serializable extra under
     * "studentInfo". The caller receives RESULT_OK once editing or verification succeeds.
     */
    public static void start(Activity activity, int requestCode, StudentInfoBean info) {
        Intent intent = new Intent(activity, ConfirmEduInfoActivity.class);
        intent.putExtra("studentInfo", info);
        activity.startActivityForResult(intent, requestCode);

    }

    /**
     * Reads studentInfo and the views directly, so initViews and getDataFromIntent must have run
     * first. A true real-name flag hides the real-name row.
     */
    protected void bindListeners () {
        nameText.setText(studentInfo.getName());
        boolean showRealNameLayout = studentInfo.getRealNameFlag();
        if (showRealNameLayout) {
            realNameLayout.setVisibility(View.GONE);
        }
        idCardText.setText(studentInfo.getIdCard());
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading dialog appears before the request. onVerifyResult then opens the
                // result screen with request code 4.
                showLoadingDialog(null);
                presenter.verifyStudentInfo(studentInfo, 1);
            }
        });

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit screen uses request code 1, which onActivityResult handles like the
                // result screen.
                presenter.reportEditClick(studentInfo.getRealNameFlag());
                AmendEduInfoActivity.start(ConfirmEduInfoActivity.this, 1, studentInfo);
            }
        });
    }

    protected void refreshRealNameFlag () {
        presenter.reportPageExposure(studentInfo.getRealNameFlag());
    }
    @Override
    public void onVerifyResult(StudentVerifyResultBean resultBean) {
        StudentCertificationResultActivity.startForResult(this, resultBean, 4);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(R.layout.account_confirm_edu_activity);
        initViews();
        // Views come first because getDataFromIntent gives the student info to the adapter created
        // in initViews.
        getDataFromIntent();
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        VToolbar toolbar = vToolbar;
        if(toolbar != null) {
            toolbar.setTitle("学生认证");
        }
        bindListeners();
    }

    @Override
    public void onRetryVerify() {
        AccountVerifyActivity.showTokenInvalidActivity(this, 2);
    }

    protected void initViews() {
        presenter = new ConfirmEduPresenter(this);
        listView = findViewById(R.id.lv);
        adapter = new ConfirmEduAdapter();
        listView.setAdapter(adapter);

        nextButton = findViewById(R.id.bottom_btn);
        contentLayout = findViewById(R.id.content_layout);
        editButton = findViewById(R.id.edit_btn);

        nameText = findViewById(R.id.name_tv);
        nameEdit = findViewById(R.id.name_edt);
        realNameLayout = findViewById(R.id.real_name_layout);
        idCardText = findViewById(R.id.idCard_tv);
        idCardEdit = findViewById(R.id.idCard_edt);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both child screens report success the same way: RESULT_OK is passed on to this screen's
        // caller and the screen closes. Any other result keeps it open.
        switch (requestCode) {

            case 1:
            case 4:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView(this);
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        refreshRealNameFlag();
    }

    /**
     * Reads the student info and, when it is present, sets its title and gives it to the adapter.
     * If the data is missing or cannot be read, studentInfo becomes an empty StudentInfoBean, so
     * bindListeners and the click handlers get a non-null object.
     */
    protected void getDataFromIntent() {
        try {
            if (getIntent() != null) {
                studentInfo = (StudentInfoBean) getIntent().getSerializableExtra("studentInfo");
            }

            if (studentInfo != null) {
                studentInfo.setTitle("学生信息确认");
                adapter.setStudentInfo(studentInfo, false);
            }
        } catch (Exception e) {
            VLog.e("ConfirmEduInfoActivity", "", e);
        }

        if (studentInfo == null) {
            studentInfo = new StudentInfoBean();
        }
    }
}
