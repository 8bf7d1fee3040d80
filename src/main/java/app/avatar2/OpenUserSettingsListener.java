/*
 * Dialog click handler that starts the system user settings screen through the
 * "android.settings.USER_SETTINGS" intent action, launched from the page's activity whichever
 * button was pressed.
 */
package app.avatar2;

import android.content.DialogInterface;
import android.content.Intent;

/** 打开用户设置页面的监听器 */
public final class OpenUserSettingsListener implements DialogInterface.OnClickListener {
  public final FamilyDetailsBasePage view;

  public OpenUserSettingsListener(FamilyDetailsBasePage view) {
    this.view = view;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    Intent intent = new Intent("android.settings.USER_SETTINGS");
    view.activity.startActivity(intent);
  }
}
