/*
 * Mutable holder of a token and two counters, where remainTimes starts at 0 and errorRemainTimes
 * at 1.
 */
package com.vivo.wallet.service.h5.bean

class FaceCheckBean {

    var faceToken: String? = null

    var remainTimes: Int = 0

    var errorRemainTimes = 1

    override fun toString(): String {
        return "FaceCheckBean(faceToken=$faceToken, remainTimes=$remainTimes, errorRemainTimes=$errorRemainTimes)"
    }
}
