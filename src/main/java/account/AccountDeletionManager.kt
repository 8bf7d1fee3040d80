/*
 * Deletes the signed-in account from the device in one static call, deleteAccount3, after clearing
 * its local traces one step at a time. It resets family-group avatar data and preferences and
 * starts a background bind-state query whose callback unbinds. It may clear fingerprint login
 * data, then cancels notifications and resets login flags, security-event preferences and the log
 * store. Only then does it call deleteAccount2. On success it records the logout time, posts a
 * delayed broadcast, queues a task and posts a LoginEvent. The caller's callback hears the result
 * either way. The class itself is a lazily created singleton.
 */
package account

import org.greenrobot.eventbus.EventBus

import account.fbe.FbeSpUtils
import account.identify.LoginEvent
import android.app.NotificationManager
import android.content.SharedPreferences
import app.account.broadcast.AccountRemovedBroadcastTask
import app.account.broadcast.LoginNotifyHelper
import com.alibaba.android.arouter.launcher.ARouter
import app.log.AppLog
import app.switchui.CommonUtils
import app.binding.BindingManager
import app.binding.SettingsBindingTask
import com.airbnb.lottie.KindTask
import com.evmerel.account.base.abs.IAccountLogoutInterface
import com.evmerel.account.base.abs.IFindPhoneNotifyInterface
import com.evmerel.account.base.data.BBKAccountManager
import com.evmerel.account.base.data.config.AccountPreferencesHelper
import com.evmerel.account.base.data.db.fingerprintlogin.FingerprintLoginOperator
import com.evmerel.account.base.data.db.loginHistory.LoginHistoryDBImpl
import com.evmerel.account.base.helper.AvatarPresenter
import com.evmerel.account.base.helper.FamilyGroupAvatarHelper
import com.evmerel.account.base.utils.BaseDiskCache
import com.evmerel.account.base.utils.FileUtils
import com.evmerel.account.base.utils.MainHandlerHolder
import com.evmerel.account.base.utils.ThreadPools
import com.evmerel.account.feature.home.presenter.PresenterTaskRunnable
import com.vivo.ic.BaseLib
import com.vivo.ic.VLog
import notification.AccountNotificationManager
import status.LoginStatus

class AccountDeletionManager {

