/*
 * Turns the cloud backup manager's switch-status callback into a coroutine result: onResult
 * resumes the suspended caller with the status, and the shared readyFlag keeps that to a single
 * resume.
 */
package com.evmerel.account.feature.server.command.presenter

import app.cloud.backup.CloudBackupManager
import com.vivo.ic.VLog
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class CloudStateCallback<T>(
    val readyFlag: AtomicBoolean,
    val continuation: CancellableContinuation<Int?> // 使用协程的挂起机制
) : CloudBackupManager.ResultCallback<Int?> {

    override fun onResult(result: Int?) {
        // 确保回调只被执行一次，防止多次 resume 导致的崩溃
        if (readyFlag.compareAndSet(false, true)) {
            try {
                // 转换类型
                val stateValue = result as? Int
                // 唤醒挂起，恢复协程执行，并传递结果
                if (continuation.isActive) {
                    continuation.resume(stateValue)
                }
            } catch (ex: Exception) {
                VLog.e("QueryScheduleInfoPresenter", "getCloudState resume error", ex)
            }
        }
    }
}
