package app.switchui;

import android.view.View;

import com.torviria.widget.components.switches.VMoveBoolButton;

public final class SwitchAccessibilityDelegate extends androidx.core.view.a_2 {
    public final VMoveBoolButton button;

    public SwitchAccessibilityDelegate(VMoveBoolButton button) {
        super();
        this.button = button;
    }

    @Override
    public final void d(View host, l0.b_2 info) {
        a.onInitializeAccessibilityNodeInfo(host, info.a);
        button.setAccessibilityNodeInfo(info);
    }
}
