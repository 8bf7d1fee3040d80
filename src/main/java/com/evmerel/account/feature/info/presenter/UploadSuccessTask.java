/*
 * Runs 100 ms after a successful upload, as posted by AvatarUploadCallback. It shows a success
 * toast and, for uploadType 1111 only, finishes the task's activity with RESULT_OK. On every run
 * it stores true under the dynamic-avatar preference key.
 */
package com.evmerel.account.feature.info.presenter;

import android.app.Activity;
import android.widget.Toast;

import com.evmerel.account.R;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.vivo.ic.BaseLib;

public final class UploadSuccessTask implements Runnable {
    public final AvatarUploadCallback callback;

    public UploadSuccessTask(AvatarUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Toast.makeText(BaseLib.getContext(), R.string.upload_info_success, Toast.LENGTH_SHORT).show();
        if(callback.task.uploadType == 1111){
            // The reference, its target and the finishing state are checked because the activity
            // may be gone or closing by the time this runs.
            if(callback.task.activityRef != null && callback.task.activityRef.get() != null && !callback.task.activityRef.get().isFinishing()){
                callback.task.activityRef.get().setResult(Activity.RESULT_OK);
                callback.task.activityRef.get().finish();
            }
        }
        AccountPreferencesHelper.putBoolean(BaseLib.getContext(),"DYNAMIC_AVATAR_FIRST_SET_TIME_KEY",true);
    }
}
