/*
 * Immutable result value that can be created only through its nested Builder. The chained setters
 * record six values, build() hands the builder to the private constructor, and init copies each
 * value once. toString prints all six, putting quotes around faceFlowNo and faceRecordNo only, so
 * a null in either prints as 'null'.
 */
package com.vivo.wallet.service.h5.bean

class FaceResult private constructor(builder: Builder) {

    @get:JvmName("getIsSuccess")
    val isSuccess: Boolean?

    val faceFlowNo: String?

    val faceRecordNo: String?

    val errCode: Int

    val errMsg: String?

    val orderNo: String?

    init {
        // Reads the builder's state at build() time, so later setter calls on that builder affect
        // only later instances.
        isSuccess = builder.isSuccess
        faceFlowNo = builder.faceFlowNo
        faceRecordNo = builder.faceRecordNo
        errCode = builder.errCode
        errMsg = builder.errMsg
        orderNo = builder.orderNo
    }

    override fun toString(): String {
        return "FaceResult(isSuccess=$isSuccess, faceFlowNo='$faceFlowNo', faceRecordNo='$faceRecordNo', errCode=$errCode, errMsg=$errMsg, orderNo=$orderNo)"
    }


    class Builder {
        var isSuccess: Boolean? = null
            private set
        var faceFlowNo: String? = null
            private set
        var faceRecordNo: String? = null
            private set
        /**
         * errCode defaults to 0 when setErrCode is never called.
         */
        var errCode = 0
            private set
        var errMsg: String? = null
            private set
        var orderNo: String? = null
            private set

        /**
         * 设置是否成功
         * @param isSuccess     是否成功
         */
        fun setIsSuccess(isSuccess: Boolean?): Builder {
            this.isSuccess = isSuccess
            return this
        }

        /**
         * 设置人脸流水号
         * @param faceFlowNo    人脸流水号
         */
        fun setFaceFlowNo(faceFlowNo: String?): Builder {
            this.faceFlowNo = faceFlowNo
            return this
        }

        /**
         * 设置人脸记录号
         * @param faceRecordNo  人脸记录号
         */
        fun setFaceRecordNo(faceRecordNo: String?): Builder {
            this.faceRecordNo = faceRecordNo
            return this
        }

        /**
         * 设置出错码
         * @param errCode       出错码
         */
        fun setErrCode(errCode: Int): Builder {
            this.errCode = errCode
            return this
        }

        /**
         * 设置出错信息
         * @param errMsg        出错信息
         */
        fun setErrMsg(errMsg: String?): Builder {
            this.errMsg = errMsg
            return this
        }

        /**
         * 设置订单流水号
         */
        fun setOrderNo(orderNo: String?): Builder {
            this.orderNo = orderNo
            return this
        }


        /**
         * Each call creates a new FaceResult from the builder's current values.
         */
        fun build(): FaceResult {
            return FaceResult(this)
        }
    }
}
