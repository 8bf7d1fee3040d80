package app.account.album;

import android.view.View;
import android.widget.Button;

import androidx.core.view.a_2;

public final class CameraAccessibilityDelegate extends a_2 {
    public CameraAccessibilityDelegate() {
    }

    /**
     * Gives the camera cell Button's class name for accessibility services.
     */
    @Override
    public void d(View view, l0.b_2 info) {
        a.onInitializeAccessibilityNodeInfo(view, info.a);
        info.i(Button.class.getName());
    }
}
