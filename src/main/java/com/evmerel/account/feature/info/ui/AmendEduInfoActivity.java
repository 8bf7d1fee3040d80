/*
 * Edits a student's education record on top of ConfirmEduInfoActivity's screen. The amend button
 * is hidden, the name becomes editable, and the ID card does too when the record is not real-name
 * verified. Row taps are dispatched by item type: status and education open single-choice dialogs,
 * intake and depart dates open a TimeSetDialog, and school launches ChoseSchoolActivity with
 * request code 3. Each picker callback writes into the shared studentInfo bean and calls saveInfo,
 * which only re-renders the adapter. ocrMode and the page-show event reported depend on whether
 * OCR is complete.
 */
package com.evmerel.account.feature.info.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import common.SingleChoiceDialog;
import app.report.ReportHelper;
import app.switchui.CommonUtils;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.MapUtils;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.evmerel.account.feature.info.bean.StudentInfoBean;
import com.evmerel.account.feature.info.bean.StudentInfoItem;
import com.evmerel.account.feature.info.ui.dialog.TimeSetDialog;
import com.evmerel.account.feature.info.web.ChoseSchoolActivity;
import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 功能说明:修改学生信息
 * 页面功能：修改学生信息
 */
public class AmendEduInfoActivity extends ConfirmEduInfoActivity implements AdapterView.OnItemClickListener, SingleChoiceDialog.CommonDialogCallback, TimeSetDialog.DateSetListener {
    private static final String TAG = "AmendEduInfoActivity";

    public static final int REQUEST_CODE_AMEND = 0;
    /**
     * Set in bindData: 3 when OCR is incomplete, 2 when it is complete.
     */
    public int ocrMode;

    /**
     * 学籍状态字段
     */
    public final String[] statusOptions = {"在籍", "不在籍"};

    /**
     * 学历字段
     */
    public final String[] educationOptions = {"专科", "本科", "硕士研究生", "博士研究生"};

