package com.vivo.wallet.service.h5.bean

/**
 * Business content of a face check request, sent as JSON.
 */
data class BizModel(val orderNo: String?, val userId: String?, val type: Int, val source: Int)
