package app.face.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

/**
 * The face check's two-button dialog: a title, a message, a confirm and a cancel button whose
 * clicks go to the listener.
 */
public class Dialogs extends Dialog {
    public String title;
    public String message;
    public String confirmText;
    public String cancelText;
    public ButtonListener listener;

    /** Listener of the two buttons. */
    public interface ButtonListener {
        void onCancel();

        void onConfirm();
    }

    public Dialogs(Context context) {
        super(context);
    }

    /** Builds the content from the texts set before the dialog is shown. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(title);
        setCancelable(false);
        android.widget.LinearLayout root = new android.widget.LinearLayout(getContext());
        root.setOrientation(android.widget.LinearLayout.VERTICAL);
        android.widget.TextView text = new android.widget.TextView(getContext());
        text.setText(message);
        root.addView(text);
        android.widget.Button cancel = new android.widget.Button(getContext());
        cancel.setText(cancelText);
        cancel.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
        android.widget.Button confirm = new android.widget.Button(getContext());
        confirm.setText(confirmText);
        confirm.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirm();
            }
        });
        root.addView(cancel);
        root.addView(confirm);
        setContentView(root);
    }
}
