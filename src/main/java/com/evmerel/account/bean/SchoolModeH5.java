/*
 * Gson model that maps the JSON key "cid" to the school id and "name" to the school name; each
 * stays null when its key is absent.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

public class SchoolModeH5 {

    @SerializedName("cid")
    private String mSchoolId;
    @SerializedName("name")
    private String mSchoolName;

    public String getSchoolId() {
        return mSchoolId;
    }

    public String getSchoolName() {
        return mSchoolName;
    }

    public void setSchoolId(String schoolId) {
        mSchoolId = schoolId;
    }

    public void setSchoolName(String schoolName) {
        mSchoolName = schoolName;
    }
}
