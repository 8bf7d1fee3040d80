/*
 * Declares the Room queries over login_history: reads ordered newest login first, an insert that
 * replaces on conflict, a logout stamp per openid, and three account updates. Each account update
 * finds the openid of the newest row for a loginType, then rewrites its column on every row
 * sharing that openid, whatever that row's loginType. If no row has the loginType, or the newest
 * row's openid is null, the update changes nothing.
 */
package com.evmerel.account.base.data.db.loginHistory

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * The SQL spells out table and column names literally, so renaming LoginHistoryEntry.TABLE_NAME or
 * a LoginHistory property means editing these strings too. In queryByAccount, openid=:openid with
 * a null openid matches no row.
 */
@Dao
interface LoginHistoryDao {
    
    /**
     * 按照最后一次上次时间降序查询所有登录历史
     * */
    @Query("select * from login_history ORDER BY lastLoginTime DESC")
    fun queryAll(): ArrayList<LoginHistory>
    
    /**
     *@param openids 筛选后的openid
     * 按照openids筛选已存在的历史记录
     * */
    @Query("select * from login_history where openid IN (:openids)")
    fun filterExistingHistory(openids: ArrayList<String>): ArrayList<LoginHistory>
    
    /**
     * Histories whose loginType is in loginTypes, newest login first.
     */
    @Query("SELECT * FROM login_history WHERE loginType IN (:loginTypes) ORDER BY lastLoginTime DESC")
    fun queryByLoginTypes(loginTypes: ArrayList<Int>): ArrayList<LoginHistory>

    /**
     *@param openid openid
     * 根据openid判断历史表中是否存在该条历史记录
     * */
    @Query("select * from login_history where loginType=:loginType and openid=:openid ")
    fun queryByAccount(loginType: Int, openid: String?): ArrayList<LoginHistory>
    
    //插入登录历史，主键冲突时替换
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertLoginHistory(loginHistory: LoginHistory)
    
    //根据inputAccount用户输入的账号判断历史表中是否存在该条历史记录并更新
    @Query("UPDATE login_history SET email=:account WHERE openid IN (SELECT openid from login_history where loginType=:loginType ORDER BY lastLoginTime DESC LIMIT 1)")
    fun updateEmailAccount(loginType: Int, account: String)
    
    //根据inputAccount用户输入的账号判断历史表中是否存在该条历史记录并更新
    @Query("UPDATE login_history SET account=:account WHERE openid IN (SELECT openid from login_history where loginType=:loginType ORDER BY lastLoginTime DESC LIMIT 1)")
    fun updateAccount(loginType: Int, account: String)
    
    //根据inputAccount用户输入的账号判断历史表中是否存在该条历史记录并更新
    @Query("UPDATE login_history SET phoneNum=:account WHERE openid IN (SELECT openid from login_history where loginType=:loginType ORDER BY lastLoginTime DESC LIMIT 1)")
    fun updatePhoneAccount(loginType: Int, account: String)
    
    //根据openid更新登出时间
    @Query("UPDATE login_history SET lastLogoutTime=:currentTimeMillis WHERE openid=:openid")
    fun updateLastLogoutTime(currentTimeMillis: Long, openid: String)
    
    /**
     * Room finds the row to delete by its historyId primary key alone.
     */
    @Delete
    fun deleteLoginHistory(loginHistory: LoginHistory)
}
