/*
 * Logs focus changes of the password field and does nothing else with them. The companion object
 * gathers static helpers, exposed to Java through @JvmStatic, for list access, string building,
 * checked iteration, flag logging and face-verify event reporting.
 */
package com.evmerel.account.feature.login.popuplogin.methods.pwd

import android.view.View
import com.evmerel.account.base.widget.CustomEditView
import com.vivo.analytics.a.e.b3408
import app.face.verify.FaceVerifyFragment
import dornelor.support.FaceReportManager
import java.util.Properties
import kotlin.jvm.internal.Intrinsics

class PwdInputHelper : CustomEditView.FocusChangeListener {
    override fun onFocusChange(view: View?, isFocused: Boolean) {
        androidx.fragment.app.BuilderParamLogHelpers.logValue("pwd input is focused --- ", "PopupLoginPwdFragment", isFocused)
    }

    // Small shared helpers used by other parts of the login flow
    companion object {
        @JvmStatic
        fun getFromEnd(list: ArrayList<*>, offset: Int): Any? {
            // offset counts from the end, so 1 returns the last element; 0, or an offset above
            // size, throws IndexOutOfBoundsException.
            return list[list.size - offset]
        }

        @JvmStatic
        fun concat(first: String, second: String?, third: String?): String {
            // StringBuilder appends a null part as the text null, so concat("a", null, "b") gives
            // "anullb".
            return StringBuilder(first).append(second).append(third).toString()
        }

        @JvmStatic
        fun builderOf(text: String?): StringBuilder {
            // A null text yields a builder holding the four characters null.
            return StringBuilder().append(text)
        }

        @JvmStatic
        fun checkedIterator(
            iterable: Iterable<*>?,
            iterableName: String?,
            function: Function1<*, *>?,
            functionName: String?,
        ): Iterator<*> {
            // Each check throws with the given name when its argument is null, so the !! below
            // cannot fail for iterable.
            Intrinsics.checkNotNullParameter(iterable, iterableName)
            Intrinsics.checkNotNullParameter(function, functionName)
            return iterable!!.iterator()
        }

        @JvmStatic
        fun logFlag(prefix: String, tag: String?, flag: Boolean) {
            // The message is prefix followed by true or false; for example, prefix "focused "
            // gives "focused true", which is sent with tag to b3408.a.
            b3408.a(tag, StringBuilder(prefix).append(flag).toString())
        }

        @JvmStatic
        fun reportEvent(
            fragment: FaceVerifyFragment,
            reportManager: FaceReportManager,
            eventId: String?,
            eventType: String?,
            properties: Properties?,
        ) {
            val activity = fragment.activity
            // Fails fast when no report manager is given
            reportManager.javaClass
            // The fragment's activity is passed on as it is, even when it is null.
            FaceReportManager.reportEvent(activity, eventId, eventType, properties)
        }
    }
}
