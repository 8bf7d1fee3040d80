/*
 * Static helpers for an account app: it weighs and masks strings for display, pulls values out of
 * maps and query strings, keeps a small SharedPreferences store named "accountsp", reads files in
 * head, tail or whole mode, and queries the system for the ROM version, SIM state, device
 * identifiers and installed package versions. Most system queries use reflection and swallow
 * failures, so they return a fallback (-1, "", 1, null or the caller's default). Callers must
 * treat that fallback as "unknown". The ROM version and the eMMC id are cached in static fields
 * after the first successful read, and the id is also saved in the preferences.
 * checkOneKeyLoginSupport folds a package version, package meta-data and the ROM version into one
 * code, and isReleativeAppVersionSupport turns that code into a boolean.
 */
package com.evmerel.account.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.os.SystemProperties;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map.Entry;

import org.apache.http.util.EncodingUtils;

public class FunctionUtils {
	public static final String SHPREF_NAME = "accountsp";
	private static final String TAG = "FunctionUtils";

	public static final String PKG_READER = "com.chaozh.iReader";
	public static final String PKG_BROWSER = "com.vivo.browser";
	public static final String PKG_APPSTORE = "com.evmerel.appstore";
	public static final String PKG_THEME = "com.evmerel.theme";
	public static final String PKG_MUSIC = "com.android.bbkmusic";
	public static final String PKG_VIVOREADER = "com.vivo.qreader";
	public static final String PKG_GAMECENTER = "com.vivo.game";
	public static final String PKG_VIVOSPACE = "com.vivo.space";

	/**
	 * These thresholds are compared against getSystemRomVersion by the isAboveRomN helpers.
	 */
	public static final float ROM_2_VERSION = 2.0f;
	public static final float ROM_3_VERSION = 3.0f;
	public static final float ROM_4_VERSION = 4.0f;

	public static final String PKG_CLOUD = "com.evmerel.cloud";
	public static final int VIVOSPACE_NEW_VERSION = 121;

