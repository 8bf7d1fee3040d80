/*
 * Lets the user correct a student education record on the confirmation screen it extends.
 * getDataFromIntent loads the StudentInfoBean sent by start, or an empty one. Tapping a list row
 * opens a date picker, a choice dialog or the school chooser. Each result is written into
 * studentInfo and pushed to the list by saveStudentInfo. Name, and the ID card when not real-name
 * verified, become editable fields that write to the bean on every change. The submit button
 * checks the fields in a fixed order, reports any failure to the presenter, and otherwise submits
 * with the mode chosen in bindListeners.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Toast;

import com.evmerel.account.base.widget.dialog.DialogFactory;
import com.evmerel.account.base.widget.dialog.choice.ChoiceDialog;
import com.evmerel.account.bean.StudentInfoBean;
import com.evmerel.account.bean.StudentInfoItem;
import com.evmerel.account.widget.dialog.DialogManager;
import com.evmerel.account.widget.dialog.time.TimeSetDialog;
import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class AmendEduInfoActivity extends ConfirmEduInfoActivity implements AdapterView.OnItemClickListener, ChoiceDialog.OnChoiceClickListener, TimeSetDialog.OnTimeResultListener {
    private String TAG = "AmendEduInfoActivity";
    private Toast toast;
    /**
     * Submission mode passed to every presenter report and to submitStudentInfo: 3 while OCR is
     * not complete, 2 once it is.
     */
    private int mode;
    private TimeSetDialog dateDialog;
    private ChoiceDialog statusDialog;
    private ChoiceDialog educationDialog;
    /**
     * The index of each option is the index the choice dialogs show and the `which` value
     * onChoiceClick maps back, so both stay aligned only if the arrays keep this order.
     */
    private String[] statusOptions = {"在籍", "不在籍"};
    private String[] educationOptions = {"专科", "本科", "硕士研究生", "博士研究生"};

    /**
     * Sends the bean under the "studentInfo" extra, which is the key getDataFromIntent reads back.
     */
    public static void start(Activity activity, int requestCode, StudentInfoBean studentInfo) {
        Intent intent = new Intent(activity, AmendEduInfoActivity.class);
        intent.putExtra("studentInfo", studentInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * timeType 7 picks the intake date and 8 the expected leaving date, the same item types
     * onItemClick routes here. Any other value opens the dialog with an empty title and initial
     * date.
     */
    private void showDatePickDialog(int timeType) {
        VLog.d(TAG, "showDatePickDialog");
        if (this.isFinishing()) {
            return;
        }

        String initDate = "";
        String title = "";
        if (timeType == 7) {
            initDate = studentInfo.getIntake();
            title = "请选择入学时间";
        }
        if (timeType == 8) {
            initDate = studentInfo.getDepart();
            title = "请选择预计离校时间";
        }

        // The dialog keeps timeType and hands it back to onTimeResult, which uses it to choose the
        // field to update.
        dateDialog = DialogManager.createTimeSetDialog(this, obtainFragmentManager(), "TimeSetDialog",
                title, initDate, timeType);
        dateDialog.setListener(this);
    }

    /**
     * Preselects the option whose text equals the current education text, so "硕士研究生" opens at
     * index 2; null or unmatched text falls back to index 0.
     */
    private void showEducationDialog(String text) {
        VLog.d(TAG, "showStatusDialog");
        if (this.isFinishing()) {
            return;
        }

        List<CharSequence> options = new ArrayList<>();
        options.add(educationOptions[0]);
        options.add(educationOptions[1]);
        options.add(educationOptions[2]);
        options.add(educationOptions[3]);

        int defaultOption = 0;
        if (educationOptions[0].equals(text)) {
            defaultOption = 0;
        } else if (educationOptions[1].equals(text)) {
            defaultOption = 1;
        } else if (educationOptions[2].equals(text)) {
            defaultOption = 2;
        } else if (educationOptions[3].equals(text)) {
            defaultOption = 3;
        }

        // The tag "PickEduDialog" is what onChoiceClick compares to route the chosen index to the
        // education field.
        educationDialog = DialogFactory.createChoiceDialog(this, obtainFragmentManager(),
                "PickEduDialog", "学历",
                options, defaultOption) ;
        educationDialog.setListener(this);
    }


    /**
     * Same preselection as the education dialog over the two status options; any text other than
     * the second option opens at index 0.
     */
    private void showStatusDialog(String text) {
        VLog.d(TAG, "showStatusDialog");
        if (this.isFinishing()) {
            return;
        }

        List<CharSequence> options = new ArrayList<>();
        options.add(statusOptions[0]);
        options.add(statusOptions[1]);

        int defaultOption = 0;
        if (statusOptions[0].equals(text)) {
            defaultOption = 0;
        } else if (statusOptions[1].equals(text)) {
            defaultOption = 1;
        }

        // The tag "PickStatusDialog" routes the result to the status branch of onChoiceClick.
        statusDialog = DialogFactory.createChoiceDialog(this, obtainFragmentManager(),
                "PickStatusDialog", "学籍状态",
                options, defaultOption) ;
        statusDialog.setListener(this);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        // The OCR flag decides both the mode and the button label; refreshRealNameFlag makes the
        // same split.
        if (!studentInfo.getOcrComplete()) {
            mode = 3;
        } else {
            nextButton.setText("确认修改");
            mode = 2;
        }
        nameText.setVisibility(View.GONE);
        nameEdit.setVisibility(View.VISIBLE);
        nameEdit.setText(studentInfo.getName());
        // Writing into the bean after each edit means the submit checks always see the text
        // currently in the field.
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                studentInfo.setName(s.toString());
            }
        });

        // The ID card stays read-only once real-name verification is done; only unverified users
        // can edit it.
        if(!studentInfo.getRealNameFlag()){
            idCardText.setVisibility(View.GONE);
            idCardEdit.setVisibility(View.VISIBLE);
            idCardEdit.setText(studentInfo.getIdCard());
            idCardEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Past 18 characters the field is reset to the last stored value. That setText
                    // runs this watcher again with at most 18 characters, which stores the same
                    // value and ends the loop. A 19th typed character therefore disappears.
                    if(s.length() > 18){
                        idCardEdit.setText(studentInfo.getIdCard());
                        showToast("身份证位数不能超过18位", Toast.LENGTH_SHORT);
                    }else {
                        studentInfo.setIdCard(s.toString());
                    }
                }
            });
        }

        // Each check toasts, reports a reason string with the mode and returns at the first
        // failure. Only when all pass is the loading dialog shown and the bean submitted.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean realFlag = studentInfo.getRealNameFlag();
                // The name must be 1 to 20 characters, each a CJK unified ideograph, a middle dot
                // or a hyphen.
                if (TextUtils.isEmpty(studentInfo.getName()) || !Pattern.matches("^[\\u4e00-\\u9fa5\u00b7-]{1,20}$", studentInfo.getName())) {
                    showToast("请输入您的真实姓名", Toast.LENGTH_SHORT);
                    presenter.reportSubmitResult(realFlag, false, "name error", mode);
                    return;
                }

                // The ID card is checked only while the real-name layout is visible. It must be 18
                // characters: a non-zero digit, five digits, a year starting 18, 19 or 20, a month
                // 01–12, a day group, three digits and a final digit or X/x.
                if( realNameLayout.getVisibility() == View.VISIBLE && (TextUtils.isEmpty(studentInfo.getIdCard())
                        || !Pattern.matches("^[1-9]\\d{5}(18|19|20)\\d{2}((0[1-9])|(1[0-2]))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$", studentInfo.getIdCard()))){
                    showToast("请输入您的真实身份证号", Toast.LENGTH_SHORT);
                    presenter.reportSubmitResult(realFlag, false, "id card error", mode);
                    return;
                }
                if (TextUtils.isEmpty(studentInfo.getSchool())) {
                    showToast("学校不能为空", Toast.LENGTH_SHORT);
                    presenter.reportSubmitResult(realFlag, false, "school is empty", mode);
                    return;
                }
                if (TextUtils.isEmpty(studentInfo.getEducationText())) {
                    showToast("学历不能为空", Toast.LENGTH_SHORT);
                    presenter.reportSubmitResult(realFlag, false, "education is empty", mode);
                    return;
                }
                if (TextUtils.isEmpty(studentInfo.getStatusText())) {
                    showToast("学籍不能为空", Toast.LENGTH_SHORT);
                    presenter.reportSubmitResult(realFlag, false, "status is empty", mode);
                    return;
                }
                if (TextUtils.isEmpty(studentInfo.getIntake())) {
                    showToast("请选择入学时间", Toast.LENGTH_SHORT);
                    presenter.reportSubmitResult(realFlag, false, "time pick error", mode);
                    return;
                }
                if (TextUtils.isEmpty(studentInfo.getDepart())) {
                    showToast("请选择预计离校时间", Toast.LENGTH_SHORT);
                    presenter.reportSubmitResult(realFlag, false, "time pick error", mode);
                    return;
                }

                // Equal years fail here. The next check allows at most 8 years, so a departure 8
                // years after intake passes and 9 years fails.
                if (studentInfo.getYear(studentInfo.getDepart()) <= studentInfo.getYear(studentInfo.getIntake())) {
                    showToast("请正确选择入学/预计离校时间", Toast.LENGTH_SHORT);
                    presenter.reportSubmitResult(realFlag, false, "time pick error", mode);
                    return;
                }
                if((studentInfo.getYear(studentInfo.getDepart()) - studentInfo.getYear(studentInfo.getIntake())) > 8){
                    showToast("入学时间至预计离校时间不能超过8年", Toast.LENGTH_SHORT);
                    presenter.reportSubmitResult(realFlag, false, "time pick error", mode);
                    return;
                }
                showLoadingDialog(null);
                presenter.submitStudentInfo(studentInfo, mode);
            }
        });
    }

    @Override
    protected void refreshRealNameFlag() {
        if(!studentInfo.getOcrComplete()){
            presenter.refreshPreAudit(studentInfo.getRealNameFlag());
        }else {
            presenter.refreshAmendment(studentInfo.getRealNameFlag());
        }
    }

    @Override
    public void showToastById(int msgId, int duration) {
        if (toast != null) {
            toast.setText(msgId);
        } else {
            toast = Toast.makeText(this, msgId, duration);
        }
        toast.show();
    }

    /**
     * Every dialog and activity-result handler ends here so the list shows the edited bean.
     */
    public void saveStudentInfo(StudentInfoBean infoBean) {
        studentInfoAdapter.updateData(infoBean, true);
    }

    @Override
    public void onTimeResult(String timeStr, int timeType) {
        VLog.d(TAG, "timeResult");
        if (timeType == 7) {
            if (studentInfo != null) {
                studentInfo.setIntake(timeStr);
            }
        }

        if (timeType == 8) {
            if (studentInfo != null) {
                studentInfo.setDepart(timeStr);
            }
        }

        saveStudentInfo(studentInfo);
    }

    @Override
    public void onChoiceClick(int which, String callTag) {
        VLog.d(TAG, "onClick");
        if (studentInfo == null) {
            return;
        }

        if ("PickStatusDialog".equals(callTag)) {
            switch (which) {
                case 0:
                    studentInfo.setStatus(statusOptions[0]);
                    saveStudentInfo(studentInfo);
                    break;
                case 1:
                    studentInfo.setStatus(statusOptions[1]);
                    saveStudentInfo(studentInfo);
                    break;
            }
        } else if ("PickEduDialog".equals(callTag)){
            switch (which) {
                case 0:
                    studentInfo.setEducation(studentInfo.getEducation(educationOptions[0]));
                    saveStudentInfo(studentInfo);
                    break;
                case 1:
                    studentInfo.setEducation(studentInfo.getEducation(educationOptions[1]));
                    saveStudentInfo(studentInfo);
                    break;
                case 2:
                    studentInfo.setEducation(studentInfo.getEducation(educationOptions[2]));
                    saveStudentInfo(studentInfo);
                    break;
                case 3:
                    studentInfo.setEducation(studentInfo.getEducation(educationOptions[3]));
                    saveStudentInfo(studentInfo);
                    break;
            }
        }
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        VLog.d(TAG, "onActivityCreate");
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The list below becomes the only editing surface, and its row clicks come to onItemClick.
        contentLayout.setVisibility(View.GONE);
        accountListView.setOnItemClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code 3 matches ChoseSchoolActivity.start(this, 3). The school is changed
                // only when both its name and its id came back.
                case 3:
                    if (data != null) {
                        String schoolName = data.getStringExtra("schoolName");
                        String schoolId = data.getStringExtra("schoolId");
                        if (!TextUtils.isEmpty(schoolName) && !TextUtils.isEmpty(schoolId)) {
                            studentInfo.setSchool(schoolName);
                            studentInfo.setSchoolId(schoolId);
                            saveStudentInfo(studentInfo);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the item type of the clicked row replaces the row id
        try {
            if (parent != null) {
                Adapter adapter = parent.getAdapter();
                if (adapter != null) {
                    Object object = adapter.getItem(position);
                    if (object != null) {
                        StudentInfoItem item = (StudentInfoItem) object;
                        id = item.mItemType;
                    }
                }
            }
        } catch (Exception e) {
            return;
        }

        switch ((int) id) {
            case 7:
                showDatePickDialog(7);
                break;
            case 8:
                showDatePickDialog(8);
                break;
            case 6:
                showStatusDialog(studentInfo.getStatusText());
                break;
            case 4:
                ChoseSchoolActivity.start(this, 3);
                break;
            case 5:
                showEducationDialog(studentInfo.getEducationText());
                break;
        }
    }

    @Override
    protected void getDataFromIntent() {
        try {
            if (getIntent() != null) {
                studentInfo = (StudentInfoBean) getIntent().getSerializableExtra("studentInfo");
                if (studentInfo != null) {
                    studentInfoAdapter.updateData(studentInfo, true);
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }

        if (studentInfo == null) {
            studentInfo = new StudentInfoBean();
        }
    }

}
