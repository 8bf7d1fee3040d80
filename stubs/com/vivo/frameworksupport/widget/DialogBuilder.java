// Stand-in for the vendor framework-support dialog builder (com.vivo.frameworksupport.widget.DialogBuilder): the
// platform AlertDialog builder.
package com.vivo.frameworksupport.widget;

import android.app.AlertDialog;
import android.content.Context;

public class DialogBuilder extends AlertDialog.Builder {

    public DialogBuilder(Context context) {
        super(context);
    }
}
