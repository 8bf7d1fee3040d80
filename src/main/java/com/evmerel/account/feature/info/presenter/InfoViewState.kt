/*
 * Keeps mutable screen state in a ViewModel so it outlives configuration changes; every field
 * starts as null or false.
 */
package com.evmerel.account.feature.info.presenter

import android.os.ResultReceiver

import androidx.lifecycle.ViewModel

class InfoViewState : ViewModel() {
    var nickname: String? = null
    var resultReceiver: ResultReceiver? = null
    var type: String? = null
    var isBound = false
    var isVerified = false
    var isChecked = false
}
