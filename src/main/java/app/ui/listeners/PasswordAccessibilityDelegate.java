/*
 * Gives a view an accessibility description built from a format string and the activity's account.
 * The account is formatted for speech, inserted into description with String.format, and the whole
 * result is formatted for speech again.
 */
package app.ui.listeners;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import com.evmerel.account.base.utils.AccessibilityUtils;
import com.evmerel.account.feature.login.ui.SetPwdMsgRegisterActivity;

public final class PasswordAccessibilityDelegate extends View.AccessibilityDelegate {

  public final SetPwdMsgRegisterActivity activity;
  /**
   * Format pattern whose first placeholder receives the speech-formatted account.
   */
  public final String description;

  public PasswordAccessibilityDelegate(SetPwdMsgRegisterActivity activity, String description) {
    this.activity = activity;
    this.description = description;
  }

  @Override
  public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
    super.onInitializeAccessibilityNodeInfo(host, info);
    String formattedSpeechText = AccessibilityUtils.formatSpeechText(this.activity.mAccount);
    // The account is read each time node info is built, so a changed mAccount shows up on the next
    // query.
    String formattedDescription = String.format(this.description, formattedSpeechText);
    info.setContentDescription(AccessibilityUtils.formatSpeechText(formattedDescription));
  }
}
