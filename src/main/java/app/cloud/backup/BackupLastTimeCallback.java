/*
 * Response handler for a backup history query. When the manager reports backup enabled, it parses
 * the JSON's deviceList, finds the entry whose emmcid matches this device's identifier, and hands
 * its formatted lastSyncTime to the presenter. With no match, backup disabled, a parse failure or
 * an error response, the presenter gets nothing; failures are only logged.
 */
package app.cloud.backup;

import androidx.lifecycle.LoginStateHelpers;

import com.evmerel.account.feature.device.presenter.ActionCallback;
import com.evmerel.cloud.coresdk.controller.CloudCoreController;
import com.evmerel.cloud.coresdk.interf.Callback;
import com.vivo.ic.VLog;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BackupLastTimeCallback implements Callback {
    public final CloudBackupManager manager;
    public final ActionCallback presenter;

    public BackupLastTimeCallback(CloudBackupManager manager, ActionCallback presenter) {
        this.manager = manager;
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object o) {
        String json = (String) o;
        if (manager.backupEnabled) {
            try {
                // deviceList is read as a string and then parsed again as an array.
                JSONArray devices = new JSONArray(new JSONObject(json).getString("deviceList"));
                for (int i = 0; i < devices.length(); i++) {
                    JSONObject device = (JSONObject) devices.get(i);
                    String emmcid = device.getString("emmcid");
                    // The identifier and its emmcid are null-checked for each device; a null at
                    // either level means no device can match.
                    if (CloudCoreController.getInstance().getIdentifier() != null) {
                        if (CloudCoreController.getInstance().getIdentifier().getEmmcid() != null) {
                            if (CloudCoreController.getInstance().getIdentifier().getEmmcid().equals(emmcid)) {
                                presenter.onResult(LoginStateHelpers.formatTime(device.getLong("lastSyncTime")));
                                // Stops at the first matching device.
                                return;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logError("getCloudBackupLastTime:", "VivoCloudManager", e);
            }
        }
    }

    @Override
    public void onError(int code, String message) {
        VLog.e("VivoCloudManager", "get backup lastTime with error,errorCode:" + code);
    }
}
