/*
 * Holds one device compatibility result as three int fields (support, code and data), plus an
 * optional permission list and a free-form extra object, and turns them into JSON text. The static
 * constants name the expected values. The setters do not check their input, so any int is stored
 * and written as given.
 */
package com.evmerel.account.function.easytransfer.entity;

import com.vivo.ic.VLog;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于描述设备兼容性结果
 *
 */
public class CompatResult implements Serializable {
	/**
	 * support starts as SUPPORT_ENABLED, while code and data start at 0 (CODE_DEFAULT,
	 * DATA_EMPTY). The shift constants come to -2, -1, -32, -16, -8 and -4.
	 */
	private static final String TAG = "CompatResult";
	/**
	 * support 不可用
	 */
	public final static int SUPPORT_DISABLE = 0;

	/**
	 * support 可用
	 */
	public final static int SUPPORT_ENABLED = 1;

	/**
	 * code 默认值
	 */
	public final static int CODE_DEFAULT = 0;

	/**
	 * code 可用
	 */
	public final static int CODE_ENABLED = 1;

	/**
	 * 版本兼容检查不通过（新设备）
	 */
	public final static int CODE_DISABLE_VERSION_COMPAT_NEW = -1 << 1;

	/**
	 * 版本兼容检查不通过（旧设备）
	 */
	public final static int CODE_DISABLE_VERSION_COMPAT_OLD = -1;

	/**
	 * 设备兼容检查不通过（新设备）
	 */
	public final static int CODE_DISABLE_DEVICE_COMPAT_NEW = -1 << 5;

	/**
	 * 设备兼容检查不通过（旧设备）
	 */
	public final static int CODE_DISABLE_DEVICE_COMPAT_OLD = -1 << 4;

	/**
	 * 数据兼容检查不通过（新设备）
	 */
	public final static int CODE_DISABLE_DATA_COMPAT_NEW = -1 << 3;

	/**
	 * 数据兼容检查不通过（旧设备）
	 */
	public final static int CODE_DISABLE_DATA_COMPAT_OLD = -1 << 2;

	/**
	 * data 无不兼容数据 默认值
	 */
	public final static int DATA_EMPTY = 0;

	/**
	 * data 包含不兼容数据
	 */
	public final static int DATA_CONTAINS = 1;
	/**
	 * data 其他情况
	 */
	public final static int DATA_OTHERS = -1;

	/**
	 * 是否支持
	 */
	private int mSupport = SUPPORT_ENABLED;

	/**
	 * 结果码
	 */
	private int mCode;

	/**
	 * 数据兼容情况
	 */
	private int mData;

	/**
	 * 权限列表
	 */
	private String [] mPermissions;

	/**
	 * 自定义
	 */
	private Object mExtra;

	public int getCode() {
		return this.mCode;
	}

	public int getData() {
		return this.mData;
	}

	public Object getExtra() {
		return this.mExtra;
	}

	public String[] getPermissions() {
		return this.mPermissions;
	}

	public int getSupport() {
		return this.mSupport;
	}

	public void setCode(int code) {
		this.mCode = code;
	}

	public void setData(int data) {
		this.mData = data;
	}

	public void setExtra(Object extra) {
		this.mExtra = extra;
	}

	/**
	 * Keeps the caller's array reference rather than a copy, so later changes to that array appear
	 * in the next toJson output.
	 */
	public void setPermissions(String[] mPermissions) {
		this.mPermissions = mPermissions;
	}

	public void setSupport(int support) {
		this.mSupport = support;
	}

	/**
	 * Always writes support, code and data. Permissions are written as a JSON array only when the
	 * array is non-null and non-empty, so null and an empty array give the same JSON. For example
	 * support 1, code -2, data 0 and permissions {"a"} give those three numbers plus
	 * "permissions":["a"].
	 */
	public String toJson() {
		JSONObject object = new JSONObject();
		try {
			object.put("support", mSupport);
			object.put("code", mCode);
			object.put("data", mData);
			if (mPermissions != null && mPermissions.length > 0) {
				JSONArray permissionsJSON = new JSONArray();
				for (String permission : mPermissions) {
					permissionsJSON.put(permission);
				}

				object.put("permissions", permissionsJSON);
			}

			// JSONObject.put with a null value removes the key, so "extra" is left out when no
			// extra has been set.
			object.put("extra", mExtra);
		} catch (JSONException e) {
			VLog.e(TAG, "toJson error ", e);
		}
		return object.toString();
	}
}
