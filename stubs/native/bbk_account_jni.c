/*
 * Stand-in for the native library bbk_account_jni, which the tree does not hold and which can't be had here.
 * It holds the two functions of com.evmerel.account.ndk.BBKAccountJniUtil with the stand-in's own values:
 * the hex table is the plain hex digits in order, and the seed is this file's own 16 characters, whose bytes
 * the callers use as an AES key. Nothing hidden is decoded here, and data encrypted with this seed reads back
 * only through this same stand-in.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_evmerel_account_ndk_BBKAccountJniUtil_getAccountNativeHex(JNIEnv *env, jclass type) {
    return (*env)->NewStringUTF(env, "0123456789abcdef");
}

JNIEXPORT jstring JNICALL Java_com_evmerel_account_ndk_BBKAccountJniUtil_getAccountNativeSeed(JNIEnv *env, jclass type) {
    return (*env)->NewStringUTF(env, "stand-in-seed-16");
}
