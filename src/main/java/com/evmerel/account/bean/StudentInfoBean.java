/*
 * Student record mapped from JSON by Gson. It holds school, enrollment dates, identity and
 * certificate fields, plus enrollment status and education level stored as integer codes. Text
 * helpers convert those codes to and from the Chinese labels: getEducationText and
 * getEducation(String) map levels 1 to 5 in both directions, and getStatusText and
 * setStatus(String) do the same for status 1 and 2. Any other value becomes empty text or 0.
 * getYear reads the leading four characters of a date string.
 */
package com.evmerel.account.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 学生信息
 */
public class StudentInfoBean implements Serializable {

   /**
    * 高中
    */
    public static final int EDUCATION_HIGH_SCHOOL = 1;

    /**
     * 专科
     */
    public static final int EDUCATION_COLLEGE_DEGREE = 2;

    /**
     * 本科
     */
    public static final int EDUCATION_BACHELOR_DEGREE = 3;

    /**
     * 硕士研究生
     */
    public static final int EDUCATION_MASTER_DEGREE = 4;

    /**
     * 博士研究生
     */
    public static final int EDUCATION_DOCTORAL_DEGREE = 5;

    /**
     * 入学日期
     */
    @SerializedName("startTime")
    private String mIntake;

    /**
     * 离校日期
     */
    @SerializedName("endTime")
    private String mDepart;

    /**
     * 报到证中的姓名
     */
    @SerializedName("name")
    private String mName;

    /**
     * 学信网身份证
     */
    @SerializedName("idcardno")
    private String mIdCard;

    /**
     * 学信网报告中学生学号
     */
    @SerializedName("schoolNo")
    private String mSchoolId;

    /**
     * 报到证中的随机数码
     */
    @SerializedName("randomNum")
    private String mRandomNum;

    /**
     * 学信网报告中要认证的学生所就读的学校名称
     */
    @SerializedName("schoolName")
    private String mSchool;

    /**
     * 学籍状态
     */
    @SerializedName("studentStatus")
    private int mStatus;

    /**
     * 报到证中的专业名称
     */
    @SerializedName("title")
    private String mTitle;

    /**
     * 报到证中的学历
     */
    @SerializedName("education")
    private int mEducation;

    /**
     * 是否已经实名
     */
    @SerializedName("realNameFlag")
    private boolean mRealNameFlag;

    /**
     * ocr信息补全是否完整
     */
    @SerializedName("completeInfoByOCR")
    private boolean mOcrComplete;

    public String getDepart() {
        return mDepart;
    }

    public int getEducation() {
        return mEducation;
    }

    public String getEducationText() {
        // The cases 1 to 5 use literals matching the EDUCATION_ constants; for example, 3 gives
        // 本科, while 0 or any other code gives an empty string.
        switch (mEducation) {
            case 1:
                return "高中";
            case 2:
                return "专科";
            case 3:
                return "本科";
            case 4:
                return "硕士研究生";
            case 5:
                return "博士研究生";
            default:
                return "";
        }
    }

    public String getIdCard() {
        return mIdCard;
    }

    public String getIntake() {
        return mIntake;
    }

    public String getName() {
        return mName;
    }

    public boolean getOcrComplete() {
        return mOcrComplete;
    }

    public String getRandomNum() {
        return mRandomNum;
    }

    public boolean getRealNameFlag() {
        return mRealNameFlag;
    }

    public String getSchool() {
        return mSchool;
    }

    public String getSchoolId() {
        return mSchoolId;
    }

    public int getStatus() {
        return mStatus;
    }

    public String getStatusText() {
        // 1 gives 在籍, 2 gives 不在籍 and any other code gives empty text; setStatus(String) is the
        // reverse mapping.
        if (mStatus == 1) {
            return "在籍";
        } else if (mStatus == 2) {
            return "不在籍";
        } else {
            return "";
        }
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * Ignores the object's fields and parses the string it is given, so a string whose first four
     * characters are 2020 returns 2020. A null string returns 0. A string shorter than four
     * characters makes substring throw StringIndexOutOfBoundsException, and non-digit characters
     * make parseInt throw NumberFormatException.
     */
    public int getYear(String data) {
        if (data != null) {
            return Integer.parseInt(data.substring(0, 4));
        }
        return 0;
    }

    public void setDepart(String depart) {
        mDepart = depart;
    }

    public void setEducation(int education) {
        mEducation = education;
    }

    public void setIdCard(String idCard) {
        mIdCard = idCard;
    }

    public void setIntake(String intake) {
        mIntake = intake;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setOcrComplete(boolean ocrComplete) {
        mOcrComplete = ocrComplete;
    }

    public void setRandomNum(String randomNum) {
        mRandomNum = randomNum;
    }

    public void setRealNameFlag(boolean realNameFlag) {
        mRealNameFlag = realNameFlag;
    }

    public void setSchool(String school) {
        mSchool = school;
    }

    public void setSchoolId(String schoolId) {
        mSchoolId = schoolId;
    }

    /**
     * Matches the exact label text. Any other input, including null, sets the status to 0, so
     * passing text from getStatusText back in keeps 1 and 2 but turns every other code into 0.
     */
    public void setStatus(String status) {
        if ("在籍".equals(status)) {
            mStatus = 1;
        } else if ("不在籍".equals(status)) {
            mStatus = 2;
        } else {
            mStatus = 0;
        }
    }

    /**
     * Stores the code as given, so a code other than 1 or 2 is kept but shows as empty text.
     */
    public void setStatus(int status) {
        mStatus = status;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * Overload that ignores the field and returns the code for a label, for example 4 for 硕士研究生.
     * Null or empty text returns 0 before the switch; without that check, switching on a null
     * String would throw NullPointerException.
     */
    public int getEducation(String educationText) {
        if (TextUtils.isEmpty(educationText)) {
            return 0;
        }
        switch (educationText) {
            case "高中":
                return EDUCATION_HIGH_SCHOOL;
            case "专科":
                return EDUCATION_COLLEGE_DEGREE;
            case "本科":
                return EDUCATION_BACHELOR_DEGREE;
            case "硕士研究生":
                return EDUCATION_MASTER_DEGREE;
            case "博士研究生":
                return EDUCATION_DOCTORAL_DEGREE;
            default:
                return 0;
        }
    }
}
