// Stand-in for the upgrade SDK's dialog interface (com.vivo.upgradelibrary.vivostyledialog.widget, named
// BaseTimePickerDialog as CompatDialog names it): a dialog set up step by step, then created and shown.
package com.vivo.upgradelibrary.vivostyledialog.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

public interface BaseTimePickerDialog {
    BaseTimePickerDialog setTitleRes(int titleRes);

    BaseTimePickerDialog setTitle(String title);

    BaseTimePickerDialog setMessage(String message);

    BaseTimePickerDialog setCustomView(View view);

    BaseTimePickerDialog setPositiveButton(String text, DialogInterface.OnClickListener listener);

    BaseTimePickerDialog setPositiveButtonRes(int textRes, DialogInterface.OnClickListener listener);

    BaseTimePickerDialog setNegativeButton(String text, DialogInterface.OnClickListener listener);

    BaseTimePickerDialog setNegativeButtonRes(int textRes, DialogInterface.OnClickListener listener);

    BaseTimePickerDialog setNeutralButton(int textRes, DialogInterface.OnClickListener listener);

    BaseTimePickerDialog setNeutralButtonText(String text, DialogInterface.OnClickListener listener);

    BaseTimePickerDialog create();

    void show();

    Button getButton(int which);

    boolean isShowing();

    Dialog getDialog();

    void setOnDismissListener(DialogInterface.OnDismissListener listener);

    void setCanceledOnTouchOutside(boolean cancel);

    void setCancelable(boolean cancelable);

    void dismiss();

    void setOnKeyListener(DialogInterface.OnKeyListener listener);
}
