/*
 * Shows a student's submitted details for confirmation, using the StudentInfoBean taken from the
 * launching intent. Setup finds the views and then loads the bean. applyStatusBarStyle then fills
 * the name and ID fields and wires the submit and amend buttons. The EduInfoPresenter keeps a
 * back-reference to this activity, which the page-show report reads to build its parameters. When
 * a screen started with request code 1 or 4 returns RESULT_OK, that result is passed back and this
 * screen closes.
 */
package com.evmerel.account.feature.info.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import avatar.picker.StudentInfoAdapter;
import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.MapUtils;
import com.evmerel.account.base.utils.FontSizeUtils;
import com.evmerel.account.base.widget.AccountListView;
import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.feature.info.bean.StudentInfoBean;
import com.evmerel.account.feature.info.presenter.EduInfoPresenter;
import com.torviria.widget.button.VButton;
import com.torviria.widget.responsive.VGridRelativeLayout;
import com.vivo.ic.VLog;
import app.report.ReportHelper;
import app.account.ui.BaseDialogActivity;
import app.account.ui.BaseLoginActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class ConfirmEduInfoActivity extends BaseLoginActivity {
    public static final String TAG = "ConfirmEduInfoActivity";
    public static final int NONE = 0;

    /** 学生信息展示列表 */
    public AccountListView infoListView;
    public StudentInfoAdapter infoAdapter;
    public StudentInfoBean studentInfo;
    /** 提交按钮 */
    public VButton commitButton;
    /** 修改按钮 */
    public VButton amendButton;
    /** 显示/编辑姓名*/
    public TextView nameContentView;
    public CustomEditView nameEditView;
    /** 显示身份证号 */
    public TextView idContentView;
    public VGridRelativeLayout idLayout;
    public CustomEditView idEditView;

    public EduInfoPresenter presenter;

    @Override
    public void onBeforeToolbarSetup(Bundle savedInstanceState) {
        setContentView(R.layout.activity_confirm_edu_info);

        // initViews must run before loadStudentInfo, because loading hands the bean to the
        // infoAdapter created there.
        initViews();
        loadStudentInfo();

        // The onCancel2 override below also sends the page-show report.
        if (isAllPermissionGranted()) {
            onCancel2();
        }
    }

    @Override
    public final void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        if (toolbar != null) {
            toolbar.setTitle("学生认证");
        }
        // bindData needs the views from initViews and reads studentInfo, which loadStudentInfo
        // guarantees is non-null.
        bindData();
    }

    @Override
    public final void onCancel2() {
        super.onCancel2();
        reportPageShow();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request codes 1 and 4 with RESULT_OK close this screen and pass RESULT_OK on; any
        // other result leaves the screen open.
        if (requestCode == 1 || requestCode == 4) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        presenter.initViewIfPresent(this);
    }

    /**
     * A missing or wrongly typed extra is logged, and an empty bean is put in its place so that
     * later getName and getRealNameFlag calls have an object. The title and adapter are set only
     * for a bean that came from the intent.
     */
    public void loadStudentInfo() {

        try {
            Intent activityIntent = getIntent();
            if (activityIntent != null) {
                studentInfo = (StudentInfoBean) activityIntent.getSerializableExtra("studentInfo");
            }
            if (studentInfo != null) {
                studentInfo.setTitle("学生信息确认");
                infoAdapter.setStudentInfo(studentInfo, false);
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
        if (studentInfo == null) {
            studentInfo = new StudentInfoBean();
        }
    }

    public void initViews() {
        presenter = new EduInfoPresenter();
        presenter.confirmEduInfoActivity = this;
        presenter.reportHelper = new ReportHelper();

        infoListView = findViewById(R.id.student_info_list);
        infoAdapter = new StudentInfoAdapter();
        infoAdapter.items = new ArrayList<>();
        infoListView.setAdapter(infoAdapter);

        commitButton = findViewById(R.id.commit_btn);
        amendButton = findViewById(R.id.amend_btn);
        nameContentView = findViewById(R.id.name_content);
        nameEditView = findViewById(R.id.name_edit);
        idLayout = findViewById(R.id.id_layout);
        idContentView = findViewById(R.id.id_content);
        idEditView = findViewById(R.id.id_edit);

        TextView titleView = findViewById(R.id.edu_confirm_title);
        FontSizeUtils.limitFontSize(this, titleView, 5);
    }

    public void bindData() {
        nameContentView.setText(studentInfo.getName());
        // When the real-name flag is set, the ID row is hidden, but its text is still filled.
        if (studentInfo.getRealNameFlag()) {
            idLayout.setVisibility(View.GONE);

        }
        idContentView.setText(studentInfo.getIdCard());
        commitButton.setOnClickListener(new ConfirmEduInfoSubmitClickListener(this));
        amendButton.setOnClickListener(new ConfirmEduInfoAmendClickListener(this));
    }

    /**
     * Sends widget_state "1" when the real-name flag is set and "2" otherwise. Nothing is reported
     * if the presenter has no activity reference.
     */
    public void reportPageShow() {
        EduInfoPresenter eduPresenter = presenter;
        boolean realNameFlag = studentInfo.getRealNameFlag();
        ConfirmEduInfoActivity view = eduPresenter.confirmEduInfoActivity;
        if (view != null) {
            HashMap<String, String> params = view.getCommonParams();
            MapUtils.put("widget_state", realNameFlag ? "1" : "2", params);
            ReportHelper.reportTraceEvent(true, ReportConstants.STUDENT_INFO_CONFIRM_PAGE_SHOW, params);
        }
    }
}
