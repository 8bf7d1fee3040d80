/*
 * Hands the face-verification screen's result back to a suspended coroutine. It unregisters the
 * launcher held in the shared reference, then resumes with either the returned JSON string or a
 * fallback FaceVerifyResult. The reference must be filled before any result arrives.
 */
package com.evmerel.account.function.faceverify

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import com.evmerel.account.base.data.config.ByteArrayUtilsKt.logPrefixedInt
import com.evmerel.account.function.faceverify.bean.FaceVerifyResult
import kotlin.Lazy
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation

/**
 * 人脸验证页面返回结果回调
 */
internal class FaceVerifyLauncherCallback<O>(
    private val faceEntranceLauncher: Ref.ObjectRef<ActivityResultLauncher<Intent>>,
    private val continuation: CancellableContinuation<Any?>,
    private val faceVerifyResult: Lazy<FaceVerifyResult>,
) : ActivityResultCallback<O> {
    override fun onActivityResult(result: O) {
        // This cast assumes O is ActivityResult; any other type throws ClassCastException.
        val activityResult = result as ActivityResult
        logPrefixedInt(activityResult.resultCode, "result code is ", "FaceVerifyManager")
        val launcher = faceEntranceLauncher.element
            ?: throw UninitializedPropertyAccessException(
                "lateinit property faceEntranceLauncher has not been initialized"
            )
        // Unregistering comes before resuming, so each launcher serves one result.
        launcher.unregister()
        if (Activity.RESULT_OK == activityResult.resultCode) {
            // On RESULT_OK, missing data or a missing "faceParams" extra resumes the coroutine
            // with null.
            val jsonResult = activityResult.data?.getStringExtra("faceParams")
            continuation.resume(value = jsonResult)
        } else {
            // The lazy fallback is only computed on this path.
            continuation.resume(value = faceVerifyResult.value)
        }
    }
}
