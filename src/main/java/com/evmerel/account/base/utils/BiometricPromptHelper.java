/*
 * Wraps two Android P APIs: setting a TextView's accessibility pane title to a single space, and
 * creating a BiometricPrompt builder.
 */
package com.evmerel.account.base.utils;

import android.content.Context;
import android.hardware.biometrics.BiometricPrompt;
import android.widget.TextView;

public final class BiometricPromptHelper {
    public static void clearPaneTitle(TextView textView) {
        textView.setAccessibilityPaneTitle(" ");
    }

    public static BiometricPrompt.Builder newBiometricBuilder(Context context) {
        return new BiometricPrompt.Builder(context);
    }
}
