/*
 * Turns the network events of one avatar upload into status reports on the UploadTask's callback:
 * code "2" with a percentage while sending, "3" with 100 on success, and "4" with an error code on
 * failure. A network failure or a success clears the presenter's uploadCall. A success also posts
 * an UploadSuccessTask on TaskRunner's handler after 100 ms. A network failure shows a generic
 * error toast, while a non-zero server code shows the server's own message.
 */
package com.evmerel.account.feature.info.presenter;

import android.widget.Toast;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.feature.info.bean.PersonImage;
import com.evmerel.account.base.net.ResultCallback;
import com.vivo.ic.BaseLib;

import app.switchui.CommonUtils;
import avatar.concurrent.TaskRunner;

import okhttp3.Response;

public final class AvatarUploadCallback implements ResultCallback<DataRsp<PersonImage>> {
    public final AvatarUploadPresenter.UploadTask task;

    public AvatarUploadCallback(AvatarUploadPresenter.UploadTask task) {
        this.task = task;
    }

    @Override
    public void onFailure2(int errCode, String errorMsg) {
        // Cleared first so the presenter no longer holds a finished call.
        task.presenter.uploadCall = null;
        task.callback.report("4", 0, errCode, errorMsg);
        Toast.makeText(BaseLib.getContext(), R.string.net_error_abnormal_tip, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onProgress(long current, long total) {
        // Maps the upload percentage into the range from maxRetry to 95, leaving the rest for the
        // success report of 100. The inner int cast drops the fraction of the percentage. For
        // example, with maxRetry 5 and 50 of 100 bytes sent, 50 / 100 = 0.5, 0.5 * 90 = 45, and
        // the report is 5 + 45 = 50.
        task.callback.report("2", task.maxRetry + (int) ((int) (current * 100f / total) / 100f * (95 - task.maxRetry)), 0, "");
    }

    @Override
    public void onSuccess(Response result, String jsonResult, DataRsp<PersonImage> object) {
        final DataRsp responseBean = (DataRsp) object;
            CommonUtils.logByMode("AvatarUploadProxyImpl", "onProgress onUploadEnd");
            // A code of 0 is the only success case; any other code reports "4" with that code.
            if (responseBean.getCode() == 0) {
                task.callback.report("3", 100, 0, "");
                task.presenter.uploadCall = null;
                Runnable runnable = new UploadSuccessTask(this);
                // The follow-up work (toast, finishing the activity, saving the preference) runs
                // 100 ms later as UploadSuccessTask, which reads this callback's task.
                TaskRunner.handler.postDelayed(runnable, 100L);
            } else {
                task.callback.report("4", 0, responseBean.getCode(), "");
                Toast.makeText(BaseLib.getContext(), responseBean.getMsg(), Toast.LENGTH_SHORT).show();
            }
    }
}
