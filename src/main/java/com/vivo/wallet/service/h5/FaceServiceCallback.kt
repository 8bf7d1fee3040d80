/*
 * Callback with success and failure methods, each receiving a code, a message and an optional
 * FaceResult.
 */
package com.vivo.wallet.service.h5

import com.vivo.wallet.service.h5.bean.FaceResult

interface FaceServiceCallback {

    fun onSuccess(code: Int, msg: String, faceResult: FaceResult?)

    fun onFail(code: Int, msg: String, faceResult: FaceResult?)
}
