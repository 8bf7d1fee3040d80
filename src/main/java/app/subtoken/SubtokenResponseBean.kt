/*
 * Gson-mapped response holding a subtoken and its exp; only the subtoken is exposed, through
 * getSubtoken.
 */
package app.subtoken

import com.google.gson.annotations.SerializedName

data class SubtokenResponseBean(
    @SerializedName("subtoken")
    private val subtoken: String? = "",
    @SerializedName("exp")
    private val exp: String? = ""
) {
    fun getSubtoken(): String? {
        return subtoken
    }
}
