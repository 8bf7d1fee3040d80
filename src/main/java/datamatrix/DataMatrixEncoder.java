/*
 * Encodes one step of Data Matrix ASCII mode from context.pos. Two leading digits pack into one
 * codeword. Otherwise DisplayHelper.computeBreakIndex picks a mode: in ASCII mode the character is
 * written, and for any other mode a latch is written and context.newEncoding is set. The class
 * also implements a highlight checker that reports false. Its static helpers read Android system
 * properties through reflection, cache results in static fields, and throw on bad arguments.
 */
package datamatrix;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.constraintlayout.core.parser.AuthInfoTextHelpers;
import androidx.emoji2.text.InflateTextHelpers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import bitmap.EncodatorBitmap;
import app.verify.pose.FaceDetectManager;
import app.helper.DisplayHelper;

/**
 * Data Matrix ASCII-mode encoder; also holds argument checks and system property helpers.
 */
public final class DataMatrixEncoder implements Encoder, com.torviria.widget.recyclerview.HighlightBackgroundChecker {

	/** Shared checkers of VRecyclerView: for ListSelectorDrawable backgrounds and for all others. */
	public static com.torviria.widget.recyclerview.HighlightBackgroundChecker selectorChecker;
	public static com.torviria.widget.recyclerview.HighlightBackgroundChecker defaultChecker;

	@Override
	public void encode(EncoderContext context) {
		//Step B1: Check for 2 consecutive digits
		int pos = context.pos;
		String msg = context.msg;
		int length = msg.length();
		// Counts at most two digits from pos; the local pos is only a scan cursor and context.pos
		// stays unchanged until a codeword is written.
		int countSequence = 0;
		for (; (pos < length) && DisplayHelper.isDigit(msg.charAt(pos)) &&
				countSequence < 2; pos++ ){
			countSequence ++;
		}
		// Two digits become one codeword: "42" gives 4*10+2 = 42, written as 172 (42+130), and pos
		// advances by 2.
		if (countSequence >= 2) {
			char ch1 = msg.charAt(context.pos    );
			char ch2 = msg.charAt(context.pos + 1);
			if (!DisplayHelper.isDigit(ch1) || !DisplayHelper.isDigit(ch2)) {
				throw new IllegalArgumentException("not digits: " + ch1 + ch2);
			}
			int c = (ch1 - '0') * 10 + (ch2 - '0');
			context.appendCodeword((char)(c + 130));
			context.pos += 2;
		} 
		else {
			// Fewer than two digits were found, so only the current character is handled; c holds
			// its code as an int.
			int c = context.currentChar();
			// Step B2: Check for encoding mode switch first.
			int newMode = DisplayHelper.computeBreakIndex(context.msg,
					context.pos, 0);
			// For every mode but ASCII only the latch codeword is written and pos is not advanced,
			// so the current character is still pending under the mode stored in newEncoding.
			switch (newMode) {
			case ASCII_ENCODATION:
				// Extended characters take two codewords: Upper Shift, then c - 128 + 1; for
				// example 200 gives 235 then 73. Other characters take one codeword, c + 1, so 'A'
				// (65) becomes 66.
				if (DisplayHelper.isLatin1Extended((char)c)) {
					context.appendCodeword(UPPER_SHIFT);
					context.appendCodeword((char)(c - 128 + 1));
					context.pos ++;
				} 
				else {
					context.appendCodeword((char)(c + 1));
					context.pos ++;
				}
				break;
			case TEXT_ENCODATION:
				context.appendCodeword(TEXT_LATCH); // Text Latch
				context.newEncoding = TEXT_ENCODATION;
				break;
			case X12_ENCODATION:
				context.appendCodeword(X12_LATCH);
				context.newEncoding = X12_ENCODATION;
				break;
			case C40_ENCODATION:
				context.appendCodeword(C40_LATCH);
				context.newEncoding = C40_ENCODATION;
				break;
			case EDIFACT_ENCODATION:
				context.appendCodeword(EDIFACT_LATCH);
				context.newEncoding = EDIFACT_ENCODATION;
				break;
			case BASE256_ENCODATION:
				context.appendCodeword(BASE256_LATCH);
				context.newEncoding = BASE256_ENCODATION;
				break;
			default:
				// Reached for any mode number outside 0 to 5.
				throw new IllegalStateException(InflateTextHelpers.concatTextValue(newMode, "Illegal mode: "));
			}
		}
	}

