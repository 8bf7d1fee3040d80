/*
 * Keeps one Android system account of a single fixed type and puts a key/value cache in front of
 * its user data. Reads go through getUserData: the cache first, then the cached Account, which is
 * fetched again from the system when it is null, and non-empty results are written back to the
 * cache. The update methods write to AccountManager and the cache, and the notifying paths also
 * copy each key into the recovery store and broadcast the keys that changed. saveAccount checks
 * and encrypts a login result, adds the system account, then fills recovery storage, login
 * history, preferences and auth tokens; deleteAccount2 undoes the account side. Each instance
 * registers itself as an accounts listener when it is built, so mAccount follows account changes
 * made elsewhere.
 */
package com.evmerel.account.base.data

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.AccountManagerCallback
import android.accounts.AccountManagerFuture
import android.accounts.OnAccountsUpdateListener
import android.content.Context
import android.net.Uri
import android.os.BaseBundle
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.Base64
import android.widget.Toast
import androidx.appcompat.widget.AccountListenerCalls
import androidx.emoji2.text.InflateTextHelpers
import androidx.fragment.app.BuilderParamLogHelpers
import collection.CollectionUtils
import com.evmerel.account.R
import com.evmerel.account.base.bean.AccountInfo
import com.evmerel.account.base.bean.AccountInfoEx
import com.evmerel.account.base.bean.AccountNameAndType
import com.evmerel.account.base.constant.ReportConstants
import com.evmerel.account.base.data.config.AccountPreferencesHelper
import com.evmerel.account.base.data.db.AccountInfoCacheManager
import com.evmerel.account.base.data.db.accountinfo.AccountInfoOperator
import com.evmerel.account.base.data.db.extras.AccountsExtrasContract
import com.evmerel.account.base.data.db.loginHistory.LoginHistory
import com.evmerel.account.base.data.db.loginHistory.LoginHistoryDBImpl
import com.evmerel.account.base.data.db.recovery.AccountRecoveryOperator
import com.evmerel.account.base.utils.FunctionUtils
import com.evmerel.account.base.utils.MainHandlerHolder
import com.evmerel.account.base.utils.RootTokenKeyUtils
import com.evmerel.account.base.utils.SafeRunnable
import com.evmerel.account.base.utils.SimpleCrypto
import com.evmerel.account.base.utils.StringUtils
import com.evmerel.account.base.utils.ThreadPools
import com.evmerel.account.ndk.BBKAccountJniUtil
import com.vivo.ic.BaseLib
import com.vivo.ic.VLog
import account.fbe.FbeSpUtils
import account.fbe.FbeUtils
import app.helper.SystemUtils2
import logging.LogUtils
import app.report.ReportHelper
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Holds the cached Account, the user-data cache and the AccountManager handle that every other
 * method shares; code obtains the shared instance through getInstance.
 */
open class BBKAccountManager : OnAccountsUpdateListener {

