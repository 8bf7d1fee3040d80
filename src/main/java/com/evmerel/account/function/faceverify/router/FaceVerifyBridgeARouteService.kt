/*
 * Routed service that answers the face-verify interface's token request by turning two
 * tablet-dependent flag and label pairs into one comma-joined string.
 */
package com.evmerel.account.function.faceverify.router

import com.alibaba.android.arouter.facade.annotation.Route
import com.evmerel.account.base.abs.IFaceVerifyInterface
import com.evmerel.account.base.utils.FunctionUtils
import com.evmerel.account.function.faceverify.PairFlagMessage

@Route(path = "/function_faceverify/AccountFaceVerify")
class FaceVerifyBridgeARouteService : IFaceVerifyInterface {
    override fun getVerifyToken(): String {
        // Both pairs carry the same flag, negated isTablet(), with labels 1 and 2, and each goes
        // through PairFlagMessage before joining.
        val suites = sequenceOf(
            !FunctionUtils.isTablet() to "1",
            !FunctionUtils.isTablet() to "2"
        ).map(PairFlagMessage()).joinToString(",")
        val finalToken = if (suites.isEmpty())
            "" else suites
        return finalToken
    }
}
