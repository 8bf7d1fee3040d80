/*
 * Combines a kotlinx.coroutines SharingStarted strategy with a companion of static Android
 * helpers. The strategy ignores subscriber counts and emits a single START command, so sharing
 * begins as soon as it is collected. The companion groups independent utilities: reflective calls
 * on view and input methods, screen size lookups with density-based fallbacks, package meta-data
 * feature checks, and a cost-based chooser. In that chooser, computeBreakIndex scores six modes
 * over the remaining text and calls countMinimumLines to find the cheapest. Two reflective Method
 * objects and the brand check are cached in companion vars, which all callers share.
 */
package app.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.input.InputManager
import android.os.Build
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import app.switchui.CommonUtils
import com.evmerel.account.R
import com.evmerel.account.base.utils.FunctionUtils
import com.google.android.material.appbar.MaterialToolbar
import com.vivo.ic.VLog
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOf
import java.lang.reflect.Method
import java.util.Arrays
import kotlin.math.ceil

/**
 * startMode only affects toString; the companion's computeBreakIndex takes its own startMode
 * parameter and cannot read this instance field.
 */
class DisplayHelper(@JvmField val startMode: Int) : SharingStarted {
    companion object {
        @JvmStatic
        fun isCompatibleDevice(): Boolean {
            // Short-circuits, so the region check runs only when the talkback flag is off; both
            // values are read fresh on every call.
            return !FunctionUtils.sMIsTalkbackEnable && FunctionUtils.isChinaRegion()
        }

        // Rounds every cost up, returns the smallest one and marks each entry that reaches it
        @JvmStatic
        fun countMinimumLines(phraseLugarPoem: FloatArray, intParts: IntArray, pesosPoem: ByteArray): Int {
            // Clears the flags first so marks left in the caller's array never survive. The loop
            // reads and writes indices 0 to 5, so all three arrays need at least six entries.
            // Example: costs [0.5, 1.2, 2.0, 1.0, 3.0, 1.25] round up to [1, 2, 2, 1, 3, 2],
            // leaving flags [1, 0, 0, 1, 0, 0] and a return of 1.
            Arrays.fill(pesosPoem, 0.toByte())
            var minimumLines = Int.MAX_VALUE
            for (index in 0..5) {
                val intPart = ceil(phraseLugarPoem[index].toDouble()).toInt()
                intParts[index] = intPart
                // A strictly lower cost starts a new minimum, so flags from earlier, higher ties
                // are wiped before the check below marks this index.
                if (minimumLines > intPart) {
                    minimumLines = intPart
                    Arrays.fill(pesosPoem, 0.toByte())
                }
                // Runs after the reset, so the entry that set a new minimum and every later tie
                // each end with a flag of 1.
                if (minimumLines == intPart) {
                    pesosPoem[index]++
                }
            }
            return minimumLines
        }

        @JvmStatic
        fun formatCount(value: Long): String {
            // Scales to the nearest thousand, million or billion, rounding half away from zero.
            // Long division truncates toward zero, so 500 (or 500000, 500000000) is added for
            // positives and subtracted for negatives. Examples: 1499 gives 1, 999499 gives 999,
            // 999500 falls into the million branch and gives 1, and -1500 gives -2.
            val formattedValue = when {
                value <= -999500000 -> {
                    (value - 500000000) / 1000000000
                }

                value <= -999500 -> {
                    (value - 500000) / 1000000
                }

                value <= 0 -> {
                    (value - 500) / 1000
                }

                value < 999500 -> {
                    (value + 500) / 1000
                }

                value < 999500000 -> {
                    (value + 500000) / 1000000
                }

                else -> {
                    (value + 500000000) / 1000000000
                }
            }
            return String.format("", "$formattedValue")
        }

        /**
         * Finds a no-argument method declared directly on the named class; getDeclaredMethod does
         * not search superclasses. It then opens the method for access and calls it on viewGroup.
         * Any lookup, access or invocation failure is logged and yields null, so null also stands
         * for a method that simply returns nothing.
         */
        @JvmStatic
        fun invokeDeclaredMethod(className: String, methodName: String, viewGroup: ViewGroup): Any? {
            var result: Any? = null
            try {
                val clazz = Class.forName(className)
                val method = clazz.getDeclaredMethod(methodName)
                method.isAccessible = true
                result = method.invoke(viewGroup)
            } catch (e: Exception) {
                HoverLog.logError(e.toString())
            }
            return result
        }

        @JvmStatic
        fun findTitleTextView(toolbar: MaterialToolbar, title: CharSequence?): TextView? {
            // Checks direct children only, not nested views, and returns the first TextView whose
            // text equals title; TextUtils.equals compares contents and treats two nulls as equal.
            for (i in 0 until toolbar.childCount) {
                val child = toolbar.getChildAt(i)
                if (child is TextView && TextUtils.equals((child as TextView).text, title)) return child
            }
            return null
        }

        @JvmStatic
        fun getScreenHeight(context: Context): Int {
            val displayMetrics = DisplayMetrics()
            // A null window manager skips the display query below and leaves the metrics at zero,
            // which triggers the fallback.
            val windowManager = context.getSystemService("window") as WindowManager?
            if (windowManager != null) {
                windowManager.defaultDisplay.getMetrics(displayMetrics)
            }
            if (displayMetrics.heightPixels == 0) {
                val dpi = context.applicationContext.resources.displayMetrics.density
                // Converts 2400 dp to pixels with rounding. For example, density 3.0 gives 7200.5,
                // which toInt truncates to 7200.
                val heightDp = 2400 * dpi + 0.5f
                displayMetrics.heightPixels = heightDp.toInt()
            }
            return displayMetrics.heightPixels
        }

        @JvmStatic
        fun getScreenWidth(context: Context): Int {
            val displayMetrics = DisplayMetrics()
            val windowManager = context.getSystemService("window") as WindowManager?
            if (windowManager != null) {

                // If the display reports a width, it is returned as is; only a zero width reaches
                // the fallback.
                windowManager.defaultDisplay.getMetrics(displayMetrics)
            }
            if (displayMetrics.widthPixels == 0) {
                val dpi = context.applicationContext.resources.displayMetrics.density
                // Same fallback as getScreenHeight but with 1080 dp; density 2.0 gives 2160.5,
                // truncated to 2160.
                val widthDp = 1080 * dpi + 0.5f
                displayMetrics.widthPixels = widthDp.toInt()
            }
            return displayMetrics.widthPixels
        }
        @JvmStatic
        fun throwIllegalCharacter(c: Char) {
            // Always ends in an exception; the hex code is lowercase and has one to four digits,
            // since a Char code never exceeds 0xFFFF.
            val hexStr = Integer.toHexString(c.code)
            val sb = StringBuilder(4)
            sb.append("0000")
            // Left-pads to four digits by overwriting the tail of "0000". For example, 'é' (0xE9)
            // gives "e9", and replacing from index 2 yields "00e9".
            sb.replace(4 - hexStr.length, sb.length, hexStr)
            throw IllegalArgumentException("Illegal character: " + c + "" + sb.toString() + ")")
        }

        /**
         * Shared by all callers. It is set once getDeclaredMethod succeeds; if that lookup throws,
         * it stays null and the next call retries.
         */
        var setPointerIconMethod: Method? = null
        @JvmStatic
        fun setPointerIconType(inputManager: InputManager, pointerIconType: Int) {
            try {
                if (setPointerIconMethod == null) {
                    val clazz = Class.forName("android.hardware.input.InputManager")
                    // Int::class.javaPrimitiveType selects the overload taking a primitive int
                    // rather than an Integer.
                    setPointerIconMethod = clazz.getDeclaredMethod("setPointerIconType", Int::class.javaPrimitiveType)
                    setPointerIconMethod!!.isAccessible = true
                }
                // Catches Throwable, so errors as well as exceptions from the lookup or the call
                // are logged instead of propagating.
                setPointerIconMethod!!.invoke(inputManager, pointerIconType)
            } catch (e: Throwable) {
                HoverLog.logError(e.toString())
            }
        }

        /**
         * Uses the same caching scheme as setPointerIconMethod, for the ViewGroup method that
         * takes a primitive boolean.
         */
        var interceptPointerIconMethod: Method? = null

        @JvmStatic
        fun setInterceptPointerIcon(viewGroup: ViewGroup, z: Boolean) {
            try {
                if (interceptPointerIconMethod == null) {
                    val clazz = Class.forName("android.view.ViewGroup")
                    interceptPointerIconMethod = clazz.getDeclaredMethod("interceptPointerIcon", Boolean::class.javaPrimitiveType)
                    interceptPointerIconMethod!!.isAccessible = true
                }
                interceptPointerIconMethod!!.invoke(viewGroup, z)
            } catch (e: Throwable) {
                HoverLog.logError(e.toString())
            }
        }

        /**
         * Unlike the two cached setters, this looks the method up again on every call and catches
         * only Exception. The value must fit parameterType, and a primitive type takes its boxed
         * form, which invoke unboxes.
         */
        @JvmStatic
        fun invokeViewMethod(viewClass: String, methodName: String, parameterType: Class<*>, view: View, value: Any?) {
            try {
                val clazz = Class.forName(viewClass)
                val method = clazz.getDeclaredMethod(methodName, parameterType)
                method.isAccessible = true
                method.invoke(view, value)
            } catch (e: Exception) {
                HoverLog.logError(e.toString())
            }
        }

        @JvmStatic
        fun isDigit(c: Char) = c in '0'..'9'

        /**
         * Covers code points 0x80 through 0xFF inclusive; computeBreakIndex charges these
         * characters their own, higher rate in slots 0 to 4.
         */
        @JvmStatic
        fun isLatin1Extended(c: Char) = c >= 0x80.toChar() && c <= 0xFF.toChar()

        /**
         * These are the characters slot 3 of computeBreakIndex charges at the low rate, and the
         * ones its look-ahead walks through.
         */
        @JvmStatic
        fun isSimpleChar(c: Char): Boolean {
            return c == '\r' || c == '*' || c == '>' || c == ' ' || c in '0'..'9' || c in 'A'..'Z'
        }

        @JvmStatic
        fun isRemoteAssistantFamilySupported(context: Context?): Boolean {
            var remoteAssistantSupport = false
            if (context == null) {
                return false
            }

            // Reads an integer meta-data entry from the package named below, and any value above 0
            // counts as support. A missing package or an absent meta-data bundle throws inside the
            // try, which is logged and leaves the result false.
            try {
                val appInfo = context.packageManager.getApplicationInfo(
                    "com.vivo.remoteassistant",
                    PackageManager.GET_META_DATA
                )
                val remoteAssistantSVersionCode =
                    appInfo.metaData.getInt("com.vivo.remoteassistant.familygroup.support", 0)
                if (remoteAssistantSVersionCode > 0) {
                    remoteAssistantSupport = true
                }
                CommonUtils.logByMode(
                    "VivoRemoteAssistantHelper",
                    "remoteAssistantSVersionCode=$remoteAssistantSVersionCode"
                )
            } catch (exe: java.lang.Exception) {
                VLog.e("VivoRemoteAssistantHelper", "isRemoteAssistantSupport error", exe)
            }

            androidx.fragment.app.BuilderParamLogHelpers.logValue(
                "remoteAssistantSupport=",
                "VivoRemoteAssistantHelper",
                remoteAssistantSupport
            )
            return remoteAssistantSupport
        }

        @JvmStatic
        fun isAccountEventJumpSupported(context: Context?): Boolean {
            var accountEventJump = false
            if (context == null) {
                return false
            }

            try {
                val appInfo = context.packageManager.getApplicationInfo(
                    "com.vivo.remoteassistant",
                    PackageManager.GET_META_DATA
                )
                val remoteAssistantSVersionCode = appInfo.metaData.getInt("account_event_jump", 0)
                // Unlike isRemoteAssistantFamilySupported, only a value of exactly 1 enables this,
                // so 2 or more returns false.
                if (remoteAssistantSVersionCode == 1) {
                    accountEventJump = true
                }
                CommonUtils.logByMode(
                    "VivoRemoteAssistantHelper",
                    "remoteAssistantSVersionCode=$remoteAssistantSVersionCode"
                )
            } catch (exe: java.lang.Exception) {
                VLog.e("VivoRemoteAssistantHelper", "isRemoteAssistantSupport error", exe)
            }
            androidx.fragment.app.BuilderParamLogHelpers.logValue(
                "remoteAssistantSupport=",
                "VivoRemoteAssistantHelper",
                accountEventJump
            )
            return accountEventJump
        }

        /**
         * Null until the brand getter below first runs, after which it holds the cached answer. It
         * is a public var, so setting it back to null forces a recheck.
         */
        var vivoBrandCache: Boolean? = null
        @JvmStatic
        val isVivoDevice get() = vivoBrandCache ?: run {
            // Lowercases with the default locale before comparing to a fixed brand name. The
            // result is stored before it is returned, so Build.BRAND is read only while the cache
            // is null.
            val brand = Build.BRAND
            (brand.lowercase(java.util.Locale.getDefault()) == "vivo" || "" == brand).also {
                vivoBrandCache = it
            }
        }

        @JvmStatic
        fun openRemoteAssistantSetting(context: Activity) {
            try {
                // Builds an explicit intent limited to one package. If nothing resolves,
                // startActivity throws; the catch logs the failure and shows the app_not_exists
                // toast. Starting from an Activity means no new-task flag is needed.
                val intent = Intent()
                intent.action = "com.vivo.remoteassistant.SETTING_SEARCH"
                intent.setPackage("com.vivo.remoteassistant")
                intent.putExtra("come_from","")
                context.startActivity(intent)
            } catch (e: Exception) {
                VLog.e("VivoRemoteAssistantHelper", "", e)
                Toast.makeText(context, context.resources.getString(R.string.app_not_exists), Toast.LENGTH_SHORT).show()
            }
        }

        // Accumulates an estimated cost per mode over the text from the given position and returns the cheapest mode
        @JvmStatic
        fun computeBreakIndex(text: CharSequence, textLength: Int, startMode: Int): Int {
            // textLength is the start position in text, not a length; at or past the end there is
            // nothing to score, so the current mode is kept.
            if (textLength >= text.length) {
                return startMode
            }
            // Keeps six running costs, one per mode. From mode 0, that slot is free and the others
            // cost 1, with slot 5 at 1.25. From any other mode, every slot starts one higher and
            // the current slot is then zeroed, which favours staying put; startMode must be 0 to 5
            // for that write.
            val constraintWidth = if (startMode == 0) floatArrayOf(
                0.0f,
                1.0f,
                1.0f,
                1.0f,
                1.0f,
                1.25f
            ) else floatArrayOf(1.0f, 2.0f, 2.0f, 2.0f, 2.0f, 2.25f).also {
                it[startMode] = 0.0f
            }

            var offset = 0


            // offset counts characters already costed and is bumped as each one is read, so after
            // the read it equals the number consumed.
            while (textLength + offset != text.length) {
                val c = text[textLength + offset++]
                when {
                    // Slot 0 charges each digit a half. Any other character first rounds the cost
                    // up, then adds 1, or 2 for the 0x80–0xFF range. So two digits share one unit,
                    // but a lone digit before a letter goes 0.5 → ceil 1 → 2.
                    isDigit(c) -> constraintWidth[0] = constraintWidth[0] + 0.5f
                    isLatin1Extended(c) -> constraintWidth[0] =
                        (ceil(constraintWidth[0].toDouble()) + 2.0f).toFloat()

                    else -> constraintWidth[0] = (ceil(constraintWidth[0].toDouble()) + 1.0f).toFloat()
                }
                when {
                    // Slots 1 and 2 differ only in which letter case is cheap: upper case here and
                    // lower case in slot 2, with space and digits cheap in both. Cheap characters
                    // cost about two thirds of a unit, others twice that.
                    c == ' ' || c in '0'..'9' || c in 'A'..'Z' -> constraintWidth[1] =
                        (constraintWidth[1] + 0.6666667f)

                    isLatin1Extended(c) -> constraintWidth[1] = constraintWidth[1] + 2.6666667f
                    else -> constraintWidth[1] = constraintWidth[1] + 1.3333334f
                }
                when {
                    c == ' ' || c in '0'..'9' || c in 'a'..'z' -> constraintWidth[2] =
                        (constraintWidth[2] + 0.6666667f)

                    isLatin1Extended(c) -> constraintWidth[2] = constraintWidth[2] + 2.6666667f
                    else -> constraintWidth[2] = constraintWidth[2] + 1.3333334f
                }
                when {
                    // Slot 3 charges isSimpleChar characters two thirds; everything else costs far
                    // more, 3⅓, or 4⅓ in the 0x80–0xFF range.
                    isSimpleChar(c) -> constraintWidth[3] = (constraintWidth[3] + 0.6666667f)
                    isLatin1Extended(c) -> constraintWidth[3] = (constraintWidth[3] + 4.3333335f)
                    else -> constraintWidth[3] = (constraintWidth[3] + 3.3333333f)
                }
                when {
                    // Slot 4 charges three quarters for anything from space to '^', which includes
                    // digits, upper case and some punctuation but not lower case.
                    c in ' '..'^' -> constraintWidth[4] = (constraintWidth[4] + 0.75f)
                    isLatin1Extended(c) -> constraintWidth[4] = (constraintWidth[4] + 4.25f)
                    else -> constraintWidth[4] = (constraintWidth[4] + 3.25f)
                }

                // Slot 5 grows by exactly 1 per character, whatever it is.
                constraintWidth[5] = (constraintWidth[5] + 1.0f)
                // Early decisions start only once four characters are costed. Each pass rounds the
                // costs up again through countMinimumLines and may return before the text ends;
                // otherwise scoring continues with the next character.
                if (offset >= 4) {
                    val intParts = IntArray(6)
                    val pesosPoem = ByteArray(6)
                    countMinimumLines(constraintWidth, intParts, pesosPoem)

                    // Number of slots tied at the rounded minimum, used below to tell a unique
                    // winner from a tie.
                    var candidateCount = 0
                    for (i in 0..5) {
                        candidateCount = candidateCount + pesosPoem[i]
                    }

                    when {
                        // Order matters. Slot 0 wins only by being strictly cheapest. Next, slot 5
                        // wins if it undercuts slot 0 or if none of slots 1 to 4 reaches the
                        // minimum. After that, slots 4, 2 and 3 win only as the unique minimum.
                        intParts[0] < intParts[5] && intParts[0] < intParts[1] && intParts[0] < intParts[2] && intParts[0] < intParts[3] && intParts[0] < intParts[4] -> return 0
                        intParts[5] < intParts[0] || pesosPoem[1] + pesosPoem[2] + pesosPoem[3] + pesosPoem[4] == 0 -> return 5
                        candidateCount == 1 && pesosPoem[4] > 0 -> return 4

                        candidateCount == 1 && pesosPoem[2] > 0 -> return 2

                        candidateCount == 1 && pesosPoem[3] > 0 -> return 3

                        (intParts[1] + 1 < intParts[0] && intParts[1] + 1 < intParts[5] && intParts[1] + 1 < intParts[4] && intParts[1] + 1 < intParts[2]) -> {
                            // Slot 1 is considered only when it beats slots 0, 2, 4 and 5 by more
                            // than one whole unit. It then wins outright if below slot 3, and a
                            // tie with slot 3 goes to the look-ahead. If slot 1 is above slot 3,
                            // nothing returns and scoring continues.
                            if (intParts[1] < intParts[3]) {
                                return 1
                            }
                            if (intParts[1] == intParts[3]) {
                                // The look-ahead starts at start + offset + 1 and walks through
                                // isSimpleChar characters. Meeting '\r', '*' or '>' first selects
                                // 3, while any other character or the end of text selects 1.
                                for (i in offset + textLength + 1 until text.length) {
                                    val char2 = text[i]
                                    if (char2 == '\r' || char2 == '*' || char2 == '>') {
                                        return 3
                                    }
                                    if (!isSimpleChar(char2)) {
                                        break
                                    }
                                }
                                return 1
                            }
                        }
                    }
                }
            }

            val pesosPoem = ByteArray(6)
            val intParts = IntArray(6)
            val minimumLines = countMinimumLines(constraintWidth, intParts, pesosPoem)
            var candidateCount = 0
            for (i in 0..5) {
                candidateCount = candidateCount + pesosPoem[i]
            }
            // Reached only when the text runs out without an early return. Here slot 0 wins any
            // tie at the minimum, then a unique minimum in 5, 4, 2 or 3, and slot 1 is the
            // default. Example: "12" from position 0 in mode 0 ends with costs [1.0, ≈2.33, ≈2.33,
            // ≈2.33, 2.5, 3.25], rounded to [1, 3, 3, 3, 3, 4], so 0 is returned.
            return when {
                intParts[0] == minimumLines -> 0
                candidateCount == 1 && pesosPoem[5] > 0 -> 5
                candidateCount == 1 && pesosPoem[4] > 0 -> 4
                candidateCount == 1 && pesosPoem[2] > 0 -> 2
                candidateCount == 1 && pesosPoem[3] > 0 -> 3
                else -> 1
            }
        }

    }

    /**
     * Emits START once and no STOP afterwards, whatever subscriptionCount reports, so upstream
     * collection begins immediately.
     */
    override fun command(subscriptionCount: StateFlow<Int>): Flow<SharingCommand> {
        val startCommand = SharingCommand.START
        return flowOf(startCommand)
    }

    override fun toString(): String {
        // Only startMode 5 gets a name; every other value falls back to the default Object string.
        return when (startMode) {
            5 -> "SharingStarted.Eagerly"
            else -> super.toString()
        }
    }
}
