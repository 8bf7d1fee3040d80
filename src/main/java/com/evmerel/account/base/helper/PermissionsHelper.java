package com.evmerel.account.base.helper;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;

import com.evmerel.account.R;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;

/**
 * Runtime permissions of the account screens: checks what is granted, requests what is missing
 * and guides the user to the app settings when the system no longer asks. The screen hands the
 * results back through onRequestPermissionsResult (see PermissionCheckActivity).
 */
public final class PermissionsHelper {

    private static final String TAG = "PermissionsHelper";

    public static final String[] basicPermissions = {Manifest.permission.READ_PHONE_STATE};

    public static final String[] contactsStoragePermissions = {Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static final String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    public static final String[] locationPermissions = LOCATION_PERMISSIONS;

    public static final String[] CALENDAR_PERMISSIONS = {Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR};

    public static final String[] SCHEDULE_PERMISSIONS = CALENDAR_PERMISSIONS;

    public static final String[] bluetoothPermissions = {Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT};

    /** Name resource of each permission, shown when it was denied. */
    public static final HashMap<String, Integer> permissionNames = new HashMap<>();

    static {
        permissionNames.put(Manifest.permission.READ_CONTACTS, R.string.permission_contacts_tips);
        permissionNames.put(Manifest.permission.READ_PHONE_STATE, R.string.permission_phone_tips);
        permissionNames.put(Manifest.permission.READ_SMS, R.string.permission_sms_tips);
        permissionNames.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.permission_storage_tips);
    }

    public Activity activity;

    public DismissCallback callback;

    public ResultCallback resultCallback;

    public ConfirmCallback confirmCallback;

    /** Run when the user comes to the app settings from a permission dialog; may be null. */
    public Runnable settingsListener;

    public boolean guideDisabled;

    public boolean requesting;

    public long requestTime;

    /** Whether this app holds the permission. */
    public static boolean isPermissionGranted(String permission) {
        return BaseLib.getContext().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Whether this app holds the permission. */
    public static boolean hasPermission(String permission) {
        return isPermissionGranted(permission);
    }

    /** The permissions of the list that are not granted, or null when all are. */
    public static ArrayList<String> findUngrantedPermissions(String[] permissions) {
        ArrayList<String> ungranted = new ArrayList<>();
        if (permissions != null) {
            for (String permission : permissions) {
                if (!isPermissionGranted(permission)) {
                    ungranted.add(permission);
                }
            }
        }
        return ungranted.isEmpty() ? null : ungranted;
    }

    /** The permissions of the list that are not granted (an empty list when all are). */
    public static ArrayList<String> getDeniedPermissions(String[] permissions) {
        ArrayList<String> denied = findUngrantedPermissions(permissions);
        return denied == null ? new ArrayList<String>() : denied;
    }

    /** Opens the settings page of this app; the listener, if any, runs once the page is started. */
    public static void openAppSettings(Activity activity, Runnable listener) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivity(intent);
            if (listener != null) {
                listener.run();
            }
        } catch (Exception e) {
            VLog.e(TAG, "openAppSettings", e);
        }
    }

    /**
     * Tells the user that reading SMS needs the permission and offers the app settings; the
     * callback, if any, hears when the user declines.
     */
    public static void showNoMessagePermissionDialog(Activity activity, final ConfirmCallback callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Activity host = activity;
        new AlertDialog.Builder(activity)
                .setMessage(R.string.permission_sms_tips)
                .setPositiveButton(R.string.permission_set, (dialog, which) -> openAppSettings(host, null))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    if (callback != null) {
                        callback.onConfirm();
                    }
                })
                .show();
    }

    /** Requests the missing permissions of the list (request code 10); runs onAllGranted when none is missing. */
    public void requestPermissionsWithCallback(ArrayList<String> permissions, Runnable onAllGranted) {
        if (permissions == null || permissions.isEmpty()) {
            if (onAllGranted != null) {
                onAllGranted.run();
            }
            return;
        }
        startRequest(permissions.toArray(new String[0]), 10);
    }

    /** Requests the permissions under the given code; the result goes to the callback. */
    public void requestPermissions(String[] permissions, int requestCode, ResultCallback callback) {
        resultCallback = callback;
        if (findUngrantedPermissions(permissions) == null) {
            if (callback != null) {
                callback.onResult3(true);
            }
            return;
        }
        startRequest(permissions, requestCode);
    }

    /** Requests the permissions under the given code; the result goes to the callback. */
    public void requestPermissions(Collection<String> permissions, int requestCode, ResultCallback callback) {
        requestPermissions(permissions.toArray(new String[0]), requestCode, callback);
    }

    /** Requests the phone state permission for the screen; the result goes to the callback. */
    public void requestPermissions(Activity activity, ResultCallback callback) {
        this.activity = activity;
        requestSinglePermission(Manifest.permission.READ_PHONE_STATE, 13, callback, null);
    }

    /**
     * Requests one permission under the given code; the result goes to the callback, and the
     * confirm callback hears when the user declines the settings guide.
     */
    public void requestSinglePermission(String permission, int requestCode, ResultCallback callback,
                                        ConfirmCallback confirm) {
        resultCallback = callback;
        confirmCallback = confirm;
        if (isPermissionGranted(permission)) {
            if (callback != null) {
                callback.onResult3(true);
            }
            return;
        }
        startRequest(new String[]{permission}, requestCode);
    }

    private void startRequest(String[] permissions, int requestCode) {
        if (activity == null) {
            VLog.e(TAG, "no activity to request permissions");
            return;
        }
        requesting = true;
        requestTime = SystemClock.elapsedRealtime();
        activity.requestPermissions(permissions, requestCode);
    }

    /**
     * Shows why the denied permissions are needed; the settings button opens the app settings
     * (and runs settingsListener), closing the dialog tells the dismiss callback.
     */
    public void showPermissionDialog(String message, boolean noSettingsListener, LinkedHashSet<String> deniedNames) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        VLog.i(TAG, "denied: " + deniedNames + ", settings listener: " + !noSettingsListener);
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.permission_set, (dialog, which) -> openAppSettings(activity, settingsListener))
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(dialog -> {
                    if (callback != null) {
                        callback.onCancel2();
                    }
                })
                .show();
    }

    /** Guides the user to the app settings for a permission the system no longer asks for. */
    public void showSettingsGuide(String permission) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Integer nameRes = permissionNames.get(permission);
        Context context = activity;
        String message = nameRes != null ? context.getString(nameRes) : context.getString(R.string.request_permission);
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.permission_set, (dialog, which) -> openAppSettings(activity, settingsListener))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    if (confirmCallback != null) {
                        confirmCallback.onConfirm();
                    }
                })
                .show();
    }

    /** Records the answer to the SMS permission request ("1" granted, "2" denied). */
    public void reportResult(String result) {
        VLog.i(TAG, "sms permission result: " + result);
        requesting = false;
    }

    /** Hears the result of a permission request. */
    public interface ResultCallback {
        void onResult3(boolean granted);
    }

    /** Hears that the user declined a permission dialog. */
    public interface ConfirmCallback {
        void onConfirm();
    }

    /** Hears that the permission dialog was closed, or that every permission was granted. */
    public interface DismissCallback {
        void onCancel2();
    }

    /** Hears the result of the phone permission request. */
    public interface PhoneCallback {
        void onPermissionResult(boolean granted);
    }
}
