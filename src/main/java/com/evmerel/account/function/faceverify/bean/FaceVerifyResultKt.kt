/*
 * Sets FaceVerifyResult.verifyErrorPrompt to a string resource chosen from the result's codes.
 * Each function changes the prompt only when its code check passes and otherwise leaves it
 * untouched. When several are called in turn, the last one whose check passes decides the prompt.
 * The JvmName makes Java callers see these functions as statics of FaceVerifyResultKt.
 */
@file:JvmName("FaceVerifyResultKt")

package com.evmerel.account.function.faceverify.bean

import android.content.Context
import com.evmerel.account.R

/**
 * Acts only when faceResultType is "2". Error code "2" picks face_verify_network_error, and any
 * other code picks face_program_fail.
 */
fun FaceVerifyResult.applyFailurePrompt(context: Context) {
    if (faceResultType == "2") {
        verifyErrorPrompt = if (verifyErrorCode == "2") {
            context.getString(R.string.face_verify_network_error)
        } else {
            context.getString(R.string.face_program_fail)
        }
    }
}

/**
 * For faceResultType "2" or "3", keeps the given errorPrompt unless it is null or empty. For
 * example, null or "" gives the face_verify_error text, while "x" stays "x".
 */
fun FaceVerifyResult.applyErrorPromptOr(context: Context, errorPrompt: String?) {
    if (faceResultType == "2" || faceResultType == "3") {
        verifyErrorPrompt = errorPrompt.takeUnless { it.isNullOrEmpty() } ?: context.getString(R.string.face_verify_error)
    }
}


/**
 * Needs both verifyChannel and faceResultType to be "2". Each listed code maps to its own
 * resource, most of them to face_verify_network_error, and any unlisted code falls back to
 * face_verify_error.
 */
fun FaceVerifyResult.applyErrorCodePrompt(context: Context) {
    if (verifyChannel == "2" && faceResultType == "2") {
        verifyErrorPrompt = when (verifyErrorCode) {
            "21100" -> context.getString(R.string.face_verify_network_error)
            "21200" -> context.getString(R.string.face_verify_network_error)
            "41001" -> context.getString(R.string.face_verify_network_error)
            "41002" -> context.getString(R.string.no_camera_authority)
            "41003" -> context.getString(R.string.camera_error)
            "41004" -> context.getString(R.string.video_record_error)
            "41007" -> context.getString(R.string.verify_timeout)
            "31100" -> context.getString(R.string.face_verify_network_error)
            "31200" -> context.getString(R.string.face_verify_network_error)
            "51100" -> context.getString(R.string.face_verify_network_error)
            "51200" -> context.getString(R.string.face_verify_network_error)
            else -> context.getString(R.string.face_verify_error)
        }
    }
}
