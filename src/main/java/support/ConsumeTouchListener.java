package support;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps touches on the sheet itself from reaching the area behind it.
 */
public final class ConsumeTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
