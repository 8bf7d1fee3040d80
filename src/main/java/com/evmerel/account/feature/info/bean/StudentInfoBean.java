/*
 * Serializable student record filled by Gson, holding school, dates, education level, status and
 * identity fields. Two int codes have paired text forms. getEducationText and getEducation(String)
 * convert between education codes 1 to 5 and labels, and getStatusText and setStatus(String) do
 * the same for status codes 1 and 2. Codes outside those ranges map to an empty label and unknown
 * labels map back to 0, so round trips keep only known values.
 */
package com.evmerel.account.feature.info.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StudentInfoBean implements Serializable {

    /**
     * Education codes run from 1 to 5; 0 is the value the conversion methods use for no known
     * level.
     */
    public static final int EDUCATION_HIGH_SCHOOL = 1;

    public static final int EDUCATION_COLLEGE_DEGREE = 2;

    public static final int EDUCATION_BACHELOR_DEGREE = 3;

    public static final int EDUCATION_MASTER_DEGREE = 4;

    public static final int EDUCATION_DOCTORAL_DEGREE = 5;

    /**
     * Status code 2; status 1 has no constant and appears as a literal in getStatusText and
     * setStatus(String).
     */
    private static final int OUT_SCHOOL = 2;

    /**
     * 学校ID
     */
    @SerializedName("schoolNo")
    private String mSchoolId;

    /**
     * 学校名称
     */
    @SerializedName("schoolName")
    private String mSchool;

    /**
     * Read from the title key; no logic in this class depends on it.
     */
    @SerializedName("title")
    private String mTitle;


    /**
     * OCR是否完成
     */
    @SerializedName("completeInfoByOCR")
    private boolean mOcrComplete;

    /**
     * 状态
     */
    @SerializedName("status")
    private int mVerifyStatus;

    /**
     * Filled from the endTime key, while mIntake comes from startTime; both are kept as raw
     * strings.
     */
    @SerializedName("endTime")
    private String mDepart;

    /**
     * 入学年份
     */
    @SerializedName("startTime")
    private String mIntake;

    /**
     * 是否在籍
     */
    @SerializedName("studentStatus")
    private int mStatus;

    /**
     * 文化程度 EDUCATION_HIGH_SCHOOL = 1;  EDUCATION_COLLEGE_DEGREE = 2;  EDUCATION_BACHELOR_DEGREE = 3;
     * EDUCATION_MASTER_DEGREE = 4 ;EDUCATION_DOCTORAL_DEGREE = 5
     */
    @SerializedName("education")
    private int mEducation;

    /**
     * 证件号
     */
    @SerializedName("idcardno")
    private String mIdCard;

    /**
     * 姓名
     */
    @SerializedName("name")
    private String mName;

    /**
     * 随机数
     */
    @SerializedName("randomNum")
    private String mRandomNum;

    /**
     * 实名认证
     */
    @SerializedName("realNameFlag")
    private boolean mRealNameFlag;

    public String getDepart() {
        return mDepart;
    }

    public int getEducation() {
        return mEducation;
    }

    /**
     * Looks up the label for the code. Both 0 (the value when the key is absent) and any number
     * outside 1 to 5 give an empty string.
     */
    public String getEducationText() {
        switch (mEducation) {
            case EDUCATION_HIGH_SCHOOL:
                return "高中";
            case EDUCATION_COLLEGE_DEGREE:
                return "专科";
            case EDUCATION_BACHELOR_DEGREE:
                return "本科";
            case EDUCATION_MASTER_DEGREE:
                return "硕士研究生";
            case EDUCATION_DOCTORAL_DEGREE:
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

    /**
     * Only 1 and OUT_SCHOOL have labels; 0 and any other code give an empty string.
     */
    public String getStatusText() {
        if (mStatus == 1) {
            return "在籍";
        } else if (mStatus == OUT_SCHOOL) {
            return "不在籍";
        } else {
            return "";
        }
    }

    public String getTitle() {
        return mTitle;
    }

    public int getVerifyStatus() {
        return mVerifyStatus;
    }

    /**
     * Parses the first four characters of the given string, not of mIntake; for example,
     * "2019-09-01" gives 2019 and null gives 0. A string shorter than four characters throws
     * StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
     */
    public int getYear(String intake) {
        if (intake != null) {
            return Integer.parseInt(intake.substring(0, 4));
        }
        return 0;
    }

    public void setDepart(String depart) {
        mDepart = depart;
    }

    /**
     * Stores any int unchecked; only 1 to 5 have a label in getEducationText.
     */
    public void setEducation(int mEducation) {
        this.mEducation = mEducation;
    }

    public void setIdCard(String idCard) {
        mIdCard = idCard;
    }

    public void setIntake(String mIntake) {
        this.mIntake = mIntake;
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
     * Inverse of getStatusText: the two known labels give 1 or OUT_SCHOOL. Anything else, null
     * included, stores 0, which getStatusText turns back into an empty string.
     */
    public void setStatus(String statusText) {
        if ("在籍".equals(statusText)) {
            mStatus = 1;
        } else if ("不在籍".equals(statusText)) {
            mStatus = OUT_SCHOOL;
        } else {
            mStatus = 0;
        }
    }

    /**
     * Stores any int unchecked; values other than 1 and 2 display as empty text.
     */
    public void setStatus(int mStatus) {
        this.mStatus = mStatus;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setVerifyStatus(int verifyStatus) {
        mVerifyStatus = verifyStatus;
    }


    /**
     * Inverse of getEducationText; for example, the label returned for 3 maps back to
     * EDUCATION_BACHELOR_DEGREE. The isEmpty check returns 0 for null before the switch, which
     * would otherwise throw NullPointerException on a null string. Unknown labels also give 0.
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
