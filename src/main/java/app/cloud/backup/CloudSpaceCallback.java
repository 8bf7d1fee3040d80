/*
 * Turns a cloud storage space response into a string result. In formatted mode it reports the used
 * size as readable text. Otherwise a full space reports Long.MAX_VALUE, low free space reports
 * Long.MIN_VALUE, and anything else reports the formatted used size, each as a string. A null
 * response, an error or an unreadable body reports null.
 */
package app.cloud.backup;

import androidx.appcompat.widget.RequestTextHelpers;

import com.evmerel.cloud.coresdk.interf.Callback;
import com.evmerel.cloud.coresdk.storage.CloudStorageSpace;
import com.evmerel.cloud.coresdk.util.SpaceFormatUtil;
import com.vivo.ic.VLog;

import org.json.JSONObject;

public final class CloudSpaceCallback implements Callback {
    public final CloudBackupManager manager;
    public final CloudBackupManager.ResultCallback callback;
    /**
     * True asks only for the used size; false runs the free-space check.
     */
    public final boolean useFormattedSize;

    public CloudSpaceCallback(CloudBackupManager cloudBackupManager, CloudBackupManager.ResultCallback resultCallback, boolean useFormattedSize) {
        this.manager = cloudBackupManager;
        this.callback = resultCallback;
        this.useFormattedSize = useFormattedSize;
    }

    @Override
    public void onSuccess(Object o) {
        CloudStorageSpace cloudStorageSpace = (CloudStorageSpace) o;
        CloudBackupManager.ResultCallback resultCallback = this.callback;
        if (cloudStorageSpace == null) {
            resultCallback.onResult(null);
        } else {
            if (this.useFormattedSize) {
                resultCallback.onResult(SpaceFormatUtil.formatFileSize(cloudStorageSpace.getUseSize()));
            } else {
                if (!cloudStorageSpace.isSpaceFull()) {
                    String str = null;
                    try {
                        JSONObject response = new JSONObject(cloudStorageSpace.getData());
                        // Only code 0 is accepted; any other code, or a missing one, leaves str
                        // null.
                        if (response.optInt("code", -1) == 0) {
                            // data is read as a string and then parsed again as an object.
                            JSONObject data = new JSONObject(response.optString("data"));
                            long usedSize = data.optLong("usedSize");
                            // A missing totalSize counts as 0, which gives negative free space and
                            // the low-space result. For example, a total of 1,000,000,000 with
                            // 600,000,000 used leaves 400,000,000, under the 524,288,000 limit.
                            long freeSize = data.optLong("totalSize") - usedSize;
                            // Less than 500 MB left is reported as Long.MIN_VALUE
                            str = freeSize < 524288000L ? String.valueOf(Long.MIN_VALUE) : SpaceFormatUtil.formatFileSize(usedSize);
                        }
                    } catch (Exception e) {
                        VLog.e("VivoCloudManager", "checkSurplusSize error");
                    }
                    resultCallback.onResult(str);
                    return;
                }
                // A full space returns Long.MAX_VALUE without reading the response body.
                resultCallback.onResult(String.valueOf(Long.MAX_VALUE));
            }
        }
    }

    @Override
    public void onError(int code, String message) {
        RequestTextHelpers.logErrorCode("getCloudSpace error ", ", ", message, code, "VivoCloudManager");
        callback.onResult(null);
    }
}
