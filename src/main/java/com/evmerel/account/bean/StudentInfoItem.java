/*
 * Holder with public fields for one student info row: an edit flag, a row type code, a key and
 * display text. The type constants 4 to 8 stand for the school, education, status, intake and
 * depart rows.
 */
package com.evmerel.account.bean;

public class StudentInfoItem {
    public boolean mIsEditStatus;
    public int mItemType;
    public String mKey;
    public String mText;

    public static final int STUDENT_INFO_TYPE_SCHOOL = 4;
    public static final int STUDENT_INFO_TYPE_EDUCATION = 5;
    public static final int STUDENT_INFO_TYPE_STATUS = 6;
    public static final int STUDENT_INFO_TYPE_INTAKE = 7;
    public static final int STUDENT_INFO_TYPE_DEPART = 8;
}
