/*
 * Accessibility delegate that builds a view's content description from a format string and one
 * argument.
 */
package app.login.ui;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import com.evmerel.account.base.utils.AccessibilityUtils;

public final class ContentDescriptionDelegate extends View.AccessibilityDelegate {
    public final String formatText;
    public final String argument;

    public ContentDescriptionDelegate(String textFormat, String arg){
        this.formatText = textFormat;
        this.argument = arg;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        Object[] args = {AccessibilityUtils.formatSpeechText(this.argument)};
        // The argument goes through formatSpeechText, is inserted into the format, and the whole
        // result goes through it again. A conversion that doesn't fit a String, such as %d, makes
        // String.format throw.
        info.setContentDescription(AccessibilityUtils.formatSpeechText(String.format(this.formatText, args)));
    }

}
