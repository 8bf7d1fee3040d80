// Stand-in for the tips SDK's new-features dialog callback (com.vivo.tipssdk.callback.FeaturesDialogCallback).
package com.vivo.tipssdk.callback;

import android.content.DialogInterface;

public interface FeaturesDialogCallback {

    /** The dialog showed. */
    void dialogShow(DialogInterface dialog);

    /** The dialog was cancelled. */
    void dialogCancel(DialogInterface dialog);

    /** The dialog went away. */
    void dialogDismiss(DialogInterface dialog);
}
