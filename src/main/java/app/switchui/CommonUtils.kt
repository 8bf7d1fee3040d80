/*
 * Combines a Glide encoder, which writes an animated GIF's original bytes to a cache file, with a
 * companion of static helpers. The helpers rate-limit push operations per id in one-day windows
 * kept in preferences, and choose info or debug logging from isDebug. They also parse and
 * canonicalize IPv6 and IDN host names, and pick an encryption-aware storage context.
 * getStorageContext detects file-based encryption once, then calls initStorageContext, which
 * caches the created context in storageContext. useDeviceStorage must be set before that first
 * creation, since later calls return the cached value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.switchui

import android.content.Context
import android.util.Log
import android.view.accessibility.AccessibilityManager
import androidx.fragment.app.BuilderParamLogHelpers
import app.store.PushLogger
import app.store.PreferenceProvider
import app.store.PreferenceStore
import androidx.emoji2.text.InflateTextHelpers
import push.command.OperateConfig
import com.bumptech.glide.load.EncodeStrategy
import com.bumptech.glide.load.engine.Resource
import core.option.Options
import core.option.ResourceEncoder2
import fileio.BufferFileWriter
import gif.GifDrawableWrapper
import com.torviria.core.utils.VLogUtils
import com.torviria.resmap.bridge.ContextBridge
import com.vivo.ic.VLog
import util.HexUtils
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.lang.reflect.Method
import java.net.IDN
import java.net.InetAddress
import java.util.Arrays
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.InternalCoroutinesApi

/**
 * The resource value must be a GifDrawableWrapper; any other type makes the cast throw
 * ClassCastException, which is not caught here.
 */