    /**
     * One toast is reused, so repeated messages replace the text instead of queuing separate
     * toasts.
     */
    public Toast toast3;

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        super.onBeforeToolbarSetup(savedInstanceState);
        CommonUtils.logByMode(TAG, "onActivityCreate");
    }

    /**
     * 加载学生信息
     */
    @Override
    public final void loadStudentInfo() {
        try {
            if (getIntent() != null) {
                // A missing extra or a failed cast leaves studentInfo as it was; the exception is
                // only logged.
                studentInfo = (StudentInfoBean) getIntent().getSerializableExtra("studentInfo");
                if (studentInfo != null) {
                    infoAdapter.setStudentInfo(studentInfo, true);
                }
            }
        } catch (Exception exception) {
            VLog.e(TAG, "", exception);
        }
        // The bean is guaranteed non-null from here on, since bindData and reportPageShow call its
        // getters without a null check.
        if (studentInfo == null) {
            studentInfo = new StudentInfoBean();
        }
    }

    @Override
    public final void setLayoutMode(int resId, int mode) {
        // Shows resId as a short toast; the mode argument is not used here.
        if (null != toast3) {
            toast3.setText(resId);
        } else {
            toast3 = Toast.makeText(this, resId, Toast.LENGTH_SHORT);
        }
        toast3.show();
    }

    @Override
    public final void initViews() {
        super.initViews();
        // The amend button is hidden here.
        amendButton.setVisibility(View.GONE);
        // Row taps go to onItemClick, which maps item types to pickers.
        infoListView.setOnItemClickListener(this);
    }

    @Override
    public final void bindData() {
        super.bindData();
        // Example: with OCR incomplete, ocrMode is 3 and the button keeps its inherited text; with
        // OCR complete, it reads 确认修改 and ocrMode is 2.
        if (!studentInfo.getOcrComplete()) {
            ocrMode = 3;
        } else {
            commitButton.setText("确认修改");
            ocrMode = 2;
        }

        // The read-only name view is swapped for an edit view, pre-filled with the current name
        // and right-aligned.
        nameContentView.setVisibility(View.GONE);
        nameEditView.setVisibility(View.VISIBLE);
        nameEditView.setHintText("请输入您的姓名");
        nameEditView.getEditText().setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        nameEditView.setText(studentInfo.getName());
        nameEditView.textChangeListener = new NameChangeListener(this);

        // The ID card becomes editable only when the real-name flag is false; a verified ID stays
        // read-only.
        if (!studentInfo.getRealNameFlag()) {
            idContentView.setVisibility(View.GONE);
            idEditView.setVisibility(View.VISIBLE);
            idEditView.setHintText("请输入您的二代身份证号码");
            idEditView.getEditText().setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
            idEditView.setText(studentInfo.getIdCard());
            idEditView.textChangeListener = new IdCardChangeListener(this);
        }

        commitButton.setOnClickListener(new AmendEduInfoSubmitListener(this));
    }


    @Override
    public final void reportPageShow() {
        // Both branches send the same params. widget_state is "1" for real-name records and "2"
        // otherwise. Only the event differs: complete-page when OCR is incomplete, amend-page when
        // it is complete.
        if (!studentInfo.getOcrComplete()) {
            boolean realNameFlag = studentInfo.getRealNameFlag();
            ConfirmEduInfoActivity pageView = presenter.confirmEduInfoActivity;
            if (pageView != null) {
                HashMap<String, String> params = pageView.getReportParams();
                MapUtils.putValue("widget_state", realNameFlag ? "1" : "2", params);
                ReportHelper.reportTraceEvent(true, ReportConstants.STUDENT_INFO_COMPLETE_PAGE_SHOW, params);
            }
        } else {
            boolean realNameFlag = studentInfo.getRealNameFlag();
            ConfirmEduInfoActivity pageView = presenter.confirmEduInfoActivity;
            if (pageView != null) {
                HashMap<String, String> params = pageView.getReportParams();
                MapUtils.putValue("widget_state", realNameFlag ? "1" : "2", params);
                ReportHelper.reportTraceEvent(true, ReportConstants.STUDENT_INFO_AMEND_PAGE_SHOW, params);
            }
        }
    }


    /**
     * 结果保存
     */
    public final void saveInfo(StudentInfoBean info) {
        //刷新展示
        infoAdapter.setStudentInfo(info, true);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 matches the ChoseSchoolActivity launch in onItemClick.
        if (resultCode == RESULT_OK && requestCode == 3) {
            if (data == null) {
                return;
            }
            //解析学校信息
            final String schoolName = data.getStringExtra("schoolName");
            final String schoolId = data.getStringExtra("schoolId");
            // A school is stored only when both name and id came back; otherwise the old school is
            // kept.
            if (!TextUtils.isEmpty(schoolName) && !TextUtils.isEmpty(schoolId)) {
                studentInfo.setSchool(schoolName);
                studentInfo.setSchoolId(schoolId);
                saveInfo(studentInfo);
            }
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id is the fallback type. When the adapter's item at position is a
        // StudentInfoItem, its mItemType takes over.
        int itemType = (int) id;
        try {
            if (null != parent) {
                Adapter listAdapter = parent.getAdapter();
                if (null != listAdapter) {
                    StudentInfoItem infoItem = (StudentInfoItem) listAdapter.getItem(position);
                    if (null != infoItem) {
                        itemType = infoItem.mItemType;
                    }
                }
            }
        } catch (Exception e) {
            // A failed cast or adapter lookup drops the tap without opening any picker.
            return;
        }
        // Type mapping: 4 school, 5 education, 6 status, 7 intake date, 8 departure date. Other
        // types do nothing.
        switch (itemType) {
            case 6:
                showStatusDialog();
                break;
            case 5:
                showEduDialog();
                break;
            case 7:
                showDatePicker(7);
                break;
            case 8:
                showDatePicker(8);
                break;
            case 4:
                final Intent infoIntent = new Intent(this, ChoseSchoolActivity.class);
                startActivityForResult(infoIntent, 3);
                break;
            default:
                break;
        }
    }

    /**
     * 显示学历信息
     */
    private void showEduDialog() {
        final String curString = studentInfo.getEducationText();
        CommonUtils.logByMode(TAG, "showStatusDialog");

        if (isFinishing()) {
            return;
        }
        ArrayList<CharSequence> items = new ArrayList<>();
        // Stays 0 when the current text matches no option, so the first option appears checked.
        int checkItem = 0;
        items.add(educationOptions[0]);
        items.add(educationOptions[1]);
        items.add(educationOptions[2]);
        items.add(educationOptions[3]);
        if (educationOptions[0].equals(curString)) {
            checkItem = 0;
        } else if (educationOptions[1].equals(curString)) {
            checkItem = 1;
        } else if (educationOptions[2].equals(curString)) {
            checkItem = 2;
        } else if (educationOptions[3].equals(curString)) {
            checkItem = 3;
        }
        // The tag routes the user's choice back to onCommonItemClick's education branch. The
        // choice's index follows the order the options were added above.
        DialogHelper.showSingleChoiceDialog(this, getSupportFragmentManager(), "PickEduDialog", "学历", items, checkItem).itemClickListener = this;
    }

    /**
     * 显示学生状态选择Dialog
     */
    private void showStatusDialog() {
        final String curString = studentInfo.getStatusText();
        CommonUtils.logByMode(TAG, "showStatusDialog");

        if (isFinishing()) {
            return;
        }
        ArrayList<CharSequence> items = new ArrayList<>();
        int checkItem = 0;
        items.add(statusOptions[0]);
        items.add(statusOptions[1]);

        if (statusOptions[0].equals(curString)) {
            checkItem = 0;
        } else if (statusOptions[1].equals(curString)) {
            checkItem = 1;
        }

        // The tag routes the choice to onCommonItemClick's status branch: index 0 is 在籍 and 1 is
        // 不在籍.
        DialogHelper.showSingleChoiceDialog(this, getSupportFragmentManager(), "PickStatusDialog", "学籍状态", items, checkItem).itemClickListener = this;
    }

    @Override
    public final void onCommonItemClick(int whichButton, String tag) {
        CommonUtils.logByMode(TAG, "onClick");

        // Guards the setters below. With the bean missing, the choice is dropped.
        if (null == studentInfo) {
            return;
        }
        if ("PickStatusDialog".equals(tag)) {
            // 点击“在籍”或者“不在籍”，设置学籍状态
            switch (whichButton) {
                case 0:
                    studentInfo.setStatus(statusOptions[0]);
                    saveInfo(studentInfo);
                    break;
                case 1:
                    studentInfo.setStatus(statusOptions[1]);
                    saveInfo(studentInfo);
                    break;
                default:
                    break;
            }
        } else if ("PickEduDialog".equals(tag)) {
            // 点击专科，本科，硕士研究生，博士研究生
            switch (whichButton) {
                case 0:
                    // Each index maps to the education option at that position, passed through
                    // studentInfo.getEducation before it is stored.
                    studentInfo.setEducation(studentInfo.getEducation(educationOptions[0]));
                    saveInfo(studentInfo);
                    break;
                case 1:
                    studentInfo.setEducation(studentInfo.getEducation(educationOptions[1]));
                    saveInfo(studentInfo);
                    break;
                case 2:
                    studentInfo.setEducation(studentInfo.getEducation(educationOptions[2]));
                    saveInfo(studentInfo);
                    break;
                case 3:
                    studentInfo.setEducation(studentInfo.getEducation(educationOptions[3]));
                    saveInfo(studentInfo);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 显示时间选择Dialog
     */
    public final void showDatePicker(int itemType) {
        CommonUtils.logByMode(TAG, "showDatePickDialog");

        if (isFinishing()) {
            return;
        }
        // Stay empty unless itemType is 7 or 8, so other types open a dialog with no title or
        // date.
        String date = "";
        String title = "";

        String intakeDate = "";
        String departDate = "";
        if (itemType == 7) {
            // 入学时间点击
            intakeDate = studentInfo.getIntake();
            date = intakeDate;
            title = "请选择入学时间";
        }
        if (itemType == 8) {
            // 预计离校时间点击
            departDate = studentInfo.getDepart();
            date = departDate;
            title = "请选择预计离校时间";
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        TimeSetDialog timeSetDialog = new TimeSetDialog();
        Bundle arg = new Bundle();
        arg.putString("title", title);
        arg.putString("date", date);
        arg.putInt("itemType", itemType);
        timeSetDialog.setArguments(arg);
        try {
            // Skips showing when a dialog with this tag is already attached or the activity is
            // going away. The isStateSaved check avoids showing after state has been saved, which
            // the fragment manager rejects.
            if (!timeSetDialog.isAdded() && fragmentManager.findFragmentByTag("TimeSetDialog") == null && !isFinishing() && !isDestroyed()) {
                if (!fragmentManager.isStateSaved()) {
                    timeSetDialog.show(fragmentManager, "TimeSetDialog");
                }
            }
        } catch (Exception e) {
            VLog.e("TimeSetDialog", "Exception :", e);
        }
        // The listener is set even when the dialog was not shown. onDateSet receives the itemType
        // that was passed in through the arguments.
        timeSetDialog.listener = this;
    }

    /**
     * 日期设置回调
     */
    @Override
    public final void onDateSet(int itemType, String dateString) {
        CommonUtils.logByMode(TAG, "timeResult");
        // 7 writes the intake date and 8 the departure date. Any other type leaves the bean
        // unchanged, but it is still re-rendered.
        if (itemType == 7) {
            if (null != studentInfo) {
                studentInfo.setIntake(dateString);
            }
        }
        if (itemType == 8) {
            if (null != studentInfo) {
                studentInfo.setDepart(dateString);
            }
        }
        saveInfo(studentInfo);
    }
}
