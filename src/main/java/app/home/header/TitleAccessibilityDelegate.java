package app.home.header;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;

public final class TitleAccessibilityDelegate extends View.AccessibilityDelegate {
    public final AccountMainHeadView host;

    public TitleAccessibilityDelegate(AccountMainHeadView accountMainHeadView) {
        this.host = accountMainHeadView;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo accessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
        // Reads nicknameView each time the node info is built, so the announced name follows later
        // text changes. The Button class name makes it read as a button.
        accessibilityNodeInfo.setContentDescription(this.host.nicknameView.getText());
        accessibilityNodeInfo.setClassName(Button.class.getName());
    }
}
