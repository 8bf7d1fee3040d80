/*
 * Holds six nullable strings. An instance can be created directly through the primary constructor
 * or through the nested Builder. The Builder's chained setters record values, and build() passes
 * the builder to the private constructor, which copies them into a new instance. Builder
 * properties can be read from outside but changed only through these setters, and any value never
 * set stays null.
 */
package com.vivo.wallet.service.h5.bean

class CustomerInfo(
    val name: String?,
    val idNo: String?,
    val encryptType: String?,
    val nameMask: String?,
    val resultReturnTime: String?,
    val extendStr: String?
) {

    /**
     * Copies the builder's values at this moment, so setter calls made on the same builder
     * afterwards do not change an instance already built.
     */
    private constructor(builder: Builder) : this(
        builder.name,
        builder.idNo,
        builder.encryptType,
        builder.nameMask,
        builder.resultReturnTime,
        builder.extendStr
    )

    /**
     * Builder is mutable and can be reused; each build() call yields a fresh CustomerInfo from its
     * current values.
     */
    class Builder {
        var name: String? = null
            private set
        var idNo: String? = null
            private set
        var encryptType: String? = null
            private set
        var nameMask: String? = null
            private set
        var resultReturnTime: String? = null
            private set
        var extendStr: String? = null
            private set

        /**
         * 设置客户姓名
         * @param inputName     客户姓名
         */
        fun setName(inputName: String?): Builder {
            name = inputName
            return this
        }

        /**
         * 设置客户证件号
         * @param inputIdNo     客户证件号
         */
        fun setIdNo(inputIdNo: String?): Builder {
            idNo = inputIdNo
            return this
        }

        /**
         * 设置加密类型
         * @param encryptType   加密类型
         */
        fun setEncryptType(encryptType: String?): Builder {
            this.encryptType = encryptType
            return this
        }

        /**
         * 设置姓名掩码
         * @param nameMask 姓名掩码
         */
        fun setNameMask(nameMask: String?): Builder {
            this.nameMask = nameMask
            return this
        }

        /**
         * 设置结果返回时间
         * @param resultReturnTime  结果返回时间
         */
        fun setResultReturnTime(resultReturnTime: String?): Builder {
            this.resultReturnTime = resultReturnTime
            return this
        }

        /**
         * 设置扩展字段
         * @param extendStr     扩展字段
         */
        fun setExtendStr(extendStr: String?): Builder {
            this.extendStr = extendStr
            return this
        }

        fun build(): CustomerInfo {
            return CustomerInfo(this)
        }

        /**
         * 将传入的值存入加密类型字段
         * @param encryptType  传入的值
         */
        fun setUserId(encryptType: String?): Builder {
            // setUserId writes the same field as setEncryptType, so the later call wins; for
            // example setEncryptType("A").setUserId("B") builds with encryptType "B".
            this.encryptType = encryptType
            return this
        }
    }
}