    companion object {
        private const val TAG: String = "BBKAccountManager"
        private const val SYNC_LOCK_TIME: Int = 500
        private const val ZERO: String = "0"

        /**
         * Volatile so that a thread reading without the lock sees a fully built instance once
         * another thread has assigned it.
         */
        @Volatile
        private var sInstance: BBKAccountManager? = null

        /**
         * Double-checked locking: the second null test inside the lock stops two threads that both
         * saw null from each building an instance, which would also register two account
         * listeners.
         */
        @JvmStatic
        fun getInstance(): BBKAccountManager {
            if (sInstance == null) {
                synchronized(BBKAccountManager::class.java) {
                    if (sInstance == null) {
                        sInstance = BBKAccountManager()
                    }
                }
            }
            return sInstance!!
        }

        // 获取 openid：FBE 状态下从恢复数据或 FBE 存储读取，否则从 AccountManager 读取
        val openId: String?
            @JvmStatic
            get() {
                // In FBE state AccountManager is not used: the recovery bundle is tried first,
                // then the encrypted FBE preferences, with "" as the final default. Outside FBE
                // state the value comes from getUserData and can be null.
                var openId: String? = null
                if (FbeUtils.isInFbeState()) {
                    val accountInfoExtrasBundle: BaseBundle? =
                        AccountRecoveryOperator.getInstance().accountInfoExtrasBundle
                    try {
                        // If getString throws, the error is logged and the value becomes "", so
                        // the FBE preferences fallback below still runs.
                        openId = if (accountInfoExtrasBundle != null && !accountInfoExtrasBundle.isEmpty) accountInfoExtrasBundle.getString("openid") else ""
                    } catch (e: Exception) {
                        VLog.e(TAG, "", e)
                        openId = ""
                    }
                    if (TextUtils.isEmpty(openId)) {
                        openId = FbeSpUtils.getDecryptedString("fbe_account_user_data", "openid", "")
                    }
                } else {
                    openId = BBKAccountManager.getInstance().getUserData("openid")
                }
                return openId
            }

        /**
         * Returns "" for null or empty input, null when the key is missing or encryption throws,
         * and otherwise Base64 (NO_WRAP) of [IV length byte][IV][ciphertext with tag]. Every
         * non-empty call reports its outcome together with the openid. For example, if the cipher
         * picks a 12-byte IV and adds a 16-byte tag, a 20-byte input gives 1 + 12 + 36 = 49 bytes
         * before Base64. getRootToken takes this layout apart again.
         */
        @JvmStatic
        fun encryptWithRootToken(input: String?, openid: String?): String? {
            if (TextUtils.isEmpty(input)) {
                return ""
            }
            val TAG = "RootTokenRSAUtils"

            // 1. 校验输入
            if (input!!.isEmpty()) {
                VLog.w(TAG, "plaintext is empty")
                RootTokenKeyUtils.reportRootTokenResult(openid, "plaintext is empty", false)
                return null
            }

            try {
                // 2. 获取密钥
                val secretKey = RootTokenKeyUtils.getRootTokenKey()
                if (secretKey == null) {
                    VLog.e(TAG,"")
                    RootTokenKeyUtils.reportRootTokenResult(
                        openid,
                        "getSecretKey failed",
                        false
                    )
                    return null
                }

                // 3. 初始化加密器
                val cipher = Cipher.getInstance("AES/GCM/NoPadding")
                // No IV is passed, so the provider creates a new one on each call. It must be read
                // back from cipher.iv and stored next to the ciphertext, or getRootToken could not
                // decrypt.
                cipher.init(Cipher.ENCRYPT_MODE, secretKey) // 自动生成IV
                // 4. 获取IV和加密数据
                val iv = cipher.iv
                val encryptedData = cipher.doFinal(input.toByteArray(Charsets.UTF_8))

                // 5. 合并IV和密文
                val combined = ByteArray(1 + iv.size + encryptedData.size)
                // The single length byte is the first thing getRootToken reads to find where the
                // IV ends and the ciphertext begins.
                combined[0] = iv.size.toByte() // 存储IV长度
                System.arraycopy(iv, 0, combined, 1, iv.size)
                System.arraycopy(encryptedData, 0, combined, 1 + iv.size, encryptedData.size)

                // 6. 检测正常，上报成功
                RootTokenKeyUtils.reportRootTokenResult(openid, "", true)

                // 7. 返回Base64编码
                return Base64.encodeToString(combined, Base64.NO_WRAP)
            } catch (e: Exception) {
                VLog.e(TAG, "加密失败: " + e.message, e)
                RootTokenKeyUtils.reportRootTokenResult(openid, "encrypt exception", false)
                return null
            }
        }
    }

    /**
     * Comes from BaseLib and may be null, which is why systemAccount and the notify steps check it
     * before use.
     */
    private val mContext: Context?
    private val mAccountManager: AccountManager
    private val mAccountInfoOperator: AccountInfoOperator
    private val mAccountInfoCacheManager: AccountInfoCacheManager
    private val mReportHelper: ReportHelper
    /**
     * Key material that getEncryptedUserData uses as its AES key. It is read from the JNI library
     * once, in the constructor.
     */
    private var mSimpleCryptSeed: String? = ""

    // cached reference of account instead of querying the system account every time
    private var mAccount: Account?

