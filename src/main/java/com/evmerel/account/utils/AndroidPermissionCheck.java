/*
 * Checks four runtime permissions for an Activity. It requests the missing ones or, when a
 * rationale is due for any of them, shows a non-cancelable dialog listing the reasons instead.
 * checkPermission stores the Activity in mContext, which addPermission and the dialog callbacks
 * cast back to Activity. The static result check fills gaps with granted, so only permissions
 * reported as denied make it fail.
 */
package com.evmerel.account.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.evmerel.account.R;
import com.evmerel.account.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AndroidPermissionCheck {
	private Context mContext;
	public static final int REQUEST_CODE_ASK_PERMISSIONS = 0;
	public static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 1;

	public void checkPermission(Activity activity) {
		mContext = activity;
		List<String> permissionNeedShow = new ArrayList<String>();
		List<String> permissionNeedAsk = new ArrayList<String>();

		// Each missing permission is added to permissionNeedAsk; its tip goes into
		// permissionNeedShow only when a rationale should be shown.
		if (!addPermission(permissionNeedAsk, android.Manifest.permission.READ_PHONE_STATE)) {
			permissionNeedShow.add(mContext.getString(R.string.permission_phone_tips));
		}
		if (!addPermission(permissionNeedAsk, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			permissionNeedShow.add(mContext.getString(R.string.permission_storage_tips));
		}
		if (!addPermission(permissionNeedAsk, android.Manifest.permission.WRITE_CONTACTS)) {
			permissionNeedShow.add(mContext.getString(R.string.permission_contacts_tips));
		}
		if (!addPermission(permissionNeedAsk, android.Manifest.permission.SEND_SMS)) {
			permissionNeedShow.add(mContext.getString(R.string.permission_sms_tips));
		}

		// Nothing happens when all four permissions are already granted.
		if (permissionNeedAsk.size() > 0) {
			//需要动态提示用户权限说明的权限
			if (permissionNeedShow.size() > 0) {
				// Tips are joined with commas and no trailing comma, so two tips give tipA,tipB
				// inside the permission_tips format.
				String permissions = "";
				for (int i = 0; i < permissionNeedShow.size(); i++) {
					permissions += permissionNeedShow.get(i);
					if (i != (permissionNeedShow.size() - 1)) {
						permissions += ",";
					}
				}
				String message = String.format(mContext.getString(R.string.permission_tips), permissions);

                CustomDialog.CustomDialogBuilder mDialog = new CustomDialog.CustomDialogBuilder(mContext);
                mDialog.setTitle(R.string.cue);
                mDialog.setMessage(message);
                // Both buttons finish the Activity, and this branch never calls
                // requestPermissions, so any grant has to happen on the settings screen.
                mDialog.setPositiveButton(R.string.permission_set, new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int i) {
                        mContext.startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri
                                .parse("package:" + mContext.getPackageName())));// 系统设置里对应应用程序的权限设置界面
                        ((Activity) mContext).finish();
                    }
                });
                mDialog.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int i) {
                        ((Activity) mContext).finish();
                        dialog.dismiss();
                    }
                });
                CustomDialog customDialog = mDialog.create();
                // Back presses cannot close the dialog, so the user must pick one of the two
                // buttons, each of which finishes the Activity.
                customDialog.setCancelable(false);
                customDialog.show();
			} else {
				// All missing permissions are requested in one call under
				// REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS.
				ActivityCompat.requestPermissions((Activity) mContext, permissionNeedAsk.toArray(new String[permissionNeedAsk.size()]),
						REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
			}
		}
	}

	private boolean addPermission(List<String> permissions, String permission) {
		// Returns true when the permission is granted or denied without a rationale; it returns
		// false only for a denial with a rationale, which sends the tip into the dialog.
		if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
			// Check for Rationale Option
			permissions.add(permission);
			if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, permission)) {
				return false;
			}
		}

		return true;
	}

	public static boolean isMultiplepermissionsGranted(String[] permissions, int[] requestCode) {
		// All four start as granted, so a permission absent from the arrays counts as granted.
		// Results holding only a denied SEND_SMS give false, and results holding only a granted
		// READ_PHONE_STATE give true.
		Map<String, Integer> perms = new HashMap<String, Integer>();
		perms.put(android.Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
		perms.put(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
        perms.put(android.Manifest.permission.WRITE_CONTACTS, PackageManager.PERMISSION_GRANTED);
		perms.put(android.Manifest.permission.SEND_SMS, PackageManager.PERMISSION_GRANTED);
		// requestCode must be at least as long as permissions, or the loop throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < permissions.length; i++) {
			perms.put(permissions[i], requestCode[i]);
			Log.i("AndroidPermissionCheck","requestCode" + permissions +requestCode);
		}
		if (perms.get(android.Manifest.permission.READ_PHONE_STATE) != null
				&& perms.get(android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
				&& perms.get(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != null
				&& perms.get(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
				&& perms.get(android.Manifest.permission.WRITE_CONTACTS) != null
				&& perms.get(android.Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED
				&& perms.get(android.Manifest.permission.SEND_SMS) != null
				&& perms.get(android.Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED) {
			return true;
		}

		return false;
	}

	public boolean ispermissionsGranted(int[] requestCode) {
		// Only the first entry is checked; an empty array throws ArrayIndexOutOfBoundsException.
		if (requestCode[0] == PackageManager.PERMISSION_GRANTED) {
			return true;
		} else {
			return false;
		}
	}
}