	/**
	 * The result of getClass() is discarded; the call only dereferences config, so a null config
	 * throws NullPointerException.
	 */
	public static void ensureLoaded() {
		// Null check on the manager's config
		FaceDetectManager.getInstance().config.getClass();
	}

	private static final char UPPER_SHIFT = 235; // Upper Shift to extended ASCII

	private static final char C40_LATCH = 230; // Latch to C40 encodation

	private static final char BASE256_LATCH = 231;    // Latch to Base 256 encodation

	private static final char TEXT_LATCH = 239;   // Latch to Text encodation

	private static final char X12_LATCH = 238; // Latch to X12 encodation

	private static final char EDIFACT_LATCH = 240; // Latch to EDIFACT encodation

	// Encodation modes as returned by DisplayHelper.computeBreakIndex
	private static final int ASCII_ENCODATION = 0;
	private static final int C40_ENCODATION = 1;
	private static final int TEXT_ENCODATION = 2;
	private static final int X12_ENCODATION = 3;
	private static final int EDIFACT_ENCODATION = 4;
	private static final int BASE256_ENCODATION = 5;

	/**
	 * Cached OS version; -1 means not yet read or not parseable, and getOsVersion only returns the
	 * cache early when it is above 0.
	 */
	public static float osVersion = -1f;
	/**
	 * Handle to SystemProperties.get(String, String), looked up once by getMiniCardSupport and
	 * reused on later calls.
	 */
	public static Method systemPropertiesGetMethod;
	public static EncodatorBitmap sharedHelper;
	public static DataMatrixEncoder instance;
	/**
	 * Returns the property value with "false" as its default; any exception during lookup or
	 * invoke is logged and "false" is returned.
	 */
	public static String getMiniCardSupport() {
		String out = "false";
		try {
			if (systemPropertiesGetMethod == null) {
				Class<?> systemPropertiesClass = Class
						.forName("android.os.SystemProperties");
				systemPropertiesGetMethod = systemPropertiesClass.getDeclaredMethod("get", String.class, String.class);
			}
			out = (String) systemPropertiesGetMethod.invoke(null, "ro.vivo.nfc.support.minicard", "false");
		} catch (Exception e) {
			AuthInfoTextHelpers.logError("getSystemPropertiesNew error", "PropertyUtil",
					e);
		}
		return out;
	}
	public static void checkArgument(String errorMessage, boolean expression) {
		if (!expression) {
			throw new IllegalArgumentException(errorMessage);
		}
	}
	public static float getOsVersion() {
		if (osVersion > 0) {
			return osVersion;
		}
		String os = getSystemProperty("ro.vivo.os.version");
		String displayId = getSystemProperty("ro.vivo.os.build.display.id");
		if (!TextUtils.isEmpty(os)) {
			// OS "2.5" with a display id ending in "2.5.1" returns 2.51 without caching it, so
			// these two property reads repeat on every call.
			if ("2.5".equals(os) && !TextUtils.isEmpty(displayId)
					&& displayId.endsWith("2.5.1")) {
				return 2.51f;
			} else {
				// A parse failure or an empty os property leaves osVersion at -1, so the next call
				// reads the properties again.
				try {
					osVersion = Float.parseFloat(os);
				} catch (Exception e) {
				}
			}
		}
		return osVersion;
	}
	/**
	 * Looks up the class and method on every call. When the class is missing, or one of the caught
	 * reflection exceptions occurs, the stack trace is printed and the empty string is returned.
	 */
	public static String getSystemProperty(String key) {
		Class systemPropertiesClass = null;

		try {
			systemPropertiesClass = Class.forName("android.os.SystemProperties");
		} catch (Exception e) {
			e.printStackTrace();
		}
		String value = "";
		if (systemPropertiesClass == null) {
			return "";
		} else {
			try {
				Method getMethod = systemPropertiesClass.getDeclaredMethod("get",
						String.class, String.class);
				// The default argument is null, so the value for an unset key is whatever
				// SystemProperties.get returns for that default.
				value = (String)getMethod.invoke(null, key, null);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
			return value;
		}
	}
	/**
	 * Throws with no message only for negative sizes; zero passes.
	 */
	public static void checkNonNegative(int size) {
		if (size < 0) {
			throw new IllegalArgumentException();
		}
	}
	public static void checkNotNull(Object target, String msg) {
		if (target == null) {
			throw new NullPointerException(msg);
		}
	}
	/**
	 * Returns false for every drawable, including null, since the argument is never read.
	 */
	@Override
	public boolean isHighlightBackground(Drawable drawable) {
		return false;
	}
}