    constructor() {
        mContext = BaseLib.getContext()
        mSimpleCryptSeed = BBKAccountJniUtil.getAccountSeed2()
        mAccountManager = AccountManager.get(mContext)
        mAccountInfoOperator = AccountInfoOperator(mContext)
        mAccountInfoCacheManager = AccountInfoCacheManager.getInstance()
        mReportHelper = ReportHelper()
        mAccount = systemAccount

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AccountListenerCalls.addAccountsListener(
                mAccountManager,
                this,
                arrayOf<String>("BBKOnLineService")
            )
        } else {
            mAccountManager.addOnAccountsUpdatedListener(this, null, true)
        }
    }

    /**
     * Runs on the cached executor and does nothing when no system account exists. While logged in,
     * if the native library is not loaded or either JNI value is empty, it reports a missing-key
     * event that carries the openid, or the text "null" when the openid is empty.
     */
    fun checkAndSaveAccountIntoDb2() {
        VLog.i(TAG, "checkAndSaveAccountIntoDb() enter ")

        ThreadPools.getCachedExecutor().execute(object : Runnable {
            override fun run() {
                if (!isLogin) {
                    VLog.i(TAG, " account manager is null... ")
                    return
                }
                if (!BBKAccountJniUtil.isLoaded() || TextUtils.isEmpty(BBKAccountJniUtil.getAccountHex2()) || TextUtils.isEmpty(
                        BBKAccountJniUtil.getAccountSeed2()
                    )
                ) {
                    val loginBundle: MutableMap<String?, String?> =
                        MapUtils.newHashMap<String?, String?>(
                            "pageid",
                            "checkAndSaveAccountIntoDb",
                            "jni_load_result",
                            "2"
                        )
                    var openId = getUserData("openid")
                    if (TextUtils.isEmpty(openId)) {
                        openId = "null"
                    }
                    loginBundle.put("openid", openId)
                    ReportHelper.reportImmediateEvent(
                            ReportConstants.ACCOUNT_MISSIONG_KEY,
                            System.currentTimeMillis().toString(),
                            null,
                            loginBundle as Map<String, String>,
                            true
                        )
                }
            }
        })
    }

    /**
     * 丢弃缓存的账号信息并重新读取系统账号，之后的 getUserData 从账户管理器取最新值
     */
    fun syncAccountInfo() {
        // Clearing the cache first means the next getUserData for any key misses and goes to
        // AccountManager through the newly read account.
        mAccountInfoCacheManager.clearAccountInfoCache()
        mAccount = systemAccount
    }

    /**
     * 已登录时广播账号信息更新，通知其他页面登录成功
     */
    fun notifyLoginSuccess() {
        if (isLogin) {
            AccountInfoUpdateBroadCast.notifyAccountInfoChange("vivotoken")
        }
    }

    /**
     * Runs the batch update on ThreadPools' single executor, the same executor that
     * updateAccountInfoInBackground uses. SafeRunnable wraps the work.
     */
    fun updateAccountInfoAsync(accountInfo: HashMap<String, String>) {
        ThreadPools.getSingleExecutor().execute(object : SafeRunnable() {
            override fun safeRun() {
                updateAccountInfos(accountInfo)
            }
        })
    }

    /**
     * A direct write with no openid guard, no recovery-store copy and no broadcast, unlike
     * updateAndNotifyAccountInfo. It looks up systemAccount fresh instead of using mAccount.
     */
    fun updateInfoInAccountManager(key: String?, value: String?) {
        val account = systemAccount
        if (account == null) {
            VLog.e(TAG, "updateInfoInAM error, account is null")
            return
        }
        mAccountManager.setUserData(account, key, value)
        mAccountInfoCacheManager.putAccountInfo(key, value)
    }

    /**
     * Works out the expected account name from the stored fields. An empty result becomes the
     * literal "null", the same fallback saveAccount uses, so both sides compare alike. The account
     * is renamed only when that name differs from the current one. In both branches the listener
     * is posted to the main handler. When the names differ but no system account exists, the
     * method returns and the listener is never called. Example: logged out, accountName is null,
     * so "null" != null, and then the null account makes it return.
     */
    fun checkAndUpdateAccountName2(listener: OnRenameAccountListener?) {
        LogUtils.logByMode(TAG, "checkAndUpdateAccountName() enter")
        val accountNameType = FunctionUtils.getAccountNameType2(
            this.getUserData("account_name"),
            this.getUserData("encryptPhone"),
            this.getUserData("encryptEmail"),
            this.getUserData("upemail")
        )
        var newName: String? = accountNameType.getAccountName()
        val oldName: String? = this.accountName
        if (TextUtils.isEmpty(newName)) {
            newName = "null"
        }
        if (newName != oldName) {
            val startTime: Long = System.currentTimeMillis()
            VLog.i(
                TAG,
                "costtime=" + (System.currentTimeMillis() - startTime)
            )
            val account = this.systemAccount
            if (account == null) {
                return
            }
            mAccountManager.renameAccount(
                account,
                newName,
                object : AccountManagerCallback<Account?> {
                    override fun run(future: AccountManagerFuture<Account?>?) {
                        if (listener != null) {
                            MainHandlerHolder.getMainHandler().post(object : Runnable {
                                override fun run() {
                                    listener.onRenamed()
                                }
                            })
                        }
                    }
                },
                null
            )
        } else {
            if (listener != null) {
                MainHandlerHolder.getMainHandler().post(object : Runnable {
                    override fun run() {
                        listener.onRenamed()
                    }
                })
            }
        }
    }

    /**
     * Removes the recovery copy and clears the cache, then notifies observers of the extras URI,
     * and only after that removes the system account. It returns true when removeAccountExplicitly
     * reports success or no account is left, and applies the same test after an exception. It
     * returns false when there was no system account to begin with. The cache is cleared a second
     * time after removal, so any entries cached during the call are dropped.
     */
    fun deleteAccount2(): Boolean {
        LogUtils.logByMode(TAG, "deleteAccount() enter ")
        AccountRecoveryOperator.getInstance().removeAccount()
        AccountInfoCacheManager.getInstance().clearAccountInfoCache()

        if (mContext != null) {
            LogUtils.logByMode(TAG, "notifyChange")
            val resolver = mContext.contentResolver
            val uri: Uri = AccountsExtrasContract.ACCOUNT_ENTRY_CONTENT_URI
            resolver.notifyChange(uri, null, false)
        }

        val account = this.systemAccount
        if (account != null) {
            try {
                val result = mAccountManager.removeAccountExplicitly(account)
                AccountInfoCacheManager.getInstance().clearAccountInfoCache()

                VLog.i(TAG, "--------removeAccount callback---------")
                VLog.i(
                    TAG,
                    "result=" + result + "\tisLogin=" + this.isLogin
                )
                if (result || !this.isLogin) {
                    mAccount = null
                    return true
                }
                return false
            } catch (e: Exception) {
                VLog.e(TAG, "")
                if (!this.isLogin) {
                    return true
                }
                return false
            }
        }
        return false
    }

    /**
     * Looks in the cache first and falls back to AccountManager through mAccount, filling mAccount
     * from the system on the first call after it was cleared. Empty results are not cached, so
     * missing keys reach AccountManager on every call. Because mAccount is used instead of
     * systemAccount, a change made elsewhere is only seen after onAccountsUpdated or
     * syncAccountInfo runs.
     */
    fun getUserData(key: String?): String? {
        var data =
            mAccountInfoCacheManager.getAccountInfo(key)
        if (data == null) {
            if (this.mAccount == null) {
                this.mAccount = this.systemAccount
            }
            val account = this.mAccount
            if (account != null) {
                data = mAccountManager.getUserData(account, key)
                if (!TextUtils.isEmpty(data)) {
                    mAccountInfoCacheManager.putAccountInfo(key, data)
                }
            }
        }
        return data
    }

    /**
     * Queries the system twice, once through isLogin and once directly, and returns null if either
     * query finds no account.
     */
    val accountName: String?
        get() {
            if (!this.isLogin) {
                return null
            }
            val account = this.systemAccount
            if (account == null) {
                return null
            }
            return account.name
        }

    /**
     * 按账号名类型返回用于显示的账号：手机号、email 或账号名
     */
    fun getAccountNameByType(): String? {
        // Any other value, null included, falls back to the system account name.
        val nameType = this.getUserData("accountNameType")
        if ("phonenum" == nameType) {
            return getPhoneForDisplay()
        }
        if ("email" == nameType) {
            return getEmailForDisplay()
        }
        return this.accountName
    }

    /**
     * 以 JNI 种子为密钥对用户数据做 AES 加密，返回 Base64 编码结果
     */
    fun getEncryptedUserData(key: String?): String {
        val data = this.getUserData(key)
        var encrypted = ""
        if (!TextUtils.isEmpty(data)) {
            try {
                val seedBytes = mSimpleCryptSeed!!.toByteArray()
                val dataBytes = data!!.toByteArray()
                val keySpec = SecretKeySpec(seedBytes, "AES")
                val cipher = Cipher.getInstance("AES")
                cipher.init(Cipher.ENCRYPT_MODE, keySpec)
                encrypted = SimpleCrypto.bytesToHex(cipher.doFinal(dataBytes))
                encrypted = Base64.encodeToString(encrypted.trim().toByteArray(), Base64.DEFAULT)
            } catch (e: Exception) {
                VLog.e(TAG, "encrypt error, e = ", e)
            }
        }
        return encrypted
    }

    /**
     * @Description：得到用于显示的手机号，如果接口返回的有加密后的就取加密后的，如果没有，就对明文手机号打码
     */
    fun getPhoneForDisplay(): String? {
        val encryPhone = this.getUserData("encryptPhone")
        if (!TextUtils.isEmpty(encryPhone)) {
            return encryPhone
        }

        val plain = this.getUserData("phonenum")
        return FunctionUtils.getSecretPhone(plain)
    }

    /**
     * 获取界面展示的用户名称
     *
     * @return
     */
    val nameForAccountSafeCenter: String?
        get() {
            VLog.i(TAG, "-------getNameForAccountSafeCenter()---------")
            val phoneNum = this.getUserData("phonenum")
            var encryPhone = this.getUserData("encryptPhone")
            val email = this.getUserData("email")
            val encryptEmail = this.getUserData("encryptEmail")
            val uped = this.getUserData("upemail")
            val name = this.getUserData("name")
            if (InflateTextHelpers.logValueAndIsEmpty(
                    "upemail=",
                    uped,
                    TAG,
                    encryPhone
                )
            ) {
                if (!TextUtils.isEmpty(phoneNum)) {
                    encryPhone = FunctionUtils.getSecretPhone(phoneNum)
                } else if (!TextUtils.isEmpty(encryptEmail) && ("0" != uped)) {
                    encryPhone = encryptEmail
                } else if (!TextUtils.isEmpty(email) && ("0" != uped)) {
                    encryPhone = FunctionUtils.getSecretEmail(email)
                } else {
                    encryPhone = name
                }
            }
            return encryPhone
        }

    /**
     * Asks AccountManager on every call and does not cache; only the first account of the type is
     * used. Any exception, such as a permission failure, is logged and gives null, which isLogin
     * then treats as logged out.
     */
    val systemAccount: Account?
        get() {
            if (mContext == null) {
                return null
            }
            try {
                val accounts = AccountManager.get(mContext).getAccountsByType(
                    "BBKOnLineService"
                )
                if (accounts.size > 0) {
                    return accounts[0]
                }
            } catch (e: Exception) {
                VLog.e(TAG, "", e)
            }
            return null
        }

    /**
     * Returns whatever savePassword last stored, either the raw password or the SHA-256 hex,
     * depending on the branch it took.
     */
    val password: String?
        get() {
            val account = this.systemAccount
            if (account == null) {
                return null
            }
            return mAccountManager.getPassword(account)
        }

    /**
     * @Description：得到用于显示的email，如果接口返回的有加密后的就取加密后的，如果没有，就对明文email打码
     */
    fun getEmailForDisplay(): String? {
        val encryEmail = this.getUserData("encryptEmail")
        if (!TextUtils.isEmpty(encryEmail)) {
            return encryEmail
        }

        val plain = this.getUserData("email")
        return FunctionUtils.getSecretEmail(plain)
    }

    /**
     * The array can contain accounts of other types, so the first one of this manager's type is
     * picked. Example: an array holding only other-type accounts leaves mAccount null, the same as
     * an empty array. getUserData then fetches the account again on its next cache miss.
     */
    override fun onAccountsUpdated(accounts: Array<Account?>) {
        VLog.i(TAG, "onAccountsUpdated")
        if (accounts.size == 0) {
            mAccount = null
        } else {
            mAccount = accounts.firstOrNull { "BBKOnLineService" == it?.type }
        }
    }

    /**
     * The reverse of encryptWithRootToken. Every failure returns "". Example: combined[0] = 12
     * takes bytes 1 to 12 as the IV and the rest as ciphertext, which is checked against a 128-bit
     * tag. Tampered data or a changed key makes doFinal throw, and that is caught. A bad Base64
     * string is caught as IllegalArgumentException. A truncated array throws on the array copies
     * and is caught by the general handler.
     */
    fun getRootToken(): String {
        var encryptedInput:String? = this.getUserData("roottoken")  // 存储格式为 Base64(ivLength(1) + iv + ciphertext)
        if (TextUtils.isEmpty(encryptedInput)) {
            return ""
        } else {
            val TAG = "RootTokenRSAUtils"
            // 1. 校验输入
            if (encryptedInput == null || encryptedInput.isEmpty()) {
                VLog.w(TAG, "密文为空，跳过解密")
                return ""
            }
            try {
                // 2. 获取密钥
                val secretKey = RootTokenKeyUtils.getRootTokenKey()
                if (secretKey == null) {
                    VLog.e(TAG, "获取密钥失败")
                    return ""
                }
                // 3. Base64解码
                val combined = Base64.decode(encryptedInput, Base64.NO_WRAP)
                // 4. 提取IV和密文
                val ivLength = combined[0]
                val iv = ByteArray(ivLength.toInt())
                System.arraycopy(combined, 1, iv, 0, ivLength.toInt())
                // ivLength is a Byte, and in Kotlin, Int minus Byte produces an Int, so the size
                // and offset arithmetic stays integral.
                val encryptedData = ByteArray(combined.size - 1 - ivLength)
                System.arraycopy(combined, 1 + ivLength, encryptedData, 0, encryptedData.size)
                // 5. 初始化解密器
                val cipher = Cipher.getInstance("AES/GCM/NoPadding")
                val spec = GCMParameterSpec(128, iv) // 128位认证标签
                cipher.init(Cipher.DECRYPT_MODE, secretKey, spec)
                // 6. 解密数据
                val decrypted= cipher.doFinal(encryptedData)
                //7. 授权标签校验成功
                return String(decrypted, Charsets.UTF_8)
            } catch (e: IllegalArgumentException) {
                VLog.e(TAG, "Base64 解码失败，密文格式错误", e)
                return ""
            } catch (e: Exception) {
                VLog.e(TAG, "解密失败: " + e.message, e)
                return ""
            }
        }
    }

    /**
     * @Description：界面用于显示的账号值
     */
    val displayAccount: String?
        get() {
            // Each helper is called twice, once to test and once to return. The order of
            // preference is the phone form, then the email form, then the system account name.
            if (!TextUtils.isEmpty(this.getPhoneForDisplay())) {
                return this.getPhoneForDisplay()
            } else if (!TextUtils.isEmpty(this.getEmailForDisplay())) {
                return this.getEmailForDisplay()
            } else {
                return this.accountName
            }
        }

    /**
     * peekAuthToken only returns a cached token. When it is empty, the stored user-data token is
     * used and written back with setAuthToken, so the next peek finds it. Without an account, the
     * write-back does nothing.
     */
    @Deprecated("")
    val authToken: String?
        get() {
            var authToken: String? = null
            val account = this.systemAccount
            if (account != null) {
                authToken = mAccountManager.peekAuthToken(
                    account,
                    "BBKOnLineServiceAuthToken"
                )
            }

            if (TextUtils.isEmpty(authToken)) {
                authToken = this.getUserData("vivoToken")
                setAuthToken(authToken)
            }
            return authToken
        }

    /**
     * Queries the system each time. Many methods here call it, so each call is one AccountManager
     * lookup.
     */
    val isLogin: Boolean
        get() = systemAccount != null

    /**
     * Also returns true when no system account exists but the recovery store still holds a
     * non-empty extras bundle.
     */
    fun isAccountExist(): Boolean {
        val isExist: Boolean = this.isLogin
        if (!isExist) {
            val accountInfoExtrasBundle: BaseBundle? =
                AccountRecoveryOperator.getInstance().accountInfoExtrasBundle
            if (accountInfoExtrasBundle != null && !accountInfoExtrasBundle.isEmpty) {
                return true
            }
        }
        return isExist
    }

    fun saveAccount(
        accountInfo: AccountInfo?,
        pageid: String?,
        isVivoIdLogin: Int,
        vivoId: String?
    ): Boolean {
        var vivoTokenOld: String?
        var result = false
        LogUtils.logByMode(TAG, "saveAccount enter...")
        if (accountInfo == null) {
            VLog.e(TAG, "saveAccount is called, but account is null...")
            return result
        }
        // The old token fills in a missing auth token before the required-field check below, so a
        // result that only carries the old token still passes.
        if (TextUtils.isEmpty(accountInfo.getAuthtoken())) {
            vivoTokenOld = accountInfo.getVivoTokenOld()
            if (!TextUtils.isEmpty(vivoTokenOld)) {
                accountInfo.setAuthtoken(vivoTokenOld)
            }
        }

        // 对accountInfo的roottoken加密入库
        vivoTokenOld = encryptWithRootToken(accountInfo.getRootToken(), accountInfo.getOpenid())
        if (StringUtils.isNotEmpty(vivoTokenOld)) {
            accountInfo.setRootToken(vivoTokenOld)
        }

        // If any of uuid, openid, auth token or sk is empty, a report goes out with "null" for
        // each empty field, a toast is shown and false is returned before anything is written.
        if (TextUtils.isEmpty(accountInfo.getUuid()) || TextUtils.isEmpty(accountInfo.getOpenid()) || TextUtils.isEmpty(
                accountInfo.getAuthtoken()
            ) || TextUtils.isEmpty(accountInfo.getSk())
        ) {
            VLog.e(
                TAG,
                "------------account  error (openid,uuid,vivotoken,sk ,one of which is empty) !!!--------------"
            )
            val loginBundle: MutableMap<String?, String?> =
                HashMap<String?, String?>()
            loginBundle.put("pageid", pageid)
            loginBundle.put(
                "openid",
                if (!TextUtils.isEmpty(accountInfo.getOpenid())) accountInfo.getOpenid() else "null"
            )
            loginBundle.put(
                "sk",
                if (!TextUtils.isEmpty(accountInfo.getSk())) accountInfo.getSk() else "null"
            )
            loginBundle.put(
                "uuid",
                if (!TextUtils.isEmpty(accountInfo.getUuid())) accountInfo.getUuid() else "null"
            )
            loginBundle.put(
                "authtoken",
                if (!TextUtils.isEmpty(accountInfo.getAuthtoken())) accountInfo.getAuthtoken() else "null"
            )
            ReportHelper.reportImmediateEvent(
                    ReportConstants.ACCOUNT_MISSIONG_KEY,
                    System.currentTimeMillis().toString(),
                    null,
                    loginBundle as Map<String, String>,
                    true
                )
            Toast.makeText(
                BaseLib.getContext(),
                BaseLib.getContext().getResources().getString(R.string.account_info_error_toast),
                Toast.LENGTH_SHORT
            ).show();
            return false
        } else if (!(BBKAccountJniUtil.isLoaded() && !TextUtils.isEmpty(BBKAccountJniUtil.getAccountHex2()) && !TextUtils.isEmpty(
                BBKAccountJniUtil.getAccountSeed2()
            ))
        ) {
            val loginBundle: MutableMap<String?, String?> =
                MapUtils.newHashMap<String?, String?>(
                    "pageid",
                    "saveAccount",
                    "jni_load_result",
                    "2"
                )
            loginBundle.put("openid", accountInfo.getOpenid())
            loginBundle.put("sk", accountInfo.getSk())
            loginBundle.put("uuid", accountInfo.getUuid())
            loginBundle.put("vivotoken", accountInfo.getVivotoken())
            ReportHelper.reportImmediateEvent(
                    ReportConstants.ACCOUNT_MISSIONG_KEY,
                    System.currentTimeMillis().toString(),
                    null,
                    loginBundle as Map<String, String>,
                    true
                )
            return false
        } else {
            // retrievedinfo is "false" only when hasPwdPro is "0", upemail is "0" and email is
            // empty. Any other combination, such as hasPwdPro "1", gives "true".
            if ("0".equals(accountInfo.getHasPwdPro()) && "0".equals(
                    accountInfo.getUpemail()
                ) && TextUtils.isEmpty(accountInfo.getEmail())
            ) {
                accountInfo.setRetrievedinfo("false")
            } else {
                accountInfo.setRetrievedinfo("true")
            }
            accountInfo.setLogintimeinfo(System.currentTimeMillis().toString())
            // The literal "null" is used as the account name when no phone, email or name can be
            // found, which keeps it in line with checkAndUpdateAccountName2. It is never null, so
            // the later !! holds.
            var accountName: String? = "null"
            val accountNameType: AccountNameAndType = FunctionUtils.getAccountNameType2(
                accountInfo.getAccountName(),
                accountInfo.getPhoneNumEncrypt(),
                accountInfo.getEmailEncrypt(),
                accountInfo.getUpemail()
            )
            val name: String? = accountNameType.getAccountName()
            accountInfo.setAccountNameType(accountNameType.getAccountType())
            if (TextUtils.isEmpty(name)) {
                VLog.e(
                    TAG,
                    "--------account name error !!!(phone ,email,name is null)-----------"
                )
            } else {
                accountName = name
            }
            val data: Bundle = accountInfo.getBundledAccountInfo()
            // The account password is also copied into user data under validateToken, so
            // getUserData can read it.
            data.putString("validateToken", accountInfo.getAccountpwd())
            val account = Account(accountName!!, "BBKOnLineService")
            try {
                // addAccountExplicitly returns false when an account with the same name and type
                // already exists, among other failures. Exceptions are folded into the same false
                // result.
                result = mAccountManager.addAccountExplicitly(
                    account,
                    accountInfo.getAccountpwd(),
                    data
                )
            } catch (e: Exception) {
                result = false
                VLog.e(TAG, "addAccountExplicitly", e)
            }

            BuilderParamLogHelpers.logValue("saveAccountSuccess=", TAG, result)
            // On failure a toast is shown and a save-error event is reported, with the openid
            // included only when it is non-empty. The cache and the other stores are left
            // untouched.
            if (!result) {
                Toast.makeText(
                    BaseLib.getContext(),
                    BaseLib.getContext().getResources().getString(R.string.account_info_error_toast),
                    Toast.LENGTH_SHORT
                ).show();

                val openid: String? = accountInfo.getOpenid()
                val loginBundle: MutableMap<String?, String?> =
                    HashMap<String?, String?>()
                if (!TextUtils.isEmpty(openid)) {
                    loginBundle.put("openid", openid)
                }
                ReportHelper.reportImmediateEvent(
                    ReportConstants.ACCOUNT_SAVE_ERROR,
                    System.currentTimeMillis().toString(),
                    "0",
                    loginBundle as Map<String, String>,
                    true
                )
                return result
            }

            // The cache is cleared only after the account is added, so getUserData reads the new
            // account's data instead of entries left from before.
            mAccountInfoCacheManager.clearAccountInfoCache()
            if (mContext != null) {
                LogUtils.logByMode(TAG, "notifyChange")
                val resolver = mContext.contentResolver
                val uri: Uri = AccountsExtrasContract.ACCOUNT_ENTRY_CONTENT_URI
                resolver.notifyChange(uri, null, false)
            }

            // The recovery copy is written only where FunctionUtils reports support for it. When
            // that save fails, removeAccount is called on the recovery store, while the system
            // account stays added.
            if (FunctionUtils.isDaemonSupportRecovery(mContext)) {
                val saveAccountResult: Boolean =
                    AccountRecoveryOperator.getInstance().saveAccount(
                        accountInfo.getOpenid(),
                        accountInfo.getVivotoken(),
                        accountInfo.getBundledAccountInfo()
                    )
                BuilderParamLogHelpers.logValue("saveAccountRecovery :", TAG, saveAccountResult)
                if (!saveAccountResult) {
                    AccountRecoveryOperator.getInstance().removeAccount()
                }
            }

            // Login history is written only for AccountInfoEx results with a non-zero login flag.
            // The area code gets a "+" prefix, or "" when it is absent.
            if (accountInfo is AccountInfoEx) {
                if (isVivoIdLogin != 0) {
                    val accountInfoEx: AccountInfoEx = accountInfo
                    val loginHistory: LoginHistory =
                        LoginHistory(
                            0,
                            System.currentTimeMillis(),
                            null,
                            isVivoIdLogin,
                            FunctionUtils.getBytesOrNull(accountInfoEx.getOpenid()),
                            FunctionUtils.getBytesOrNull(vivoId),
                            FunctionUtils.getBytesOrNull(accountInfoEx.getPhoneNum()),
                            FunctionUtils.getBytesOrNull(accountInfoEx.getEmail()),
                            null,
                            if (accountInfoEx.getAreaCode() != null) "+" + accountInfoEx.getAreaCode() else "",
                            FunctionUtils.getBytesOrNull(accountInfoEx.getName()),
                            null,
                            null
                        )
                    LoginHistoryDBImpl.insertLoginHistory(loginHistory)
                }
            }


            // Writing Settings.Secure needs a system-level permission. Any failure, including a
            // null mContext tripping !!, is caught inside this try and logged.
            try {
                Settings.Secure.putInt(mContext!!.contentResolver, "is_have_qstore", 1);
            } catch (e: Exception) {
                VLog.e(TAG, "put setting:", e);
            }

            AccountPreferencesHelper.putString(
                mContext,
                "openid",
                accountInfo.getOpenid()
            )

            // The PCS token is stored only when present. The main auth token is always set, and
            // the check above has already made sure it is non-empty.
            if (!TextUtils.isEmpty(accountInfo.getPcsToken())) {
                mAccountManager.setAuthToken(
                    account,
                    "PcsAuthToken",
                    accountInfo.getPcsToken()
                )
            }
            mAccountManager.setAuthToken(
                account,
                "BBKOnLineServiceAuthToken",
                accountInfo.getAuthtoken()
            )

            // On FBE devices the openid is also kept in FBE preferences, which is where the openId
            // getter looks while in FBE state.
            if (FbeUtils.isFbeDevice()) {
                FbeSpUtils.putUserDataString(
                        "openid",
                        accountInfo.getOpenid()
                    )
            }
            return true
        }
    }

    /**
     * Does nothing when no system account exists, so the authToken getter's write-back is skipped
     * in that case.
     */
    fun setAuthToken(authToken: String?) {
        val account = this.systemAccount
        if (account == null) {
            return
        }
        mAccountManager.setAuthToken(
            account,
            "BBKOnLineServiceAuthToken",
            authToken
        )
    }

    /**
     * With no-login support, the SHA-256 hex of passwordToHash is stored, and a null or empty
     * input is stored as is. Otherwise the raw password is stored. Each branch writes
     * validateToken through updateInfoInAccountManager, which also updates the cache, and sets the
     * account password. The recovery store is not updated.
     */
    fun savePassword(password: String?, passwordToHash: String?) {
        val account = this.systemAccount
        if (account == null) {
            return
        }
        if (FunctionUtils.isSupportNoLogin(BaseLib.getContext())) {
            var stringPwdHash: String? = passwordToHash
            // sha256 后存入 accountInfo，并同步到账户管理器
            if (!TextUtils.isEmpty(passwordToHash)) {
                stringPwdHash = SystemUtils2.sha256Hex(passwordToHash!!)
            }
            updateInfoInAccountManager(
                "validateToken",
                stringPwdHash
            )
            mAccountManager.setPassword(account, stringPwdHash)
        } else {
            updateInfoInAccountManager(
                "validateToken",
                password
            )
            mAccountManager.setPassword(account, password)
        }
    }

    /**
     * Uses the same single executor as updateAccountInfoAsync.
     */
    fun updateAccountInfoInBackground(key: String?, value: String?) {
        ThreadPools.getSingleExecutor().execute(object : SafeRunnable() {
            override fun safeRun() {
                updateAndNotifyAccountInfo(key, value)
            }
        })
    }

    /**
     * A null value is stored as "". A change is detected only against the cache, so a key that has
     * not been cached yet counts as changed. An openid differing from the one AccountManager holds
     * is refused: nothing is written and the cache is cleared. Example: stored openid "A", update
     * ("openid", "B"), no write. With no account the cache is cleared too. A broadcast is sent
     * only for changed keys that isUpdateKey accepts.
     */
    fun updateAndNotifyAccountInfo(key: String?, value: String?) {
        var value = value
        if (TextUtils.isEmpty(key)) {
            return
        }
        var changeKey = ""
        if (value == null) {
            value = ""
        }
        val isSame = TextUtils.equals(value, mAccountInfoCacheManager.getAccountInfo(key))
        if (!isSame && AccountInfoUpdateBroadCast.isUpdateKey(key)) {
            changeKey = key!!
        }

        val account = this.systemAccount
        if (account == null) {
            LogUtils.logByMode(TAG, "updateAndNotifyAccountInfo account is null")
            mAccountInfoCacheManager.clearAccountInfoCache()
        } else if (TextUtils.equals(
                key,
                "openid"
            ) && !TextUtils.equals(value, mAccountManager.getUserData(account, "openid"))
        ) {
            LogUtils.logByMode(TAG, "updata openid is different from native openid")
            mAccountInfoCacheManager.clearAccountInfoCache()
        } else {
            mAccountManager.setUserData(account, key, value)
            mAccountInfoCacheManager.putAccountInfo(key, value)
            AccountRecoveryOperator.getInstance().updateAccountInfo(key, value)
            if (!TextUtils.isEmpty(changeKey)) {
                AccountInfoUpdateBroadCast.notifyAccountInfoChange(changeKey)
            }
        }
    }

    /**
     * note:批量更新账号信息
     *
     * @param map
     */
    fun updateAccountInfos(map: HashMap<String, String>?) {
        if (map == null || map.isEmpty()) {
            return
        }
        val newMap: HashMap<String?, String?> = HashMap<String?, String?>()
        var value: String?
        var isSame = true
        val changeKeys: MutableList<String?> =
            ArrayList<String?>()
        for (key in map.keys) {
            value = map.get(key)
            if (value == null) {
                value = ""
            }
            isSame = TextUtils.equals(value, mAccountInfoCacheManager.getAccountInfo(key))
            if (!isSame && AccountInfoUpdateBroadCast.isUpdateKey(key)) {
                changeKeys.add(key)
            }
            newMap.put(key, value)
        }
        if (newMap.isEmpty() || newMap.isEmpty()) {
            return
        }
        LogUtils.logByMode(TAG, "------ begin update account ------")
        val account = this.systemAccount
        if (account == null) {
            LogUtils.logByMode(TAG, "updateAndNotifyAccountInfo account is null")
            mAccountInfoCacheManager.clearAccountInfoCache()
        } else if (newMap.containsKey("openid") && !TextUtils.equals(
                mAccountManager.getUserData(
                    account,
                    "openid"
                ), newMap.get("openid")
            )
        ) {
            LogUtils.logByMode(TAG, "updata openid is different from native openid")
            mAccountInfoCacheManager.clearAccountInfoCache()
        } else {
            for (key in newMap.keys) {
                value = newMap.get(key)
                mAccountManager.setUserData(account, key, value)
                mAccountInfoCacheManager.putAccountInfo(key, value)
                AccountRecoveryOperator.getInstance().updateAccountInfo(key, value)
            }
            if (CollectionUtils.isNotEmpty(changeKeys)) {
                AccountInfoUpdateBroadCast.notifyAccountInfoChange(TextUtils.join(",", changeKeys))
            }
            LogUtils.logByMode(TAG, "------ update account end ------")
        }
    }

    /**
     * checkAndUpdateAccountName2 calls this on the main handler, either after the rename callback
     * or straight away when no rename is needed.
     */
    interface OnRenameAccountListener {
        fun onRenamed()
    }
}
