/*
 * Static helpers used elsewhere, plus an end listener that only logs when the rhythm animation
 * finishes. The helpers share no state: each one combines its arguments and either returns or logs
 * the result at once.
 */
package com.evmerel.account.feature.family.ui

import app.lighteffect.animation.LightAnimation
import com.evmerel.account.base.utils.DeviceProperties
import com.vivo.ic.VLog
import kotlin.jvm.internal.Intrinsics
import logging.AppLog

// Small shared helpers, plus the end callback of the music rhythm animation.
class FamilyLogger : LightAnimation.EndListener {
    companion object {
        @JvmStatic
        fun computeHash(base: Int, multiplier: Int, text: String): Int {
            return (base + text.hashCode()) * multiplier
        }

        @JvmStatic
        fun checkedLength(
            sequence: CharSequence?,
            sequenceName: String?,
            function: Function1<*, *>?,
            functionName: String?
        ): Int {
            // Each check throws when its value is null and names the given parameter. The function
            // is only checked, never called.
            Intrinsics.checkNotNullParameter(sequence, sequenceName)
            Intrinsics.checkNotNullParameter(function, functionName)
            return sequence!!.length
        }

        @JvmStatic
        fun putPairAndBuildKey(
            map: java.util.HashMap<in String?, in String?>,
            key1: String?,
            value1: String?,
            key2: String?,
            value2: String?
        ): String? {
            DeviceProperties.getInstance()
            // When key1 equals key2, value2 replaces value1. The returned string is the default
            // locale, not anything taken from the map.
            map.put(key1, value1)
            map.put(key2, value2)
            return java.util.Locale.getDefault().toString()
        }

        @JvmStatic
        fun appendAndLog(
            to: StringBuilder,
            value: Boolean,
            tag: String?
        ) {
            // Appends "true" or "false" and logs the whole builder, including any text it held
            // before.
            to.append(value)
            VLog.i(tag, to.toString())
        }
    }

    override fun onEnd() {
        AppLog.d("MusicRhythmCardAmbientEffect", "phythmAnimation onEnd")
    }
}
