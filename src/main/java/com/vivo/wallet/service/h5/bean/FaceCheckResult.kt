package com.vivo.wallet.service.h5.bean

/**
 * Answer of the face check gateway: its code, message and the face check data.
 */
class FaceCheckResult {

    var code: Int = 0

    var msg: String? = null

    var data: FaceCheckBean? = null
}
