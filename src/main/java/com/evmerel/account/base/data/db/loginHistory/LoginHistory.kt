/*
 * Room entity for one row of the login_history table. Room takes each column name from its
 * property name, and because of autoGenerate a historyId of 0 gets a new id when the row is
 * inserted.
 */
package com.evmerel.account.base.data.db.loginHistory

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = LoginHistoryEntry.TABLE_NAME)
data class LoginHistory(
    @PrimaryKey(autoGenerate = true)
    val historyId: Int,
    val lastLoginTime: Long,
    val lastLogoutTime: Long?,
    val loginType: Int,
    val openid: String?,
    val account: String?,
    val phoneNum: String?,
    val email: String?,
    var avatarUrl: String?,
    val areaCode: String?,
    val vivoId: String?,
    var nickName: String?,
    val extraData: String?
)