    companion object {

        /**
         * Volatile, so a value assigned under the lock inside getInstance is seen by threads that
         * read it without taking the lock.
         */
        @JvmField
        @Volatile
        var instance: AccountDeletionManager? = null

        @JvmStatic
        fun getInstance(): AccountDeletionManager {
            // The first check skips the lock once the singleton exists; the second one inside the
            // lock stops two threads that both saw null from each building an instance.
            if (instance == null) {
                synchronized(AccountDeletionManager::class.java) {
                    if (instance == null) {
                        instance = AccountDeletionManager()
                    }
                }
            }
            return instance!!
        }

        /**
         * pkgName is handed on as the LoginEvent's from field, keepFingerprintInfo true leaves the
         * fingerprint login record in place, and resultCallback, if not null, receives
         * deleteAccount2's result.
         */
        @JvmStatic
        fun deleteAccount3(pkgName: String?, keepFingerprintInfo: Boolean, resultCallback: IAccountLogoutInterface.ResultCallback?) {
            VLog.i("VivoAccountManager", "-----------deleteAccount()-------------")
            AvatarPresenter(BaseLib.getContext()).clearSettings2()
            val context = BaseLib.getContext()
            // 清理家庭组头像
            BaseDiskCache(FamilyGroupAvatarHelper.getFamilyGroupDirPath(context))
            CommonUtils.logByMode("FamilyGroupAvatarHelper", "clearSpAndFamilyAvatar")
            // The family group count and the account role both go back to 0.
            AccountPreferencesHelper.putUserInt(0, "familyGroupNum")
            AccountPreferencesHelper.putUserInt(0, "accountRole")
            // 清理账号比家庭组头像
            AccountPreferencesHelper.putUserString("key_family_group_avatar", "")
            val avatarFamilyFilePath = FamilyGroupAvatarHelper.getFamilyGroupDirPath(context)
            CommonUtils.logByMode("FamilyGroupAvatarHelper", "avatarFamilyFilePath = $avatarFamilyFilePath")
            FileUtils.deleteDirectory(avatarFamilyFilePath)

            // The openid is read before deleteAccount2 runs, and this same value is used by the
            // bind tasks and by every step after a successful deletion.
            val openid = BBKAccountManager.getInstance().getUserData("openid")
            BindingManager.getInstance()
            val queryContext = BaseLib.getContext()
            // Only a true result from the bind-state query starts the unbind, which runs on
            // another pooled thread.
            val boolCallback = object : BindingManager.Callback2 {
                override fun onResult(result: Boolean) {
                    if (result) {
                        BindingManager.getInstance()
                        val unbindContext = BaseLib.getContext()
                        // do unbind
                        CommonUtils.logByMode("SettingsSecretWrapper", "------ do unbind begin ------")
                        ThreadPools.getCachedExecutor().execute(PresenterTaskRunnable(openid, unbindContext))
                    }
                }
            }
            // 查询绑定状态，已绑定时再解绑
            CommonUtils.logByMode("SettingsSecretWrapper", "------ query state begin ------")
            // The query runs on a pooled thread, so this method goes on without waiting; the query
            // and any unbind may finish after the account is already deleted.
            ThreadPools.getCachedExecutor().execute(SettingsBindingTask(openid, boolCallback, queryContext))

            if (!keepFingerprintInfo) {
                // 未勾选指纹登录保留时清除指纹登录信息
                val fingerprintLoginOperator = FingerprintLoginOperator(BaseLib.getContext())
                // The openid is read again here, still before the deletion, for the fingerprint
                // record of the current account.
                val currentOpenid = BBKAccountManager.getInstance().getUserData("openid")
                VLog.i("FingerprintOperator", "---------deleteFingerprintInfoBean()------------")
                fingerprintLoginOperator.deleteFingerprintInfo(currentOpenid, null)
            }
            AccountPreferencesHelper.putUserInt(0, "isNicknameBubbleShown")

            AccountNotificationManager.getInstance()
            // "notification" is the name of the system notification service.
            val notificationManager = BaseLib.getContext().getSystemService("notification") as NotificationManager
            notificationManager.cancel(10002)
            notificationManager.cancel(10001)
            notificationManager.cancel(10003)
            notificationManager.cancel(10004)
            notificationManager.cancel(10005)
            // cancelAll also removes any other notification this app still shows, beyond the five
            // ids cancelled above.
            notificationManager.cancelAll()
            // 要更新指纹信息
            AccountPreferencesHelper.putString(BaseLib.getContext(), "cur_account_fingerprint_info", "")
            // The login flag and the login status are cleared before the account store deletion is
            // tried, so they stay cleared even if it fails.
            AccountPreferencesHelper.putBoolean(BaseLib.getContext(), "isLogin", false)
            LoginStatus.setStatus(0)
            FbeSpUtils.getInstance()
            // clear plus apply empties the security-event preference file; apply writes the change
            // to disk in the background.
            val editor: SharedPreferences.Editor = FbeSpUtils.getPrefs("sp_security_event_auth").edit()
            editor.clear()
            editor.apply()
            AppLog.clearMmkv()
            // mBroadcastSent = false 标识登出广播未发送
            LoginNotifyHelper.mBroadcastSent = false
            // Every step below the check depends on this result; the steps above it ran no matter
            // how it turns out.
            val isSuccess = BBKAccountManager.getInstance().deleteAccount2()
            VLog.i("VivoAccountManager", "deleteAccount result : $isSuccess")
            if (isSuccess) {
                // 添加设备记录登出时间
                LoginHistoryDBImpl.refreshLastLogoutTime(openid)
                VLog.i("LoginNotifyHelper", "-------sendBroadcastForDeleteAccount() enter-------, openid: $openid")
                // 发送登出广播
                val accountRemovedBroadcastTask = AccountRemovedBroadcastTask(openid)
                // The removal broadcast runs on the main thread at least 200 ms later.
                MainHandlerHolder.getMainHandler().postDelayed(accountRemovedBroadcastTask, 200)
                ThreadPools.getCachedExecutor().execute(KindTask(5, openid))
                // The LoginEvent carries state 1 and an empty account name.
                EventBus.getDefault().post(LoginEvent(1, "", pkgName))
                ARouter.getInstance()
                (ARouter.getInstance().navigation(IFindPhoneNotifyInterface::class.java) as IFindPhoneNotifyInterface?)?.showFindPhoneNotify()
            }
            // The callback runs on the calling thread and hears false too, after the cleanup above
            // has already happened.
            resultCallback?.onResult(isSuccess)
        }
    }

    init {
        BaseLib.getContext()
        BBKAccountManager.getInstance()
    }
}