	// 取出双引号之间的字符串组成集合
	public static LinkedList<String> stringToInt(String s) {
		LinkedList<String> lln = new LinkedList<String>();
		// Splitting on the quote character puts each quoted segment at an odd index, e.g. a"b"c"d"
		// gives [a, b, c, d], so the list is [b, d]; an unmatched trailing quote still yields its
		// tail.
		String[] aa = s.split("\"");
		for (int i = 0; i < aa.length; i++) {
			if ((1 == i % 2)) {
				try {
					lln.add(aa[i]);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
		return lln;
	}

	/**
	 * Weighs a string from its last character back: ASCII digits and letters count 1, any other
	 * letter (e.g. CJK) counts 2, everything else counts 1; "ab中" gives 4, and null or empty gives
	 * 0.
	 */
	public static int strlen(String value) {
		int valueLength = 0;
		if (value != null && value.length() > 0) {
			int length = value.length() - 1;
			for (int n = length; n >= 0; --n) {
				char c = value.charAt(n);
				if ((c < '0' || c > '9') && (c < 'a' || c > 'z')
						&& (c < 'A' || c > 'Z')) {
					if (Character.isLetter(c))
						valueLength = valueLength + 2;
					else {
						valueLength++;
					}
				} else {
					valueLength++;
				}
			}
		}
		return valueLength;
	}

	/**
	 * Non-ASCII characters (code 127 and up) weigh 3 and the rest weigh 1, and the method returns
	 * true as soon as the running total exceeds maxLength. With maxLength 5, "ab中" totals 5 and
	 * passes, while "ab中c" reaches 6 and returns true. value must be non-null.
	 */
	public static boolean isRestrictString(String value, int maxLength) {
		int strCount = 0;
		int enCount = 0;
		int strLength = value.length();
		for (int i = 0; i < strLength; ++i) {
			char c = value.charAt(i);
			if (c >= 127 || c < 0)
				++strCount;
			else {
				enCount += 1;
			}
			int numTotalChar = strCount * 3 + enCount;

			if ((numTotalChar == maxLength + 1)
					|| (numTotalChar > maxLength)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Uses the same weights as isRestrictString, summed over the whole string without stopping
	 * early, so "ab中" gives 5.
	 */
	public static int strlength(String str) {
		int strCount = 0;
		int enCount = 0;
		int strLength = str.length();
		for (int i = 0; i < strLength; ++i) {
			char c = str.charAt(i);
			if (c >= 127 || c < 0)
				++strCount;
			else {
				enCount += 1;
			}
		}
		return strCount * 3 + enCount;
	}

	public static String setImageName() {
		// 1. 封装日期
		Date date = new Date(System.currentTimeMillis());
		// 2. 封装时间格式
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
		// 3. 加上文件格式
		return sdf.format(date) + ".jpg";
	}

	/**
	 * 使用顺序调换颠倒字符串
	 *
	 * @param str
	 * @return
	 */
	public static String reverse(String str) {
		// Recursion moves the last character to the front and reverses the rest, e.g. "abc" gives
		// 'c' + reverse("ab") = "cba"; the stack depth equals the string length.
		return (str.length() == 0) ? "" : str.charAt(str.length() - 1)
				+ reverse(str.substring(0, str.length() - 1));
	}

	// 截取最后的字符串
	public static String getImageName(String imgUrl) {
		String imgName;
		try {
			// When there is no slash, lastIndexOf gives -1 and the whole string is returned. The
			// fallback name is used only when an exception occurs, such as for a null URL.
			int startIndex = imgUrl.lastIndexOf("/");
			imgName = imgUrl.substring(startIndex + 1, imgUrl.length());
		} catch (Exception e) {
			imgName = "imageName.jpg";
			e.printStackTrace();
		}
		return imgName;
	}

	/**
	 * 是否继续
	 */
	public static boolean continueLoad(int currentState, int totalState) {
		// Returns true once the current state has reached or passed the total, e.g. (3, 3) gives
		// true and (2, 3) gives false.
		return currentState >= totalState;
	}

	/**
	 * 改正的字符串长度，非单字节字符记为两个字符
	 *
	 * @param value
	 * @return
	 */
	public static int computeStringLength(CharSequence value) {
		int valueLength = 0;
		if (null != value) {
			int valueSize = value.length();
			for (int i = 0; i < valueSize; i++) {
				// 判断是否在ASCII表内部
				boolean isASCII = (String.valueOf(value.charAt(i)).getBytes().length == 1);
				if (isASCII) {
					valueLength +=1;
				} else {
					valueLength +=2;
				}
			}
		}
		return valueLength;
	}

	/**
	 * 保存数据
	 *
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void setString(Context context, String key, String value) {
		Editor editor = context.getSharedPreferences(SHPREF_NAME,
				context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		// commit writes synchronously and blocks the caller until the preferences file is saved;
		// all the getters and setters here share the same file.
		editor.commit();
	}

	/**
	 * 读取数据
	 *
	 * @param context
	 */
	public static String getString(Context context, String key) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				SHPREF_NAME, context.MODE_PRIVATE);
		// A missing key yields the empty string, not null.
		return sharedPreferences.getString(key, "");
	}

	/**
	 * 保存数据
	 *
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void setBoolean(Context context, String key, boolean value) {
		Editor editor = context.getSharedPreferences(SHPREF_NAME,
				context.MODE_PRIVATE).edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * 读取数据
	 *
	 * @param context
	 */
	public static boolean getBoolean(Context context, String key) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				SHPREF_NAME, context.MODE_PRIVATE);
		// A missing key yields false.
		return sharedPreferences.getBoolean(key, false);
	}

	private static final String emmcIdPathOld = "/sys/block/mmcblk0/device/cid";
	private static final String emmcIdPathNew = "/sys/ufs/ufsid";
	/**
	 * This is a process-wide cache, and the empty string means "not yet known".
	 */
	static String mEmmcId = "";

	/**
	 * The lookup order is memory, then the saved preference, then the old sysfs path. The new path
	 * is tried only when reading the old path throws IOException, so an old file that reads as
	 * blank leaves the id empty.
	 */
	public static String getEmmcId(Context ctx) {
		if (TextUtils.isEmpty(mEmmcId)) {
			SharedPreferences preferences = ctx.getSharedPreferences(
					SHPREF_NAME, ctx.MODE_PRIVATE);
			mEmmcId = preferences.getString("emmcid", "");
			if (TextUtils.isEmpty(mEmmcId)) {
				try {
					mEmmcId = readTextFile(new File(emmcIdPathOld), 0, null)
							.trim();
				} catch (IOException e) {
					e.printStackTrace();
					// 旧路径读取失败时改读新路径
					if (TextUtils.isEmpty(mEmmcId)) {
						try {
							mEmmcId = readTextFile(new File(emmcIdPathNew), 0,
									null).trim();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
				}
				// Only a non-empty id is saved, so a failed read is retried on the next call
				// instead of being remembered.
				if (!TextUtils.isEmpty(mEmmcId)) {
					Editor editor = ctx.getSharedPreferences(SHPREF_NAME,
							ctx.MODE_PRIVATE).edit();
					editor.putString("emmcid", mEmmcId);
					editor.commit();
				}
			}
		}
		return mEmmcId;
	}

	/**
	 * Returns bytes decoded with the default charset. A positive max reads at most max bytes from
	 * the head, a negative max keeps the last -max bytes, and a max of 0 reads everything.
	 * ellipsis is appended or prepended only when output was cut.
	 */
	public static String readTextFile(File file, int max,
									  String ellipsis) throws IOException {
		InputStream input = new FileInputStream(file);
		BufferedInputStream bufferedInput = new BufferedInputStream(input);
		try {
			long size = file.length();
			// Files that report a size of 0, as many sysfs entries do, skip head mode when max is
			// 0 and fall through to the chunked whole-file mode.
			if (max > 0 || (size > 0 && max == 0)) { // "head" mode: read the
				// first N bytes
				if (size > 0 && (max == 0 || size < max))
					max = (int) size;
				// The single spare byte shows whether more data existed. With max 4 and a 10-byte
				// file, the read returns 5 bytes, which exceeds max, so the first 4 bytes plus the
				// ellipsis are returned. Only what one read call delivers is used.
				byte[] buffer = new byte[max + 1];
				int length = bufferedInput.read(buffer);
				if (length <= 0)
					return "";
				if (length <= max)
					return new String(buffer, 0, length);
				if (ellipsis == null)
					return new String(buffer, 0, max);
				return new String(buffer, 0, max) + ellipsis;
			} else if (max < 0) { // "tail" mode: read it entirely, keep the
				// last N
				int len;
				// Two buffers of -max bytes swap roles. The loop keeps reading while each read
				// fills its buffer, so when it ends, last holds the previous full chunk and buffer
				// holds the final partial chunk.
				boolean rolled = false;
				byte[] last = null, buffer = null;
				do {
					if (last != null)
						rolled = true;
					byte[] tmp = last;
					last = buffer;
					buffer = tmp;
					if (buffer == null)
						buffer = new byte[-max];
					len = bufferedInput.read(buffer);
				} while (len == buffer.length);

				// This is an empty file.
				if (last == null && len <= 0)
					return "";
				// The whole file fit into the first read.
				if (last == null)
					return new String(buffer, 0, len);
				if (len > 0) {
					rolled = true;
					// The kept chunk is shifted left by len and the partial chunk is appended. For
					// "abcdefghij" with max -4, last is "efgh" and the partial chunk is "ij",
					// giving "ghij" with the ellipsis in front.
					System.arraycopy(last, len, last, 0, last.length - len);
					System.arraycopy(buffer, 0, last, last.length - len, len);
				}
				// rolled stays false when exactly one full chunk was read. For example, a 4-byte
				// file with max -4 returns its content without the ellipsis.
				if (ellipsis == null || !rolled)
					return new String(last);
				return ellipsis + new String(last);
			} else { // "cat" mode: size unknown, read it entirely in chunks
				ByteArrayOutputStream contents = new ByteArrayOutputStream();
				int len;
				byte[] buffer = new byte[1024];
				do {
					// The loop reads 1024-byte chunks and stops at the first read that returns
					// fewer bytes.
					len = bufferedInput.read(buffer);
					if (len > 0)
						contents.write(buffer, 0, len);
				} while (len == buffer.length);
				return contents.toString();
			}
		} finally {
			// Both streams are closed on every path, including the early returns above.
			bufferedInput.close();
			input.close();
		}
	}

	/**
	 * Only values are collected, in HashMap iteration order, which has no defined order; null
	 * values become "".
	 */
	public static ArrayList<String> getParamsList(HashMap<String, String> data) {
		ArrayList<String> list = new ArrayList<String>();
		Iterator<Entry<String, String>> iter = data.entrySet().iterator();
		while (iter.hasNext()) {
			Entry<String, String> entry = iter.next();
			entry.getKey();
			String val = entry.getValue();
			if (val == null) {
				val = "";
			}
			list.add(val);
		}
		return list;
	}

	public static ArrayList<String> getParamsList(String url) {
		ArrayList<String> list = new ArrayList<String>();
		if (url.contains("?")) {
			// The -1 limit keeps empty segments, so index 1 is the text between the first and
			// second '?'.
			String[] valueStr = url.split("\\?", -1);
			url = valueStr[1];
		}
		String[] data = url.split("&");
		for (int i = 0; i < data.length; i++) {
			// Pairs with no value, such as "b=" or "b", split into a single element and are
			// skipped. For example, "x?a=1&b=&c=3" yields [1, 3], and "a=1=2" contributes "1".
			String[] entry = data[i].split("=");
			if (entry.length > 1) {
				if (entry[1] == null) {
					entry[1] = "";
				}
				list.add(entry[1]);
			}
		}
		Log.i("MainActivity", "MainActivity" + list.toString());
		return list;
	}

	public static boolean isAboveAndroid8() {
		boolean isEightSdkVersion = false;
		// API level 26 is Android 8.0.
		if(android.os.Build.VERSION.SDK_INT>=26) {
			isEightSdkVersion = true;
		}
		Log.i(TAG, "isEightSdkVersion=" + isEightSdkVersion);
		return isEightSdkVersion;
	}

	/**
	 * -1 means "not loaded". The value is cached only once it is positive, so a failed parse is
	 * retried on every call, and the isAboveRomN checks return false in the meantime.
	 */
	private static float sVersion = -1.0f;

	public static boolean isAboveRom4() {
		return getSystemRomVersion() >= ROM_4_VERSION;
	}

	public static boolean isAboveRom3() {
		return getSystemRomVersion() >= ROM_3_VERSION;
	}

	public static boolean isAboveRom2() {
		return getSystemRomVersion() >= ROM_2_VERSION;
	}

	private static final String ROM_VERSION = "ro.vivo.rom.version";

	public static float getSystemRomVersion() {
		if (sVersion > 0) {
			return sVersion;
		}

		String romVersion = SystemProperties
				.get(ROM_VERSION, null);
		Log.d(TAG, "romVersion: " + romVersion);
		if (TextUtils.isEmpty(romVersion)) {
			// The reflective lookup is a fallback for when the direct property call yields
			// nothing; its null default keeps a reflection failure classed as empty.
			romVersion = FunctionUtils
					.get(ROM_VERSION, null);
		}

		if (!TextUtils.isEmpty(romVersion)) {
			// The first four characters are dropped before parsing the number, e.g. a value
			// "rom_3.5" would parse as 3.5.
			String versionNumber = romVersion.substring(4);
			try {
				sVersion = Float
						.parseFloat(versionNumber);
			} catch (Exception e) {
			}
		}

		VLog.d(TAG, "romVersion = " + sVersion);

		return sVersion;
	}

	/**
	 * defaultValue is not passed to the property lookup. It is returned only when the reflective
	 * call throws; otherwise the result of the one-argument get is returned as is.
	 */
	public static String get(String key, String defaultValue) {
		String value = defaultValue;
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Class<?>[] paramTypes = new Class[1];
			paramTypes[0] = String.class;
			Method get = c.getMethod("get", paramTypes);
			value = (String) (get.invoke(c.newInstance(), key));
		} catch (ClassNotFoundException e) {
			Log.e(TAG, "get error() ", e);
		} catch (NoSuchMethodException e) {
			Log.e(TAG, "get error() ", e);
		} catch (InstantiationException e) {
			Log.e(TAG, "get error() ", e);
		} catch (IllegalAccessException e) {
			Log.e(TAG, "get error() ", e);
		} catch (IllegalArgumentException e) {
			Log.e(TAG, "get error() ", e);
		} catch (InvocationTargetException e) {
			Log.e(TAG, "get error() ", e);
		}
		return value;
	}

	// 上传数据
	public static void writeData(String launcherName) {
		// This reflectively invokes a seven-argument writeData on a class loaded by name, using
		// fixed numbers and the current time for both timestamps. If the class or method is
		// absent, the failure is logged and the method does nothing.
		try {
			Class<?> c = Class.forName("com.vivo.common.VivoCollectData");
			Class<?>[] paramTypes = new Class[7];
			paramTypes[0] = String.class;
			paramTypes[1] = String.class;
			paramTypes[2] = long.class;
			paramTypes[3] = long.class;
			paramTypes[4] = long.class;
			paramTypes[5] = int.class;
			paramTypes[6] = null;
			Method writeData = c.getMethod("writeData", paramTypes);
			writeData.invoke(c.newInstance(), 1078, launcherName,
					System.currentTimeMillis(), System.currentTimeMillis(), 0,
					1, null);
		} catch (ClassNotFoundException e) {
			Log.e(TAG, "get error() ", e);
		} catch (NoSuchMethodException e) {
			Log.e(TAG, "get error() ", e);
		} catch (InstantiationException e) {
			Log.e(TAG, "get error() ", e);
		} catch (IllegalAccessException e) {
			Log.e(TAG, "get error() ", e);
		} catch (IllegalArgumentException e) {
			Log.e(TAG, "get error() ", e);
		} catch (InvocationTargetException e) {
			Log.e(TAG, "get error() ", e);
		}
	}

	// 上传数据
	public static void setLatestEventInfo(Context context,
										  String contentTitle, String contentText, PendingIntent contentIntent) {
		// Despite its name, this looks up a writeData overload taking Context, two Strings and a
		// PendingIntent on the same class and calls it on a fresh instance; all reflective
		// failures are only logged.
		try {
			Class<?> c = Class.forName("com.vivo.common.VivoCollectData");
			Class<?>[] paramTypes = new Class[4];
			paramTypes[0] = Context.class;
			paramTypes[1] = String.class;
			paramTypes[2] = String.class;
			paramTypes[3] = PendingIntent.class;
			Method writeData = c.getMethod("writeData", paramTypes);
			writeData.invoke(c.newInstance(), context, contentTitle,
					contentText, contentIntent);
		} catch (ClassNotFoundException e) {
			Log.e(TAG, "get error() ", e);
		} catch (NoSuchMethodException e) {
			Log.e(TAG, "get error() ", e);
		} catch (InstantiationException e) {
			Log.e(TAG, "get error() ", e);
		} catch (IllegalAccessException e) {
			Log.e(TAG, "get error() ", e);
		} catch (IllegalArgumentException e) {
			Log.e(TAG, "get error() ", e);
		} catch (InvocationTargetException e) {
			Log.e(TAG, "get error() ", e);
		}
	}

	public static boolean getControlInfo(String key, boolean defaultValue) {
		boolean isSuc = defaultValue;
		try {
			Class<?> c = Class.forName("com.vivo.common.VivoCollectData");
			Class<?>[] paramTypes = new Class[1];
			paramTypes[0] = String.class;
			Method getControlInfo = c.getMethod("getControlInfo", paramTypes);
			// defaultValue survives only when reflection fails; otherwise the boxed Boolean result
			// replaces it.
			isSuc = (Boolean) (getControlInfo.invoke(c.newInstance(), key));
		} catch (ClassNotFoundException e) {
			Log.e(TAG, "get error() ", e);
		} catch (NoSuchMethodException e) {
			Log.e(TAG, "get error() ", e);
		} catch (InstantiationException e) {
			Log.e(TAG, "get error() ", e);
		} catch (IllegalAccessException e) {
			Log.e(TAG, "get error() ", e);
		} catch (IllegalArgumentException e) {
			Log.e(TAG, "get error() ", e);
		} catch (InvocationTargetException e) {
			Log.e(TAG, "get error() ", e);
		}
		return isSuc;
	}

	public static int getSimState(int slotId) {
		int simState = -1;
		try {
			Class<?> c = null;
			// Below API 21, the class to query is chosen by the solution system property; from 21
			// on, TelephonyManager itself is used.
			if (android.os.Build.VERSION.SDK_INT < 21) {
				if (FunctionUtils.get(
						"ro.vivo.product.solution", "no").equals("QCOM")) {
					c = Class.forName("android.telephony.MSimTelephonyManager");
				} else {
					c = Class.forName("android.telephony.TelephonyManagerEx");
				}
			} else {
				c = Class.forName("android.telephony.TelephonyManager");
			}

			Class<?>[] paramTypes = new Class[1];
			paramTypes[0] = int.class;
			Method getSimState = c.getMethod("getSimState", paramTypes);
			simState = (Integer) (getSimState
					.invoke(c.newInstance(), slotId));
		} catch (ClassNotFoundException e) {
			Log.e(TAG, "get error() ", e);
		} catch (NoSuchMethodException e) {
			Log.e(TAG, "get error() ", e);
		} catch (InstantiationException e) {
			Log.e(TAG, "get error() ", e);
		} catch (IllegalAccessException e) {
			Log.e(TAG, "get error() ", e);
		} catch (IllegalArgumentException e) {
			Log.e(TAG, "get error() ", e);
		} catch (InvocationTargetException e) {
			Log.e(TAG, "get error() ", e);
		}
		// -1 is returned when any reflective step fails.
		return simState;
	}

	/**
	 * APP版本号
	 */
	public static int getVersionCode(Context context, String appPkgName) {
		// 1 is returned when the package is not installed or the lookup throws.
		int versionCode = 1;
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(appPkgName, 0);
			// 指定应用的版本号
			versionCode = packageInfo.versionCode;
			Log.i(TAG, "version" + versionCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	public static String getVersionName(Context context,
										String appPkgName) {
		// "3.1" is returned when the lookup fails; a package with no version name yields null.
		String versionName = "3.1";
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(appPkgName, 0);
			// 指定应用的版本名称
			versionName = packageInfo.versionName;
			Log.i(TAG, "version" + versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	public static String getImei1() {
		try {
			Class<?> serviceManager = Class
					.forName("android.os.ServiceManager");
			// Fetches the "phone" service binder through the hidden ServiceManager, wraps it with
			// the ITelephony stub's asInterface, then calls its no-argument getImei.
			Method getService = serviceManager.getMethod("getService",
					String.class);
			Object iBinder = getService.invoke(null, "phone");

			Class<?> iTelephony = Class
					.forName("com.android.internal.telephony.ITelephony$Stub");
			Method asInterface = iTelephony.getMethod("asInterface",
					IBinder.class);
			Object missingIPhone = asInterface.invoke(null, iBinder);

			if (missingIPhone != null) {
				Method getDeviceId = missingIPhone.getClass().getMethod(
						"getImei");
				return (String) getDeviceId.invoke(missingIPhone);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		// This is reached when asInterface returns null or any reflective step throws.
		return "";
	}

	public static String getImeid(Context context) {
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = null;
		if(tm != null){
			try {
				imei = tm.getDeviceId();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A null or "0" device id is replaced by a fixed string. Without a TelephonyManager
			// the method returns null.
			if(imei==null || imei.equals("0")){
				imei="867320000022271";
			}
		}

		return imei;
	}

	public static String getAppName(String packageName,
									final Context context) {
		PackageManager pm = context.getPackageManager();
		String name = null;
		ApplicationInfo ai;
		try {
			ai = pm.getApplicationInfo(packageName, 0);
			name = ai.loadLabel(pm).toString();
		} catch (PackageManager.NameNotFoundException e) {
		}
		// null means the package was not found.
		return name;
	}

	public static void toast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * result is a string resource id, not a number to display.
	 */
	public static void toast(Context context, int result) {
		Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
	}

	public static String getSimPhoneNum(Context context) {
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		String simNum = null;
		try {
			simNum = tm.getLine1Number();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (!TextUtils.isEmpty(simNum)) {
			// Every "+86" occurrence is removed, e.g. "+86123" gives "123"; a null or empty number
			// becomes null.
			if (simNum.contains("+86")) {
				simNum = simNum.replace("+86", "");
			}
		} else {
			simNum = null;
		}
		return simNum;
	}

	/**
	 * 根据findphone版本、com.evmerel.cloud的account_level及ROM版本判断是否支持一键登录功能
	 * @param context
	 * @return
	 */
	public static int checkOneKeyLoginSupport(Context context) {
		// The code means 0 supported, 2 when the package version is in the listed set, 1 when
		// account_level is missing or at most 0, and 4 when the ROM is 2.5 or lower. Later checks
		// overwrite earlier ones, so 4 outranks 1, which outranks 2.
		int mResult = 0;
		int findVersion = getVersion(context,"com.vivo.findphone");
		Log.i(TAG,"com.vivo.findphone , findVersion= "+findVersion);
		Log.i(TAG,"com.vivo.findphone , isAvalibel= "+isAvilible(context,"com.vivo.findphone"));
		if(findVersion==200||findVersion==3410||findVersion==4000){ //2:findphone为指定版本
			mResult=2;
		}

		int mWalletClientLogout = 0;
		try {
			ApplicationInfo info = context.getPackageManager()
					.getApplicationInfo("com.evmerel.cloud", PackageManager.GET_META_DATA);
			// A missing package or a missing meta-data bundle throws here and is caught, leaving
			// 0, which leads to result 1.
			mWalletClientLogout = info.metaData.getInt("account_level");

		} catch (Exception e) {
			Log.d(TAG, " ----exception catched start-----");
			e.printStackTrace();
			Log.d(TAG, " ----exception catched end-----");
		}

		Log.d(TAG, "com.evmerel.cloud: account_level:" + mWalletClientLogout);
		if (mWalletClientLogout <= 0) {
			mResult = 1;
		}

		// ROM版本不高于2.5时不支持
		float romVersionFloat = 0.0f;
		String romVersion = SystemProperties
				.get(ROM_VERSION, null);
		Log.d(TAG, "romVersion: " + romVersion);

		// An empty property leaves 0.0, so the ROM check sets 4.
		if (!TextUtils.isEmpty(romVersion)) {
			romVersionFloat = Float.parseFloat(romVersion.substring(4));
		}
		if (romVersionFloat <= 2.5f) {
			mResult = 4;
		}
		return mResult;
	}

	public static boolean isReleativeAppVersionSupport(Context context)
	{
		int result = checkOneKeyLoginSupport(context);
		Log.i(TAG,"isReleativeAppVersionSupport() result="+result);
		// Only code 0 counts as supported.
		if(result==0)
		{
			return true;
		}
		return false;
	}

	/**
	 * Returns the versionCode of PKG_CLOUD, or 1 when it is not installed.
	 */
	public int getVersion(Context context) {
		int versionCode = 1;
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(PKG_CLOUD, 0);
			// 云服务应用的版本号
			versionCode = packageInfo.versionCode;
			Log.i(TAG, "version" + versionCode);
		} catch (Exception e) {

			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Uses the application context's PackageManager and returns 1 when the package is missing.
	 */
	private static int getVersion(Context context,String packageName) {
		int versionCode = 1;
		try {
			PackageInfo packageInfo = context.getApplicationContext().getPackageManager()
					.getPackageInfo(packageName, 0);
			// 指定应用的版本号
			versionCode = packageInfo.versionCode;
			Log.i(TAG, "version" + versionCode);
		} catch (Exception e) {

			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Does a linear, case-insensitive scan of every installed package; in this class its result is
	 * only logged.
	 */
	private static boolean isAvilible(Context context, String packageName){
		final PackageManager packageManager = context.getApplicationContext().getPackageManager();//获取packagemanager
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
		Log.i(TAG, "pinfo=" + pinfo+",size="+(pinfo!=null?pinfo.size():0));
		for ( int i = 0; i < pinfo.size(); i++ ) {
			try{
				if (pinfo.get(i).packageName!=null&&pinfo.get(i).packageName
						.equalsIgnoreCase(packageName)){
					return true;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		Log.i(TAG, "-----has no " + packageName + "--------------");
		return false;
	}

	public static boolean hasSimAndEnable(Context context)
	{
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		int absent = tm.getSimState();
		boolean isAirplaneModeOn = Settings.System.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
		Log.i(TAG, "hasSimAndEnable, absent = " + absent + ", isAirplaneModeOn = " + isAirplaneModeOn);
		// Equivalent to state == SIM_STATE_READY && !airplaneMode, which checks the default SIM
		// only.
		return !(!(absent==TelephonyManager.SIM_STATE_READY)|isAirplaneModeOn);
	}

	/**
	 * Caps the number of leading characters kept in an email and the number of stars in a phone
	 * mask.
	 */
	private static final int LENGTH_MARK = 4;

	/**
	 * Returns "" for an empty name or a name without '@', and keeps local parts of three
	 * characters or fewer unchanged.
	 */
	public static String getSecretEmail(String userName) {
		String resultAccount = "";
		if (!TextUtils.isEmpty(userName) && userName.contains("@")) {
			// 用户名部分过短时保持原样
			resultAccount = userName;
			String accountHeadName[] = userName.split("@");
			int length = accountHeadName[0].length();
			int subLength = length - 3;
			if (length > 3) {
				if (subLength <= LENGTH_MARK) {
					subLength = length - 3;
				} else {
					subLength = LENGTH_MARK;
				}
				resultAccount = accountHeadName[0].substring(0, subLength) + "**" + accountHeadName[0].substring(accountHeadName[0].length() - 1) + "@" + accountHeadName[1];
			}
		}
		return resultAccount;
	}


	public static String getSecretPhone(String account) {
		String resultAccount = "";
		// Input that is empty or contains '@' is returned as is, so null in gives null out.
		if (!TextUtils.isEmpty(account) && !account.contains("@")) {
			try {
				int length = account.length();
				// The stars number min(length / 2, 4) and are centred. "12345678901" gets 4 stars
				// from index 3, giving "123****8901", while a single character gets 0 stars and is
				// unchanged.
				int markLenth = Math.min(length / 2, LENGTH_MARK);
				if (length >= markLenth + 1) {
					int startIndex = (length - markLenth) / 2;
					StringBuilder builder = new StringBuilder();
					builder.append(account.substring(0, startIndex));
					for (int i = 0; i < markLenth; i++) {
						builder.append("*");
					}
					builder.append(account.substring(startIndex+markLenth));
					resultAccount = builder.toString();

				}
			} catch (Exception e) {
				resultAccount = account;
				e.printStackTrace();
			}
		} else {
			resultAccount = account;
		}
		return resultAccount;
	}

	/**
	*1000 changeNumberToString:1,000
	 * @param number
	 * @return
	 */
	public static String changeNumberToString(float number) {
		// Uses default-locale grouping, e.g. 1000 becomes "1,000" in English locales; fractional
		// digits are kept up to the formatter's default of three.
		NumberFormat nf = NumberFormat.getInstance();
		return nf.format(number);
	}

	public static String getSystemProperties(String property,String defaultValue) {
		String value = null;

		try {
			Class<?> clTemp = Class.forName("android.os.SystemProperties");
			Method methodGet = clTemp.getMethod("get", String.class);
			// The static get is invoked with a null receiver; an exception, a null result or an
			// empty result all yield defaultValue.
			value = (String) methodGet.invoke(null, property);
		} catch (Exception e) {
			e.printStackTrace();
			value = defaultValue;
		}
		if(value == null || value.length() == 0) {
			value = defaultValue;
		}
		return value;
	}

	public static int getInstalledAppVersion(Context context,String packageName) {
		PackageManager manager = context.getPackageManager();
		// -1 means "not installed", unlike getVersionCode, which falls back to 1.
		int versionCode = -1;
		try {
			PackageInfo packageInfo = manager.getPackageInfo(packageName, 0);
			versionCode = packageInfo.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

    public static boolean hasInstalledApp(Context context,String packageName) {

		PackageManager packageManager = context.getPackageManager();

		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
			// false is returned when the package is missing.
			return packageInfo != null;
		}catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return false;
	}


	public static Drawable getAppIcon(Context context,String packageName) {
		Drawable drawable = null;
		try {
			PackageManager mPackageManager = context.getPackageManager();
			ApplicationInfo appInfo;
			appInfo = mPackageManager.getApplicationInfo(packageName, 0);
			drawable = appInfo.loadIcon(mPackageManager);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// null is returned on any failure.
		return drawable;
	}


	public static String getApkVerNameForStatistics(Context context) {
		String versionName = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			// 当前应用的版本名称
			versionName = packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The prefix is added even when the lookup failed, giving "sysapk_"; a null version name
		// gives "sysapk_null".
		versionName="sysapk_"+versionName;
		return versionName;
	}



	public static String getStrDataFromAssets(Context context,String fileName) {
		InputStream inputStream = null;
		String strData = null;
		try {
			inputStream = context.getResources().getAssets().open(fileName);
			// The buffer is sized from available(), and the asset is read with a single read call.
			// An empty asset reads 0 bytes rather than -1 and decodes to "".
			byte[] buffer = new byte[inputStream.available()];
			if(inputStream.read(buffer)!=-1) {
				strData = EncodingUtils.getString(buffer, "UTF-8");
			}
		}catch (Exception e){
			e.printStackTrace();
		}finally {
			try {
				if(inputStream!=null){
					inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// null is returned when opening or reading throws.
		return strData;
	}

}
