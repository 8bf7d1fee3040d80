// Stand-in for the vendor framework-support loading dialog (com.vivo.frameworksupport.widget.LoadingDialog): a
// spinning progress dialog with a message.
package com.vivo.frameworksupport.widget;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        setIndeterminate(true);
        setCancelable(false);
    }
}
