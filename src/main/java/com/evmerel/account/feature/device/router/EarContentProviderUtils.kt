/*
 * Reads earbud binding rows from an external content provider into EarBean objects, and pushes
 * bind-state changes back to that side. isSupported gates the push: it reads an integer metadata
 * value from another installed package, and only the value 1 counts as support. updateBindAccount
 * checks that gate, then hands an EarBindAccountTask to a cached thread pool so the caller never
 * blocks. parseBindAccounts consumes the cursor it is given and closes it.
 */
package com.evmerel.account.feature.device.router

import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import com.evmerel.account.base.utils.ThreadPools
import com.vivo.ic.VLog
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils

object EarContentProviderUtils {

    /**
     * One provider row, with every value kept as the raw string read; a field stays null when its
     * column is absent from the cursor.
     */
    class EarBean {

        var sn: String? = null

        var mac: String? = null

        var peer: String? = null

        var name: String? = null

        // 授权结果 1:authorize
        var authorize: String? = null

        // 授权时间戳，authorize 为1时有用
        var authorizeTimestamp: String? = null

        override fun toString(): String {
            return "EarBean(sn=$sn, mac=$mac, name=$name, peer=$peer, " +
                    "authorize=$authorize, authorize_timestamp=$authorizeTimestamp)"
        }
    }


    /**
     * 判断是否支持
     */
    fun isSupported(context: Context): Boolean {
        // Bundle.getInt gives 0 for an absent key, while a missing package or null metaData throws
        // and leaves -1; in both cases the result is false.
        var accountSupportValue = -1 //未获取到值
        try {
            // 未安装tws应用或无对应metaData时抛出异常
            val info = context.packageManager.getApplicationInfo(
                "com.android.vivo.tws.vivotws",
                PackageManager.GET_META_DATA
            )
            accountSupportValue = info.metaData.getInt("com.vivo.tws.account.version")
        } catch (e: Exception) {
            VLog.e(TAG, "isSupport err", e)
        }
        DeviceCodeLogUtils.logInfo(accountSupportValue, "isSupport result: ", TAG)

        if (1 == accountSupportValue) {
            return true
        }
        return false
    }

    /**
     * The service passes bindType 1 after a successful bind and 0 after a successful unbind. The
     * task runs asynchronously, and nothing reports its outcome back to the caller.
     */
    fun updateBindAccount(context: Context, bindType: Int, mac: String) {
        if (!isSupported(context)) {
            return
        }
        VLog.i(TAG, "updateBindAccount mac:$mac bindType: $bindType")
        // provider方式执行同步操作
        ThreadPools.getCachedExecutor().execute(
            EarBindAccountTask(context, bindType, mac)
        )
    }

    /**
     * A closed cursor yields an empty list. Otherwise rows are read with moveToNext from the
     * cursor's current position, so rows already passed are not read. The finally block closes the
     * cursor even if a read throws, so the caller must not reuse it.
     */
    fun parseBindAccounts(cursor: Cursor): List<EarBean> {
        val bindAccounts: MutableList<EarBean>
        if (cursor.isClosed) {
            return emptyList()
        }
        bindAccounts = ArrayList()
        try {
            val snIndex = cursor.getColumnIndex(EAR_DB_TABLE_COLUMN_SN)
            val macIndex = cursor.getColumnIndex(EAR_DB_TABLE_COLUMN_MAC)
            val nameIndex = cursor.getColumnIndex(EAR_DB_TABLE_COLUMN_NAME)
            val mainBoolIndex = cursor.getColumnIndex(EAR_DB_TABLE_COLUMN_PEER)
            val authorizeBuilder = cursor.getColumnIndex(EAR_DB_TABLE_COLUMN_AUTHORIZE)
            val authorizeTimestampBuilder = cursor.getColumnIndex(EAR_DB_TABLE_COLUMN_AUTHORIZE_TIMESTAMP)

            // Example: a cursor holding two rows but no authorize column yields two beans whose
            // authorize is null, rather than an exception.
            while (cursor.moveToNext()) {
                val earBean = EarBean()
                earBean.sn = if (snIndex != -1) cursor.getString(snIndex) else null
                earBean.mac = if (macIndex != -1) cursor.getString(macIndex) else null
                earBean.name = if (nameIndex != -1) cursor.getString(nameIndex) else null
                earBean.peer = if (mainBoolIndex != -1) cursor.getString(mainBoolIndex) else null
                earBean.authorize = if (authorizeBuilder != -1) cursor.getString(authorizeBuilder) else null
                earBean.authorizeTimestamp = if (authorizeTimestampBuilder != -1) cursor.getString(authorizeTimestampBuilder) else null

                bindAccounts.add(earBean)
            }
        } finally {
            if (!cursor.isClosed) {
                cursor.close()
            }
        }
        return bindAccounts
    }

    private const val TAG = "EarContentProviderUtils"
    private const val EAR_DB_TABLE_COLUMN_SN = "sn"
    private const val EAR_DB_TABLE_COLUMN_MAC = "mac"
    private const val EAR_DB_TABLE_COLUMN_NAME = "name"
    private const val EAR_DB_TABLE_COLUMN_PEER = "peer"
    private const val EAR_DB_TABLE_COLUMN_AUTHORIZE = "authorize"
    private const val EAR_DB_TABLE_COLUMN_AUTHORIZE_TIMESTAMP = "authorize_timestamp"
}
