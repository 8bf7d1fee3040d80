/*
 * Downloads a video avatar from a URL on an IO coroutine and reports the local file path, or a
 * failure, to a DownloadCallback on the main thread. Before each download, the app's "videoAvatar"
 * external files folder is deleted recursively; it is recreated only after a successful HTTP
 * response. The body is streamed into the File that FileUtils gives for the URL's last path
 * segment. On success, the URL is saved in user preferences under a fixed key. An empty URL
 * returns at once and the callback is never called.
 */
package com.evmerel.account.base.data

import android.net.Uri
import android.text.TextUtils
import com.evmerel.account.base.data.config.AccountPreferencesHelper
import com.evmerel.account.base.net.OkHttpManager
import com.evmerel.account.base.utils.FileUtils
import com.vivo.ic.BaseLib
import com.vivo.ic.VLog
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Request
import app.switchui.CommonUtils

object VideoAvatarManager {

    private const val TAG = "VideoAvatarManager"

    /**
     * Type name passed to getExternalFilesDir, naming the folder that is cleared before, and
     * created during, each download.
     */
    private const val VIDEO_FILE_TYPE = "videoAvatar"
    /**
     * Preferences key under which the URL of the last successful download is stored.
     */
    private const val VIDEO_AVATAR_CACHE_KEY = "account_video_avatar"

    @JvmStatic
    fun downloadVideoAvatar(videoUrl: String, callback: DownloadCallback) {
        VLog.i(TAG, "downloadVideoAvatarFile")

        // Logs and returns without calling the callback, so callers get no onFailure for an empty
        // URL.
        if (videoUrl.isEmpty()) {
            VLog.e(TAG, "downloadVideoAvatarFile, videoUrl is empty")
            return
        }

        // The last path segment becomes the file name, so a path ending in /v/a.mp4 gives a.mp4. A
        // null or empty segment makes dirReady false, and the download is reported as a failure.
        val fileName = Uri.parse(videoUrl).lastPathSegment
        VLog.d(TAG, "downloadVideoAvatarFile, fileName: $fileName")
        // Each call creates a new scope tied to no lifecycle, so two calls can run at the same
        // time.
        CoroutineScope(Dispatchers.IO).launch {
            // Clears the earlier download by deleting the folder; an exception here is only
            // logged, and the download still goes ahead.
            if (!TextUtils.isEmpty(VIDEO_FILE_TYPE) && FileUtils.isExternalStorageMounted()) {
                try {
                    val fileDir = BaseLib.getContext().getExternalFilesDir(VIDEO_FILE_TYPE)
                    if (fileDir != null && fileDir.exists()) {
                        FileUtils.deleteRecursively(fileDir)
                    }
                } catch (exception: Exception) {
                    VLog.e("FileUtils", "createFileDir", exception)
                }
            }
            val okHttpManager = OkHttpManager.getInstance()
            VLog.i("OkHttpManager", "downloadFile")
            val builder = Request.Builder()
            builder.url(videoUrl)
            val file: File? =
                try {
                    // execute blocks this IO thread until the response arrives, and response.use
                    // closes it on every return path.
                    val response = okHttpManager.client.newCall(builder.build()).execute()
                    response.use { response ->
                        val body = response.body
                        // A non-successful status or a missing body gives null, which is reported
                        // as a failure.
                        if (response.isSuccessful && body != null) {
                            val dirReady =
                                if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(VIDEO_FILE_TYPE) || !FileUtils.isExternalStorageMounted()) {
                                    false
                                } else {
                                    try {
                                        val fileDir =
                                            BaseLib.getContext().getExternalFilesDir(VIDEO_FILE_TYPE)
                                        fileDir != null && (fileDir.exists() || fileDir.mkdirs())
                                    } catch (exception: Exception) {
                                        VLog.e("FileUtils", "createFileDir", exception)
                                        false
                                    }
                                }

                            if (!dirReady) {
                                VLog.e("OkHttpManager", "createFileDirByType error")
                                return@use null
                            }
                            // FileUtils maps the file name to the target File; null means there is
                            // nowhere to write, which is reported as a failure.
                            val videoAvatarFile = FileUtils.getVideoAvatarFile(fileName)
                            if (videoAvatarFile == null) {
                                VLog.e("OkHttpManager", "getFileByType error")
                                return@use null
                            }
                            // Streams the body to disk in 4096-byte chunks until read returns -1,
                            // so the video is never held whole in memory; use closes both streams
                            // even when an exception is thrown.
                            val inputStream = body.source().inputStream()
                            inputStream.use { input ->
                                FileOutputStream(videoAvatarFile).use { fileOut ->
                                    val byteArray = ByteArray(4096)
                                    while (true) {
                                        val count = input.read(byteArray)
                                        if (count == -1) {
                                            break
                                        }
                                        fileOut.write(byteArray, 0, count)
                                    }
                                    fileOut.flush()
                                }
                            }
                            return@use videoAvatarFile
                        }
                        return@use null
                    }
                } catch (exception2: Exception) {
                    VLog.e("OkHttpManager", "downloadFile", exception2)
                    null
                }

            // Runs as a child of the IO coroutine, so the callback always runs on the main thread.
            launch(Dispatchers.Main) {
                file?.let { file ->
                    AccountPreferencesHelper.putUserString(VIDEO_AVATAR_CACHE_KEY, videoUrl)
                    CommonUtils.logByMode(TAG, "downloadVideoAvatarFile, success")
                    callback.onSuccess(file.path)
                } ?: run {
                    VLog.e(TAG, "downloadVideoAvatarFile, failed")
                    callback.onFailure()
                }
            }
        }
    }

    /**
     * Gets each result on the main thread: onSuccess with the written file's path, or onFailure.
     */
    interface DownloadCallback {
        fun onSuccess(localPath: String)
        fun onFailure()
    }
}
