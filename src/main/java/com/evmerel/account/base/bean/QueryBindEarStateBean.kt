/*
 * Gson-mapped reply holding a bindStatus string, which code outside the class can read but not
 * set.
 */
package com.evmerel.account.base.bean

import com.google.gson.annotations.SerializedName

class QueryBindEarStateBean {
    @SerializedName("bindStatus")
    var bindStatus: String? = null
        private set
}
