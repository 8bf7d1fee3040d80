/*
 * Runnable that hands the given text to the activity's tips view through setAdaptiveText, and does
 * nothing when that view is absent.
 */
package com.evmerel.account.feature.logout.ui

class AdaptiveTextRunnable(
    private val activity: VerifyOrganizerDialogActivity,
    private val text: String,
) : Runnable {

    override fun run() {
        activity.tipsText?.setAdaptiveText(text)
    }
}
