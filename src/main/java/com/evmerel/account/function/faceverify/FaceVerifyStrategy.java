/*
 * Defines the contract for one face-verification method: whether it can run, a verification call
 * in Kotlin suspend form, and its numeric type.
 */
package com.evmerel.account.function.faceverify;

import android.content.Context;

import com.evmerel.account.function.faceverify.bean.FaceBaseModelParams;

import kotlin.coroutines.Continuation;

public interface FaceVerifyStrategy {
    boolean isAvailable();

    /**
     * The Continuation parameter and the Object return type follow the calling form of a Kotlin
     * suspend function.
     */
    Object verify(Context context, FaceBaseModelParams faceBaseModelParams, Continuation continuation);

    int getVerifyType();
}
