/*
 * Immutable set of twelve request properties that can be created only through the nested Builder.
 * Each chained setter stores one value on the builder, build() hands the builder to the private
 * constructor, and the init block copies every value across once. Ten of the properties are
 * nullable strings that stay null if never set, while source and type are Ints that default to 0.
 */
package com.vivo.wallet.service.h5.bean

class SecurityProperty private constructor(builder: Builder) {

    /**
     * Every property is a val assigned only in init, so an instance cannot change after build().
     */
    val orderNo: String?

    val source: Int

    val type: Int

    val userId: String?
    val version: String?
    val method: String?

    val appId: String?

    val timestamp: String?

    //签名
    val sign: String?

    //签名类型
    val signType: String?

    /**
     * 业务参数
     */
    val bizContent: String?

    val srcProduct: String?

    init {
        // Reads the builder's state at the moment of build(), so setters called on the same
        // builder afterwards affect only later instances.
        orderNo = builder.orderNo
        source = builder.source
        type = builder.type
        userId = builder.userId
        version = builder.version
        method = builder.method
        appId = builder.appId
        timestamp = builder.timestamp
        // sign and signType are copied as given; no signature is computed or checked in this
        // class.
        sign = builder.sign
        signType = builder.signType
        bizContent = builder.bizContent
        srcProduct = builder.srcProduct
    }

    /**
     * Builder is mutable and can be reused; its properties can be read from outside, but only the
     * chained setters can change them, and each setter returns this same builder.
     */
    class Builder {
        var orderNo: String? = null
            private set

        /**
         * source and type default to 0, so a build() without setSource or setType yields 0, which
         * reads the same as an explicit 0.
         */
        var source = 0
            private set

        //调用端类型
        var type = 0
            private set

        //用户ID
        var userId: String? = null
            private set

        //版本号
        var version: String? = null
            private set

        //请求业务码
        var method: String? = null
            private set

        //应用ID
        var appId: String? = null
            private set

        //请求发送时间戳
        var timestamp: String? = null
            private set

        //签名
        var sign: String? = null
            private set

        //签名类型
        var signType: String? = null
            private set

        //BizContent
        var bizContent: String? = null
            private set

        var srcProduct: String? = null
            private set

        /**
         * 订单流水号
         * @param orderNo   订单流水号
         */
        fun setOrderNo(orderNo: String?): Builder {
            this.orderNo = orderNo
            return this
        }

        /**
         * 调用端类型
         * @param type  调用端类型
         */
        fun setType(type: Int): Builder {
            this.type = type
            return this
        }

        /**
         * 用户ID
         * @param userId    用户ID
         */
        fun setUserId(userId: String?): Builder {
            this.userId = userId
            return this
        }

        /**
         * 版本号
         * @param version   版本号
         */
        fun setVersion(version: String?): Builder {
            this.version = version
            return this
        }

        /**
         * 请求业务码
         * @param method    请求业务码
         */
        fun setMethod(method: String?): Builder {
            this.method = method
            return this
        }

        /**
         * 应用ID
         * @param appId     应用ID
         */
        fun setAppId(appId: String?): Builder {
            this.appId = appId
            return this
        }

        /**
         * 请求发送时间戳
         * @param timestamp     请求发送时间
         */
        fun setTimestamp(timestamp: String?): Builder {
            this.timestamp = timestamp
            return this
        }

        /**
         * 签名
         * @param sign  签名
         */
        fun setSign(sign: String?): Builder {
            this.sign = sign
            return this
        }

        /**
         * 签名类型
         * @param signType  签名类型
         */
        fun setSignType(signType: String?): Builder {
            this.signType = signType
            return this
        }

        /**
         * 业务参数
         * @param bizContent    业务参数
         */
        fun setBizContent(bizContent: String?): Builder {
            this.bizContent = bizContent
            return this
        }

        /**
         * 请求方产品
         * @param srcProduct    请求方产品
         */
        fun setSrcProduct(srcProduct: String?): Builder {
            this.srcProduct = srcProduct
            return this
        }

        /**
         * 来源
         * @param source    来源
         */
        fun setSource(source: Int): Builder {
            // The order of setter calls does not matter; for example setSource(2).setType(1) and
            // setType(1).setSource(2) build the same values.
            this.source = source
            return this
        }

        /**
         * Each call creates a new SecurityProperty, so two calls with no changes in between give
         * two separate instances with equal values.
         */
        fun build(): SecurityProperty {
            return SecurityProperty(this)
        }
    }
}
