// Stand-in for the vendor widget library's dialog builder (com.vivo.common.widget.dialog.AlertDialogBuilder): the
// platform AlertDialog builder.
package com.vivo.common.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class AlertDialogBuilder extends AlertDialog.Builder {

    public AlertDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
    }
}
