/*
 * Exposes background account login and logout to other apps through ContentProvider.call, while
 * query, getType, insert, update and delete do nothing. Each call blocks the incoming thread in
 * runBlocking and looks up the matching service through ARouter. It then starts the operation with
 * the caller's package name and suspends until the service's callback reports a state. The result
 * is a Bundle holding that integer under "state". It is null when the method name is unknown, the
 * service is missing or starting the operation throws.
 */
package com.evmerel.account.function.demodevice.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import com.evmerel.account.base.abs.IAccountLogoutInterface
import com.evmerel.account.base.login.IAccountLoginInterface
import com.vivo.ic.VLog
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import com.alibaba.android.arouter.launcher.ARouter

class AccountDemoDeviceProvider : ContentProvider() {
    companion object {
        private const val TAG = "AccountDemoDeviceProvider"
    }

    /**
     * Nothing is set up here; the services are looked up on each call, so a successful load needs
     * no state.
     */
    override fun onCreate(): Boolean {
        return true
    }

    /**
     * runBlocking holds the incoming thread until the callback fires or an exception is caught, so
     * the caller waits as long as the service takes.
     */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        return runBlocking {
            when (method) {
                "account_login_background" -> {
                    // 后台接口 - 登录账号
                    val account = extras?.getString("account")
                    val password = extras?.getString("password")
                    // Read here, before switching dispatchers, because the calling package is tied
                    // to the thread handling the incoming call.
                    val packageName = callingPackage
                    withContext(Dispatchers.Default) {
                        val loginService = ARouter.getInstance()
                            .navigation(IAccountLoginInterface::class.java)
                        if (loginService == null) {
                            VLog.e(TAG, "Login service not found")
                            return@withContext null
                        }
                        try {
                            // Suspends until onResult resumes it; an exception thrown while
                            // starting loginInBackground is caught below and becomes a null
                            // result.
                            return@withContext suspendCancellableCoroutine<Bundle> { scope ->
                                loginService.loginInBackground(
                                    account,
                                    password,
                                    packageName,
                                    object : IAccountLoginInterface.ResultCallback {
                                        override fun onResult(state: Int) {
                                            // After the first resume the continuation is no longer
                                            // active, so only the first reported state is returned
                                            // and later callbacks are dropped instead of resuming
                                            // twice.
                                            scope.takeIf { it.isActive }?.resume(
                                                Bundle().apply {
                                                    putInt("state", state)
                                                }
                                            )
                                        }
                                    })
                            }
                        } catch (e: Exception) {
                            VLog.e(TAG, "doBackgroundLogin error: ", e)
                        }
                        // Reached only after the catch, since a successful resume returns from
                        // withContext earlier.
                        null
                    }
                }

                "account_logout_background" -> {
                    // 后台接口 - 注销账号
                    val packageName = callingPackage
                    // Follows the same steps as login but resolves the service on the IO
                    // dispatcher; only the first onProgress state becomes the result, even if the
                    // service reports several steps.
                    withContext(Dispatchers.IO) {
                        val logoutService =
                            ARouter.getInstance()
                                .navigation(IAccountLogoutInterface::class.java)
                        if (logoutService == null) {
                            VLog.e(TAG, "Logout service not found")
                            return@withContext null
                        }
                        try {
                            return@withContext suspendCancellableCoroutine<Bundle> { scope ->
                                logoutService.backgroundLogout(
                                    packageName,
                                    object : IAccountLogoutInterface.ProgressCallback {
                                        override fun onProgress(state: Int) {
                                            scope.takeIf { it.isActive }?.resume(
                                                Bundle().apply {
                                                    putInt("state", state)
                                                }
                                            )
                                        }
                                    })
                            }
                        } catch (e: Exception) {
                            VLog.e(TAG, "doBackgroundLogout error: ", e)
                        }
                        // Reached only when starting backgroundLogout threw, because a resumed
                        // continuation returns earlier.
                        null
                    }

                }

                else -> null
            }
        }
    }

    override fun query(
        uri: Uri,
        projection: Array<out String?>?,
        selection: String?,
        selectionArgs: Array<out String?>?,
        sortOrder: String?
    ): Cursor? {
        // Table access is not offered; callers get results only through call().
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String?>?): Int {
        return 0
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String?>?
    ): Int {
        return 0
    }
}
