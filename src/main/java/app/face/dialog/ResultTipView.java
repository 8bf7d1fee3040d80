package app.face.dialog;

import android.content.Context;
import android.widget.TextView;

/**
 * The tip showing a face check's result; its listener hears when the tip is done.
 */
public class ResultTipView extends TextView {

    /** Hears the end of the result tip. */
    public interface Listener {
        void onComplete();
    }

    public ResultTipView(Context context) {
        super(context);
    }
}
