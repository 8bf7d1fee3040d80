/*
 * Row model for the student-info form: mItemType takes a STUDENT_INFO_TYPE_* code from 4 to 8, and
 * mIsEditStatus marks whether the row is being edited.
 */
package com.evmerel.account.feature.info.bean;

public class StudentInfoItem {

    public static final int STUDENT_INFO_TYPE_EDUCATION = 5;
    public static final int STUDENT_INFO_TYPE_SCHOOL = 4;
    public static final int STUDENT_INFO_TYPE_INTAKE = 7;
    public static final int STUDENT_INFO_TYPE_STATUS = 6;
    public static final int STUDENT_INFO_TYPE_DEPART = 8;

    public String mKey;

    public String mText;

    public boolean mIsEditStatus;

    public int mItemType;
}
