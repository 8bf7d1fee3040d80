/*
 * Static helpers with no shared state apart from two log tags. jsonToMessage and messageToJson
 * convert a PushMessage to and from a positional JSON array with the same index layout, so a
 * change to one must be mirrored in the other. The remaining methods each stand alone: they build
 * x, y, z, u, v vertex arrays in normalized device coordinates, parse a URI query or a
 * manifest-like XML into a ManifestInfo, search child views, format stack traces and check a
 * package's meta-data.
 */
package account.login.helper;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import app.switchui.CommonUtils;
import app.store.PushLogger;
import app.selector.TouchAnimations;

import com.evmerel.account.R;
import com.torviria.core.utils.VReflectionUtils;
import com.vivo.ic.VLog;
import com.vivo.unionsdk.utils.UnionLog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import manifest.ActivityInfo;
import manifest.ComponentInfo;
import manifest.ManifestInfo;
import manifest.MetaDataInfo;

import util.VersionUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public final class MiscUtils {

	/**
	 * Indices 0 to 10 are required, and a missing or mistyped one throws a JSONException, which is
	 * logged; the partly filled message is then returned rather than null. Null is returned only
	 * for a null or empty string. Later indices are optional and are read in groups, each group
	 * gated by the array length.
	 */
	public static push.PushMessage jsonToMessage(String string) {
		push.PushMessage pushMessage = new push.PushMessage();
		try {
			if (TextUtils.isEmpty(string)) {
				PushLogger.debug(TAG, "notify msg pack to obj is null");
				return null;
			} else {
				JSONArray jSONArray = new JSONArray(string);
				pushMessage.type = jSONArray.getInt(0);
				pushMessage.title = jSONArray.getString(1);
				pushMessage.content = jSONArray.getString(2);
				pushMessage.subTitle = jSONArray.getString(3);
				pushMessage.priority = jSONArray.getInt(4);
				pushMessage.icon = jSONArray.getString(5);
				pushMessage.image = jSONArray.getString(6);
				pushMessage.link = jSONArray.getString(7);
				pushMessage.ticker = jSONArray.getString(8);
				pushMessage.channel = jSONArray.getInt(9);
				pushMessage.clickable = jSONArray.getBoolean(10);
				if (jSONArray.length() > 11) {
					// Index 11 holds the extras as JSON object text, and each value is read with
					// getString, so numbers and nested objects end up in their string form.
					JSONObject jSONObject = new JSONObject(jSONArray.getString(11));
					HashMap hashMap = new HashMap();
					Iterator<String> keys = jSONObject.keys();
					while (keys.hasNext()) {
						String next = keys.next();
						hashMap.put(next, jSONObject.getString(next));
					}
					pushMessage.extras = hashMap;
				}
				// This group is read only when all four of its indices exist, meaning a length of
				// at least 16; an array of 14 or 15 elements skips the whole group.
				if (jSONArray.length() > 15) {
					pushMessage.category = jSONArray.getInt(12);
					pushMessage.categoryValue = jSONArray.getString(13);
					pushMessage.flagBool = jSONArray.getBoolean(14);
					pushMessage.flagText = jSONArray.getString(15);
				}
				if (jSONArray.length() > 16) {
					pushMessage.reserved = jSONArray.getInt(16);
				}
				// Likewise, badge and badgeText need a length of at least 19, so an array of 18
				// elements skips both.
				if (jSONArray.length() > 18) {
					pushMessage.badge = jSONArray.getInt(17);
					pushMessage.badgeText = jSONArray.getString(18);
				}
				if (jSONArray.length() > 19) {
					pushMessage.sound = jSONArray.getInt(19);
				}
				if (jSONArray.length() > 20) {
					pushMessage.expire = jSONArray.getInt(20);
				}
				if (jSONArray.length() > 21) {
					int flags = jSONArray.getInt(21);
					pushMessage.flags = flags;
					// silent is 1 only when bit 16 is set and bit 32 is clear: flags 16 gives 1,
					// flags 48 gives 0 and flags 0 gives 0.
					pushMessage.silent = (flags & 32) == 0 && (flags & 16) != 0 ? 1 : 0;
				}
				return pushMessage;
			}
		} catch (JSONException e) {
			PushLogger.error(TAG, "notify msg pack to obj error", e);
			return pushMessage;
		}
	}

	/**
	 * 实体类转换
	 */
	public static push.DispatchEvent convertMessage(push.PushMessage pushMessage) {
		// Only the display fields and source are copied. Category, badge, sound, expire, flags and
		// the other later fields are left at their defaults, and extras is the same map instance,
		// not a copy.
		push.DispatchEvent pushMsg = new push.DispatchEvent();
		pushMsg.type = pushMessage.type;
		pushMsg.title = pushMessage.title;
		pushMsg.content = pushMessage.content;
		pushMsg.subTitle = pushMessage.subTitle;
		pushMsg.priority = pushMessage.priority;
		pushMsg.icon = pushMessage.icon;
		pushMsg.image = pushMessage.image;
		pushMsg.link = pushMessage.link;
		pushMsg.ticker = pushMessage.ticker;
		pushMsg.channel = pushMessage.channel;
		pushMsg.clickable = pushMessage.clickable;
		pushMsg.source = pushMessage.source;
		pushMsg.extras = pushMessage.extras;
		return pushMsg;
	}

	/**
	 * Writes 22 values in exactly the index order that jsonToMessage reads. source and silent are
	 * not written, and silent is derived again from flags when the array is read back.
	 */
	public static String messageToJson(push.PushMessage message) {
		JSONArray jSONArray = new JSONArray();
		jSONArray.put(message.type);
		jSONArray.put(message.title);
		jSONArray.put(message.content);
		jSONArray.put(message.subTitle);
		jSONArray.put(message.priority);
		jSONArray.put(message.icon);
		jSONArray.put(message.image);
		jSONArray.put(message.link);
		jSONArray.put(message.ticker);
		jSONArray.put(message.channel);
		jSONArray.put(message.clickable);
		if (message.extras != null) {
			jSONArray.put(new JSONObject(message.extras));
		} else {
			// Without extras the string "{}" is stored, and jsonToMessage parses it back into an
			// empty map rather than leaving extras null.
			jSONArray.put("{}");
		}
		jSONArray.put(message.category);
		jSONArray.put(message.categoryValue);
		jSONArray.put(message.flagBool);
		jSONArray.put(message.flagText);
		jSONArray.put(message.reserved);
		jSONArray.put(message.badge);
		jSONArray.put(message.badgeText);
		jSONArray.put(message.sound);
		jSONArray.put(message.expire);
		jSONArray.put(message.flags);
		return jSONArray.toString();
	}

	private static final String TAG = "MessageConvertUtil";


	/**
	 * Runs findViewById on each direct child's subtree and returns the first hit in child order.
	 * The given view itself is never matched, and a non-ViewGroup or a search with no match yields
	 * null.
	 */
	public static View findViewByIdRecursive(int resId, View view) {
		if (view instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup) view;
			int childCount = viewGroup.getChildCount();
			for (int i = 0; i < childCount; i++) {
				View findViewById = viewGroup.getChildAt(i).findViewById(resId);
				if (findViewById != null) {
					return findViewById;
				}
			}
		}
		return null;
	}



	/**
	 * Full-screen quad as x, y, z, u, v per vertex, with cropped texture coordinates.
	 */
	public static float[] buildTexQuadVertices(
			float scaleX, float scaleY,
			float offsetX, float offsetY) {
		// The vertices are in strip order: bottom-left, bottom-right, top-left, top-right.
		// Positions always span the full -1 to 1 square and only u and v vary. For example, scaleX
		// 0.2, scaleY 0.1, offsetX 0.4 and offsetY 0.05 give u from 0.6 to 0.8 and v from 0.05 to
		// 0.9.
		float left = scaleX / 2.0f + 0.5f;
		float bottom = offsetY + 0.0f;
		float right = 1.0f - offsetX / 2.0f;
		float top = 1.0f - scaleY;
		return new float[]{
				-1f, -1f, 0f, left, bottom,
				1f, -1f, 0f, right, bottom,
				-1f, 1f, 0f, left, top,
				1f, 1f, 0f, right, top,
		};
	}

	/**
	 * Quad as x, y, z, u, v per vertex, with positions cropped in normalized device coordinates.
	 */
	public static float[] buildNdcQuadVertices(
			float scaleX, float scaleY,
			float offsetX, float offsetY) {
		// Fractions become positions by doubling: scaleX 0.1 and offsetX 0.1 give x from -0.8 to
		// 0.8, and scaleY 0.25 with offsetY 0 give y from -1 to 0.5. u is fixed to the range 0.5
		// to 1, so only the right half of the texture is sampled.
		float left = scaleX * 2.0f + -1.0f;
		float bottom = offsetY * 2.0f + -1.0f;
		float right = 1.0f - offsetX * 2.0f;
		float top = 1.0f - scaleY * 2.0f;
		return new float[]{
				left, bottom, 0f, 0.5f, 0f,
				right, bottom, 0f, 1f, 0f,
				left, top, 0f, 0.5f, 1f,
				right, top, 0f, 1f, 1f,
		};
	}

	/**
	 * Each element becomes one "    at ..." line ending in a newline, in the same shape as a
	 * printed Java stack trace. An empty array gives an empty string.
	 */
	public static String formatStackTrace(StackTraceElement[] exceptions) {
		StringBuilder builder = new StringBuilder();
		for (StackTraceElement e : exceptions) {
			builder.append("    at ")
					.append(e.toString())
					.append("\n");
		}
		return builder.toString();
	}

	/* 判断字符串是否为空 */
	public static boolean isNullOrEmpty(String value) {
		return value == null || value.length() == 0;
	}

	private static final String TAG2 = "VivoPhoneHelper";

	/**
	 * Support is reported when the integer meta-data entry security.warning.version of
	 * com.android.incallui is at least 690. A missing package, missing meta-data or any other
	 * exception is logged and leaves the result false.
	 */
	public static boolean isFraudWarningSupported(Context context) {
		boolean supported = false;
		if (context == null) {
			return false;
		} else {
			try {
				PackageManager packageManager = context.getPackageManager();
				ApplicationInfo applicationInfo = packageManager.getApplicationInfo("com.android.incallui", 128);
				final int version = applicationInfo.metaData.getInt("security.warning.version", 0);
				if (version >= 690) {
					supported = true;
				}
				CommonUtils.logByMode(TAG2, "isOpenSuspectedFraudSupport=" + version);
			} catch (Exception e) {
				VLog.e(TAG2, "isOpenSuspectedFraudSupport error", e);
			}
			// The final result is logged on every non-null path, including after a failure.
			androidx.fragment.app.BuilderParamLogHelpers.logValue("isOpenSuspectedFraudSupport=", TAG2, supported);
			return supported;
		}
	}


	// 用于判断是否已经设置了触摸动画
	public static final void applyTouchFeedback(View view) {
		if (view != null) {
			// The view is tagged with animation type 2. View's private mOnTouchListener is then
			// read by reflection through getListenerInfo, and the shared listener is installed
			// only when that lookup yields no OnTouchListener, so an existing listener is never
			// replaced.
			Integer animType = 2;

			Interpolator interpolator = TouchAnimations.interpolator;
			view.setTag(R.id.torviria_vcore_viewtouchlistener_animType_rom14, animType);
			Object listener = VReflectionUtils.getDeclaredFieldValue(VReflectionUtils.invokeMethod(view, "getListenerInfo", new Class[0], new Object[0]), "mOnTouchListener");
			if (!(listener instanceof View.OnTouchListener)) {
				view.setOnTouchListener(TouchAnimations.touchListener);
			}
		}
	}

	/**
	 * 解析query
	 */
	public static Map parseQueryParams(Uri uri) {
		// The raw query is split on '&', and each pair on its first '='. Names and values are
		// decoded only after the split, so encoded separators inside them stay intact. A pair
		// without '=' maps to an empty value, an empty name is dropped, and a repeated name keeps
		// its last value at its first position. For example, "a=1&b&=x&a=2" gives {a=2, b=""}.
		String encodedQuery = uri.getEncodedQuery();
		if (encodedQuery == null) {
			return Collections.emptyMap();
		}
		Map linkedHashMap = new LinkedHashMap();
		int i = 0;
		do {
			// 38 and 61 are the character codes of '&' and '='.
			int indexOf = encodedQuery.indexOf(38, i);
			if (indexOf == -1) {
				indexOf = encodedQuery.length();
			}
			int indexOf2 = encodedQuery.indexOf(61, i);
			if (indexOf2 > indexOf || indexOf2 == -1) {
				indexOf2 = indexOf;
			}
			String substring = encodedQuery.substring(i, indexOf2);
			if (!TextUtils.isEmpty(substring)) {
				linkedHashMap.put(Uri.decode(substring), Uri.decode(indexOf2 == indexOf ? "" : encodedQuery.substring(indexOf2 + 1, indexOf)));
			}
			i = indexOf + 1;
		} while (i < encodedQuery.length());
		// The returned map is read-only, and a URI without a query gives an empty map.
		return Collections.unmodifiableMap(linkedHashMap);
	}

	// xml 解析
	public static ManifestInfo parseManifestXml(Context context, ByteArrayInputStream byteArrayInputStream) {
		// The XML is read once with a pull parser, and only start tags are handled. Each activity,
		// receiver, service, permission or meta-data tag becomes the current component, and the
		// intent-filter, action, category and data tags that follow attach to the latest component
		// and filter, so they must come after them. A parse error is logged, the lists filled so
		// far are returned, and the stream is closed in every case.
		ManifestInfo manifestInfo = new ManifestInfo();
		manifestInfo.activities = new ArrayList();
		manifestInfo.excludedActivities = new ArrayList();
		manifestInfo.excludedReceivers = new ArrayList();
		manifestInfo.excludedServices = new ArrayList();
		manifestInfo.permissions = new ArrayList();
		manifestInfo.metaData = new ArrayList();
		new ArrayList();
		manifestInfo.excludedDrawables = new ArrayList();
		new ArrayList();
		manifestInfo.excludedLayouts = new ArrayList();
		new ArrayList();
		manifestInfo.excludedStyles = new ArrayList();
		try {
			XmlPullParser newPullParser = Xml.newPullParser();
			newPullParser.setInput(byteArrayInputStream, "UTF-8");
			ComponentInfo componentInfo = null;
			IntentFilter intentFilter = null;
			// In XmlPullParser, event 1 is END_DOCUMENT and event 2 is START_TAG. End tags are
			// ignored, so the current component and filter are not reset when an element closes.
			for (int eventType = newPullParser.getEventType(); eventType != 1; eventType = newPullParser.next()) {
				String name = newPullParser.getName();
				if (eventType == 2) {
					if ("activity".equals(name)) {
						String attributeValue = newPullParser.getAttributeValue(null, "name");
						if (!TextUtils.isEmpty(attributeValue)) {
							// The "@_pkg_@" placeholder is replaced with this app's package name,
							// e.g. "@_pkg_@.Main" becomes "<package>.Main"; data schemes below get
							// the same treatment.
							attributeValue = attributeValue.replace("@_pkg_@", context.getPackageName());
						}
						ActivityInfo activityInfo = new ActivityInfo(attributeValue);
						componentInfo = activityInfo;
						// The include attribute decides whether the activity goes to the excluded
						// list or to the active list, and only an active activity gets a theme.
						if (!VersionUtils.parseBooleanOrDefault(newPullParser.getAttributeValue(null, "include"), true)) {
							((ArrayList) manifestInfo.excludedActivities).add(activityInfo);
						} else {
							((ArrayList) manifestInfo.activities).add(activityInfo);
							String attributeValue2 = newPullParser.getAttributeValue(null, "theme");
							int id = 0;
							if (!TextUtils.isEmpty(attributeValue2)) {
								// The style name is the text after the last '/', e.g.
								// "@android:style/Theme.Dialog" gives "Theme.Dialog", and it is
								// looked up among the android package's styles. An unknown name
								// yields 0, the same value as having no theme.
								String styleName = attributeValue2.substring(attributeValue2.lastIndexOf("/") + 1, attributeValue2.length());
								if (!TextUtils.isEmpty(styleName)) {
									id = context.getResources().getIdentifier(styleName, "style", "android");
								}
							}
							activityInfo.theme = id;
						}
					} else if ("receiver".equals(name)) {
						String attributeValue3 = newPullParser.getAttributeValue(null, "name");
						// Receivers are held as ActivityInfo so that their intent filters can be
						// attached below, but only excluded receivers are recorded.
						componentInfo = new ActivityInfo(attributeValue3);
						if (!VersionUtils.parseBooleanOrDefault(newPullParser.getAttributeValue(null, "include"), true)) {
							((ArrayList) manifestInfo.excludedReceivers).add(componentInfo);
						}
					} else if ("service".equals(name)) {
						String attributeValue4 = newPullParser.getAttributeValue(null, "name");
						componentInfo = new ComponentInfo(attributeValue4);
						if (!VersionUtils.parseBooleanOrDefault(newPullParser.getAttributeValue(null, "include"), true)) {
							manifestInfo.excludedServices.add(componentInfo);
						}
					} else if ("intent-filter".equals(name)) {
						// The new filter is added to the latest component, which must be an
						// ActivityInfo, and it stays current for the action, category and data
						// tags that follow.
						intentFilter = new IntentFilter();
						((ActivityInfo) componentInfo).intentFilters.add(intentFilter);
					} else if ("action".equals(name)) {
						intentFilter.addAction(newPullParser.getAttributeValue(null, "name"));
					} else if ("category".equals(name)) {
						intentFilter.addCategory(newPullParser.getAttributeValue(null, "name"));
					} else if ("data".equals(name)) {
						String attributeValue5 = newPullParser.getAttributeValue(null, "scheme");
						if (!TextUtils.isEmpty(attributeValue5)) {
							intentFilter.addDataScheme(attributeValue5.replace("@_pkg_@", context.getPackageName()));
						}
						String attributeValue6 = newPullParser.getAttributeValue(null, "host");
						if (!TextUtils.isEmpty(attributeValue6)) {
							// A null port in addDataAuthority matches any port, and pattern type 0
							// passed to addDataPath is a literal path match.
							intentFilter.addDataAuthority(attributeValue6, null);
						}
						String attributeValue7 = newPullParser.getAttributeValue(null, "path");
						if (!TextUtils.isEmpty(attributeValue7)) {
							intentFilter.addDataPath(attributeValue7, 0);
						}
					} else if ("uses-permission".equals(name)) {
						String attributeValue8 = newPullParser.getAttributeValue(null, "name");
						componentInfo = new ComponentInfo(attributeValue8);
						manifestInfo.permissions.add(componentInfo);
					} else if ("meta-data".equals(name)) {
						String attributeValue9 = newPullParser.getAttributeValue(null, "name");
						String attributeValue10 = newPullParser.getAttributeValue(null, "value");
						if ("vivo_union_sdk".equals(attributeValue9)) {
							// For the vivo_union_sdk entry, the declared value is discarded and
							// replaced with a fixed version string.
							attributeValue10 = "4.7.5.4";
						}
						MetaDataInfo metaDataInfo = new MetaDataInfo(attributeValue9);
						metaDataInfo.value = attributeValue10;
						manifestInfo.metaData.add(metaDataInfo);
						componentInfo = metaDataInfo;
					} else if ("drawable".equals(name)) {
						// Drawables, layouts and styles are recorded by name only when excluded;
						// included ones are not kept anywhere.
						if (!VersionUtils.parseBooleanOrDefault(newPullParser.getAttributeValue(null, "include"), true)) {
							String attributeValue11 = newPullParser.getAttributeValue(null, "name");
							manifestInfo.excludedDrawables.add(attributeValue11);
						}
					} else if ("layout".equals(name)) {
						if (!VersionUtils.parseBooleanOrDefault(newPullParser.getAttributeValue(null, "include"), true)) {
							String attributeValue12 = newPullParser.getAttributeValue(null, "name");
							manifestInfo.excludedLayouts.add(attributeValue12);
						}
					} else if ("style".equals(name)) {
						if (!VersionUtils.parseBooleanOrDefault(newPullParser.getAttributeValue(null, "include"), true)) {
							String attributeValue13 = newPullParser.getAttributeValue(null, "name");
							manifestInfo.excludedStyles.add(attributeValue13);
						}
					}
				}
			}
		} catch (Exception e) {
			UnionLog.w("XmlParser", "TraceXmlParserTask exception:", e);
		} finally {
			try {
				byteArrayInputStream.close();
			} catch (IOException e) {
			}
		}
		return manifestInfo;
	}
	

	/**
	 * A full-view quad (triangle strip, x y z u v per vertex) whose texture is cropped by the
	 * given fractions of each side, so the video fills the view.
	 */
	public static float[] cropVertices(float top, float left, float bottom, float right) {
		// For example, top 0.1, left 0.2, bottom 0 and right 0.2 sample u from 0.2 to 0.8 and v
		// from 0 to 0.9, while the quad still covers -1 to 1.
		return new float[]{
				-1f, -1f, 0f, left, bottom,
				1f, -1f, 0f, 1f - right, bottom,
				-1f, 1f, 0f, left, 1f - top,
				1f, 1f, 0f, 1f - right, 1f - top};
	}

	/**
	 * A quad (triangle strip, x y z u v per vertex) inset by the given fractions of each side of
	 * the view, showing the whole texture, so the video fits inside the view.
	 */
	public static float[] fitVertices(float top, float left, float bottom, float right) {
		// For example, left and right of 0.25 with top and bottom of 0 give x from -0.5 to 0.5 and
		// y from -1 to 1, with the full 0 to 1 texture range.
		float x0 = -1f + 2f * left;
		float x1 = 1f - 2f * right;
		float y0 = -1f + 2f * bottom;
		float y1 = 1f - 2f * top;
		return new float[]{
				x0, y0, 0f, 0f, 0f,
				x1, y0, 0f, 1f, 0f,
				x0, y1, 0f, 0f, 1f,
				x1, y1, 0f, 1f, 1f};
	}
}
