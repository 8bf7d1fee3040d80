/*
 * Integer error codes for encryption results, counted up from 20000.
 */
package com.vivo.e2ee.api.crypt;

interface ErrorCode {
    int Base = 20000;
    //输入的参数(如:消息对象)不合法
    int INVALID_Input = Base;
    //证书链验证失败
    int INVALID_CERT_CHAIN = Base + 1;
    //服务端下发的公钥格式/字节长度不合法
    int INVALID_InputPK = Base + 2;
}
