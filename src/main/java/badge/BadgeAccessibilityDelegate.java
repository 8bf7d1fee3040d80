/*
 * Adjusts the content description of a badge's anchor view for accessibility services, after the
 * platform has filled in the node. With no badge it leaves the node as the platform built it; when
 * the badge's weakly held anchor view is gone it strips commas from the description; otherwise it
 * rewrites the description through a StringBuilder.
 */
package badge;

import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.Api26Calls;

import com.torviria.core.utils.VStringUtils;
import com.torviria.widget.vbadgedrawable.a_2;

import java.lang.ref.Reference;

public final class BadgeAccessibilityDelegate extends View.AccessibilityDelegate {
    public final a_2 badge;

    public BadgeAccessibilityDelegate(a_2 badgeDrawable) {
        this.badge = badgeDrawable;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo accessibilityNodeInfo) {
        // The platform fills the node first, so the description read below is the view's own.
        super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
        a_2 badgeDrawable = this.badge;
        if (badgeDrawable == null) {
            return;
        }
        if (!TextUtils.isEmpty(null)) {
            throw null;
        }
        CharSequence contentDescription = accessibilityNodeInfo.getContentDescription();
        // A null or empty description becomes an empty string, so the replace call below never
        // runs on null.
        String charSequence = TextUtils.isEmpty(contentDescription) ? "" : contentDescription.toString();
        Reference<?> weakReference = badgeDrawable.G;
        // G holds the anchor weakly, and detachBadgeDrawable sets G to null, which also leads here
        // to a null anchor.
        View anchorView = weakReference != null ? (View) weakReference.get() : null;
        if (anchorView == null) {
            accessibilityNodeInfo.setContentDescription(charSequence.replace(",", ""));
            return;
        }
        if (TextUtils.isEmpty(null)) {
            StringBuilder sb = new StringBuilder();
            CharSequence contentDescription2 = accessibilityNodeInfo.getContentDescription();
            sb.append(contentDescription2);
            sb.append(!VStringUtils.isEmpty("") ? "," : "");
            accessibilityNodeInfo.setContentDescription(sb.toString());
            return;
        }
        Api26Calls.getHintText(accessibilityNodeInfo);
        accessibilityNodeInfo.setContentDescription(accessibilityNodeInfo.getContentDescription());
    }
}
