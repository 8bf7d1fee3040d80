/*
 * Builds the spoken description of the header's account summary from accountInfoView's text at the
 * time the node is built, and marks the node as a Button. Runs of two or more letters get a "[h1]"
 * prefix, and runs of two or more digits get "[n3]" under an English system language or "[n1]"
 * otherwise.
 */
package app.home.header;

import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;

import java.util.Locale;

public final class SummaryAccessibilityDelegate extends View.AccessibilityDelegate {
    public final AccountMainHeadView host;

    public SummaryAccessibilityDelegate(AccountMainHeadView accountMainHeadView) {
        this.host = accountMainHeadView;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo accessibilityNodeInfo) {
        StringBuilder prefix;
        String marker;
        super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
        AccountMainHeadView accountMainHeadView = this.host;
        // Null text becomes "", which skips the marking and sets an empty description.
        String description = accountMainHeadView.accountInfoView.getText() == null ? "" : accountMainHeadView.accountInfoView.getText().toString();
        if (!TextUtils.isEmpty(description)) {
            if (Locale.ENGLISH.getLanguage().equals(androidx.recyclerview.widget.ConfigLogHelpers.systemConfiguration().locale.getLanguage())) {
                prefix = new StringBuilder();
                marker = "[n3]";
            } else {
                prefix = new StringBuilder();
                marker = "[n1]";
            }
            prefix.append(marker);
            try {
                // E.g. "ID 12345" outside English becomes "[h1]ID [n1]12345"; single letters or
                // digits stay bare, and a failing replaceAll leaves the text unmarked.
                description = description.replaceAll("([a-zA-Z]{2,})", "[h1]$1").replaceAll("([0-9]{2,})", prefix.toString() + "$1");
            } catch (Exception ignored) {
            }
        }
        accessibilityNodeInfo.setContentDescription(description);
        accessibilityNodeInfo.setClassName(Button.class.getName());
    }
}
