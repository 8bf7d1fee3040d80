package dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * A tip dialog whose single button is handed to a listener.
 */
public class TipDialog extends Dialog {
    /** Hears a tap on the dialog's button. */
    public interface OnButtonClickListener {
        void onButtonClick();
    }

    /** The listener of the button; null while none is set. */
    public OnButtonClickListener buttonClickListener;

    public TipDialog(Context context) {
        super(context);
    }
}