class CommonUtils : ResourceEncoder2<Any> {
    override fun encodeToFile(obj: Resource<Any>, file: File, options: Options): Boolean {
        return try {
            val gifDrawable = obj.get() as GifDrawableWrapper
            // asReadOnlyBuffer gives a view with its own position over the decoder's data, so
            // writing it out leaves the decoder's buffer position untouched.
            BufferFileWriter.writeToFile(gifDrawable.state.frameLoader.gifDecoder.data.asReadOnlyBuffer(), file)
            true
        } catch (e: IOException) {
            // Level 5 is Log.WARN, so a write failure is logged only when that tag allows
            // warnings; false tells the caller the file was not written.
            if (Log.isLoggable("GifEncoder", 5)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e)
            }
            false
        }
    }

    /**
     * SOURCE makes the disk cache keep the original encoded GIF data rather than a re-encoded
     * form.
     */
    override fun getEncodeStrategy(options: Options): EncodeStrategy {
        return EncodeStrategy.SOURCE
    }
    companion object {
        @JvmField
        var contextRef: WeakReference<*>? = null

        /**
         * Returns 0 when the operation may proceed and 1001 when operateConfig.maxCount is already
         * reached inside the current window. A missing start time reads as 0, so the first call
         * opens a new window; a start time in the future gives a negative difference and also
         * resets. Example with maxCount 3: a stored count of 2 inside the window becomes 3 and
         * returns 0, and the next call sees 3 >= 3 and returns 1001 without writing.
         */
        @JvmStatic
        fun checkOperateCount(operateConfig: OperateConfig): Int {
            val preferenceStore = PreferenceProvider.getPreferenceStore()
            val operateId = operateConfig.operateId
            val currentTimeMillis = System.currentTimeMillis()
            val i =
                preferenceStore.getInt("com.vivo.push_preferences.operate." + operateId + "OPERATE_COUNT", 0)
            val j = preferenceStore.getLong(
                InflateTextHelpers.concat3(
                    operateId,
                    "com.vivo.push_preferences.operate.",
                    "START_TIME"
                ), 0L
            )
            val k = currentTimeMillis - j
            // Within one day of the window start: count up to the configured maximum
            if (k <= 86400000L && k >= 0L) {
                if (i >= operateConfig.maxCount) {
                    return 1001
                }
                preferenceStore.putInt(
                    InflateTextHelpers.concat3(
                        operateId,
                        "com.vivo.push_preferences.operate.",
                        "OPERATE_COUNT"
                    ), i + 1
                )
                return 0
            }
            // Start a new window
            val startKey = InflateTextHelpers.concat3(
                operateId,
                "com.vivo.push_preferences.operate.",
                "START_TIME"
            )
            val now = System.currentTimeMillis()
            // The new start time goes into the store's in-memory cache first. Once ensureLoaded
            // has run and shared preferences exist, it is also written through applyEditor;
            // otherwise only the cache holds it.
            preferenceStore.cache.put(startKey, now)
            preferenceStore.ensureLoaded()
            if (preferenceStore.sharedPreferences != null) {
                val editor = preferenceStore.sharedPreferences.edit()
                editor.putLong(startKey, now)
                PreferenceStore.applyEditor(editor)
            }
            // The count restarts at 1 because the call that opens the window counts as the first
            // operation.
            preferenceStore.putInt(
                "com.vivo.push_preferences.operate." + operateId + "OPERATE_COUNT",
                1
            )
            return 0
        }

        /**
         * Read by logByMode and logByModeWithThrowable: true logs at info level, false at debug
         * level.
         */
        @JvmField
        var isDebug = false

        /**
         * Reflected Context methods, looked up by initStorageContext on first use and reused
         * afterwards.
         */
        @JvmField
        var deviceStorageMethod: Method? = null

        @JvmField
        var credentialStorageMethod: Method? = null

        /**
         * Null until getStorageContext first reads ro.crypto.type; after that it is never
         * recomputed.
         */
        @JvmField
        var isFbeProject: Boolean? = null

        /**
         * Read only when initStorageContext creates the context: true selects device-protected
         * storage, false credential-protected storage.
         */
        @JvmField
        var useDeviceStorage = false

        /**
         * Result of initStorageContext, returned directly by getStorageContext once set.
         */
        @JvmField
        var storageContext: Context? = null

        @JvmField
        var savedText = ""

        @JvmField
        var stateFlag = false

        @JvmField
        var defaultFlag = true

        @JvmStatic
        fun logByMode(tag: String?, msg: String?) {
            if (isDebug) {
                VLog.i(tag, msg)
            } else {
                VLog.d(tag, msg)
            }
        }

        @JvmStatic
        fun logByModeWithThrowable(tag: String?, msg: String?, e1: Throwable?) {
            if (isDebug) {
                VLog.i(tag, msg, e1)
            } else {
                VLog.d(tag, msg, e1)
            }
        }

        /**
         * Parses input[start, limit) into 16 address bytes, where b is the next byte to fill and
         * compressionStart the byte index after "::". Returns null for a malformed group, a second
         * "::", more than eight groups, or too few groups without "::". Example "1::2": group 1
         * fills bytes 0-1, "::" moves b to 4 with compressionStart 4, and group 2 fills bytes 4-5.
         * The gap step then moves those two bytes to 14-15 and zeroes 4-13, giving
         * 1:0:0:0:0:0:0:2.
         */
        @JvmStatic
        fun parseIpv6Address(start: Int, limit: Int, input: String): InetAddress? {
            var i = start
            val address = ByteArray(16)
            var b = 0
            var compressionStart = -1
            var groupStart = -1
            while (i < limit) {
                // Sixteen filled bytes means a ninth group would follow.
                if (b == 16) {
                    return null
                }
                val afterColons = i + 2
                if (afterColons <= limit && input.startsWith("::", i)) {
                    // Only one "::" compression is allowed
                    if (compressionStart != -1) {
                        return null
                    }
                    // b skips one zero group for the "::" itself, so it always stands for at least
                    // one group; if "::" ends the input, the loop stops there.
                    b += 2
                    compressionStart = b
                    if (afterColons == limit) {
                        break
                    }
                    if (b == 16) {
                        return null
                    }
                    groupStart = afterColons
                } else {
                    // The first group has no leading colon, so only later groups must be preceded
                    // by ':' (skipped here) or by '.', which starts an IPv4 tail.
                    if (b != 0) {
                        if (!input.startsWith(":", i)) {
                            if (input.startsWith(".", i)) {
                                // Embedded IPv4 address in the last four bytes
                                var addressOffset = b - 2
                                // The digits before the '.' were already read as a hex group into
                                // bytes b-2 and b-1, so parsing restarts at groupStart and
                                // overwrites them with the first decimal octet.
                                val firstOffset = addressOffset
                                var pos = groupStart
                                while (pos < limit) {
                                    if (addressOffset == 16) {
                                        return null
                                    }
                                    // Every octet after the first must be preceded by '.'.
                                    if (addressOffset != firstOffset) {
                                        if (input[pos] != '.') {
                                            return null
                                        }
                                        pos++
                                    }
                                    var end = pos
                                    var value = 0
                                    while (end < limit) {
                                        val c = input[end]
                                        if (c < '0' || c > '9') {
                                            break
                                        }
                                        // No leading zeros
                                        if (value == 0 && pos != end) {
                                            return null
                                        }
                                        value = value * 10 + (c - '0')
                                        if (value > 255) {
                                            return null
                                        }
                                        end++
                                    }
                                    if (end - pos == 0) {
                                        return null
                                    }
                                    address[addressOffset] = value.toByte()
                                    addressOffset++
                                    pos = end
                                }
                                // Exactly four octets must have been written, from b-2 to b+1; b
                                // then counts them and the loop ends, since the IPv4 tail closes
                                // the address. Fewer octets fall through to return null.
                                if (addressOffset == b + 2) {
                                    b += 2
                                    break
                                }
                            }
                            return null
                        }
                        i++
                    }
                    groupStart = i
                }
                i = groupStart
                var value = 0
                while (i < limit) {
                    // One to four hex digits form a 16-bit group, stored big-endian in two bytes;
                    // zero digits or more than four are rejected.
                    val hex = HexUtils.parseHexDigit(input[i])
                    if (hex == -1) {
                        break
                    }
                    value = (value shl 4) + hex
                    i++
                }
                val groupLength = i - groupStart
                if (groupLength == 0 || groupLength > 4) {
                    return null
                }
                address[b++] = (value ushr 8 and 0xff).toByte()
                address[b++] = (value and 0xff).toByte()
            }
            // Fewer than 16 bytes is accepted only when "::" supplies the missing zero groups.
            if (b != 16) {
                if (compressionStart == -1) {
                    return null
                }
                // Move the bytes after "::" to the end and zero-fill the gap
                val count = b - compressionStart
                System.arraycopy(address, compressionStart, address, 16 - count, count)
                Arrays.fill(address, compressionStart, 16 - b + compressionStart, 0.toByte())
            }
            // Given a 16-byte array, getByAddress does no lookup; for an IPv4-mapped address it
            // returns an Inet4Address, which canonicalizeHost checks for.
            return InetAddress.getByAddress(address)
        }

        /**
         * Returns the given context unchanged unless ro.crypto.type is "file", in which case it
         * returns the cached or newly created storage context. A failed or empty property read
         * counts as not file-based. A null context is returned as null and creates nothing.
         */
        @JvmStatic
        fun getStorageContext(context: Context?): Context? {
            var context = context
            try {
                if (isFbeProject == null) {
                    var cryptoType: String?
                    try {
                        cryptoType = Class.forName("android.os.SystemProperties")
                            .getMethod("get", String::class.java)
                            .invoke(null, "ro.crypto.type") as String?
                    } catch (e: Exception) {
                        e.printStackTrace()
                        cryptoType = "unknow"
                    }
                    isFbeProject = "file" == (if (cryptoType != null && cryptoType.length != 0) cryptoType else "unknow")
                    PushLogger.log("ContextDelegate", "mIsFbeProject = " + isFbeProject.toString())
                }
            } catch (e: Exception) {
                BuilderParamLogHelpers.appendAndLogError(e, StringBuilder("mIsFbeProject = "), "ContextDelegate")
            }
            if (isFbeProject == true && context != null) {
                val cached = storageContext
                if (cached != null) {
                    return cached
                }
                initStorageContext(context)
                context = storageContext
            }
            return context
        }

        /**
         * Hands the exception to the context's CoroutineExceptionHandler, else to the global
         * handlers and then the current thread's uncaught-exception handler with the coroutine
         * context attached as suppressed.
         */
        @OptIn(InternalCoroutinesApi::class)
        @JvmStatic
        fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
            kotlinx.coroutines.handleCoroutineException(context, exception)
        }

        /**
         * Logs only while VLogUtils.sIsDebugOn is set; otherwise the message is dropped.
         */
        @JvmStatic
        fun logDebugIfEnabled(str: String?, str2: String?) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(str, str2)
            }
        }

        /**
         * False when no accessibility service is returned; otherwise both accessibility and touch
         * exploration must be enabled.
         */
        @JvmStatic
        fun isTouchExplorationActive(contextBridge: ContextBridge): Boolean {
            val systemService = contextBridge.getSystemService(
                "accessibility"
            ) as AccessibilityManager?
            return systemService != null && systemService.isEnabled && systemService.isTouchExplorationEnabled
        }

        // Index of the segment that holds the byte at position i
        @JvmStatic
        fun getSegmentIndex(segments: Array<ByteArray>, directory: IntArray, i: Int): Int {
            // Searches for i + 1 among the first segments.size directory entries. An exact hit
            // gives that index; a miss gives the insertion point via inv(). With entries 3 and 7,
            // i = 2 finds 3 at index 0, while i = 3 misses 4 and returns insertion point 1.
            val target = i + 1
            val index = directory.binarySearch(target, 0, segments.size)
            return if (index >= 0) index else index.inv()
        }

        /**
         * Replaces storageContext with a credential- or device-protected context made from the
         * given one, depending on useDeviceStorage. If the reflective lookup or call throws, the
         * exception is printed and the given context itself is stored, so later getStorageContext
         * calls keep returning it.
         */
        @JvmStatic
        fun initStorageContext(context: Context?) {
            var ctx = context
            if (!useDeviceStorage) {
                try {
                    if (credentialStorageMethod == null) {
                        credentialStorageMethod = Context::class.java.getMethod("createCredentialProtectedStorageContext")
                    }
                    ctx = credentialStorageMethod!!.invoke(ctx) as Context?
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                storageContext = ctx
            } else {
                try {
                    if (deviceStorageMethod == null) {
                        deviceStorageMethod = Context::class.java.getMethod("createDeviceProtectedStorageContext")
                    }

                    ctx = deviceStorageMethod!!.invoke(ctx) as Context?
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                storageContext = ctx
            }
        }

        /**
         * Calls a public setNightMode(int) on obj with 0, looking the method up on the class named
         * by str each time. A missing class or method, or a failing call, is ignored and nothing
         * is reported back.
         */
        @JvmStatic
        fun applyNightMode(obj: Any?, str: String) {
            val method: Method? = try {
                Class.forName(str).getMethod("setNightMode", Integer.TYPE)
            } catch (e: Exception) {
                null
            }
            if (method != null) {
                try {
                    method.invoke(obj, 0)
                } catch (e: Exception) {
                }
            }
        }

        /**
         * Returns a lowercase ASCII host, or null if the host is invalid. Hosts containing ':' are
         * treated as IPv6 literals, optionally in brackets, and printed again in compressed form;
         * all others go through IDN.toASCII and a character check.
         */
        @JvmStatic
        fun canonicalizeHost(host: String): String? {
            if (host.contains(":")) {
                val parseIpv6Address: InetAddress? = if (host.startsWith("[") && host.endsWith("]")) {
                    parseIpv6Address(1, host.length - 1, host)
                } else {
                    parseIpv6Address(0, host.length, host)
                }
                return if (parseIpv6Address == null) {
                    null
                } else {
                    val address = parseIpv6Address.address
                    if (address.size != 16) {
                        // Java turns an IPv4-mapped IPv6 address into an Inet4Address, so a 4-byte
                        // result is printed in dotted form.
                        if (address.size == 4) {
                            parseIpv6Address.hostAddress
                        } else {
                            throw AssertionError("Invalid IPv6 address: '$host'")
                        }
                    } else {
                        // Find the longest run of zero groups to compress as "::"
                        var longestRunOffset = -1
                        var longestRunLength = 0
                        var groupOffset = 0
                        while (groupOffset < address.size) {
                            var runEnd = groupOffset
                            while (runEnd < 16 && address[runEnd].toInt() == 0 && address[runEnd + 1].toInt() == 0) {
                                runEnd += 2
                            }
                            val runLength = runEnd - groupOffset
                            // Only runs of two or more zero groups qualify, and the strict
                            // comparison keeps the first of equal runs. For 2001:db8:0:0:0:0:0:1
                            // the run starts at byte 4 with length 10.
                            if (runLength > longestRunLength && runLength >= 4) {
                                longestRunOffset = groupOffset
                                longestRunLength = runLength
                            }
                            groupOffset = runEnd + 2
                        }
                        val buffer = okio.Buffer()
                        var offset = 0
                        while (offset < address.size) {
                            // 58 is ':'. The run writes one ':' here and the next group adds its
                            // own separator, giving "::"; a run reaching the end needs the second
                            // ':' written explicitly. The example above prints 2001:db8::1.
                            if (offset == longestRunOffset) {
                                buffer.writeByte(58)
                                offset += longestRunLength
                                if (offset == 16) {
                                    buffer.writeByte(58)
                                }
                            } else {
                                if (offset > 0) {
                                    buffer.writeByte(58)
                                }
                                // Each group is printed in lowercase hex without leading zeros.
                                buffer.writeHexadecimalUnsignedLong(((address[offset].toInt() and 0xFF) shl 8 or (address[offset + 1].toInt() and 0xFF)).toLong())
                                offset += 2
                            }
                        }
                        buffer.readUtf8()
                    }
                }
            }
            try {
                // IDN.toASCII throws IllegalArgumentException for labels it cannot convert, which
                // maps to null. An empty result, control or non-ASCII characters, or any of the
                // listed reserved characters also give null.
                val ascii: String = IDN.toASCII(host).lowercase(Locale.US)
                return if (ascii.length == 0) null else {
                    if (ascii.any { c: Char -> c.code <= 31 || c.code >= 127 || " #%/:?@[\\]".indexOf(c) != -1 }) null else ascii
                }
            } catch (e: IllegalArgumentException) {
                return null
            }
        }
    }
}
