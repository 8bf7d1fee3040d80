package com.evmerel.account.feature.info.presenter

import android.os.ResultReceiver
import androidx.lifecycle.ViewModel

/**
 * State of the child birthday dialog page, read from its launch intent: the current birthday, the
 * child's openid, the real-name flags that pick the dialog, and where the result goes.
 */
class ChildBirthPresenter : ViewModel() {
    var birthday: String? = null
    var childOpenid: String? = null
    var realName = false
    var isNonage = false
    var birthdayIdentical = false
    var resultReceiver: ResultReceiver? = null
}
