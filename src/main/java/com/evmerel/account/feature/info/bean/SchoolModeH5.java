/*
 * Gson target for a school picked in a web page: the key cid becomes the school id and name
 * becomes the school name, and both are read-only.
 */
package com.evmerel.account.feature.info.bean;

import com.google.gson.annotations.SerializedName;

public class SchoolModeH5 {

    @SerializedName("cid")
    private String mSchoolId;

    @SerializedName("name")
    private String mSchoolName;

    public SchoolModeH5() {
    }

    public final String getSchoolId() {
        return mSchoolId;
    }

    public final String getSchoolName() {
        return mSchoolName;
    }
}
