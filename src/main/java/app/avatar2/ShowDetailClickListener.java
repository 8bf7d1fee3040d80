/*
 * Avatar click handler that opens the random avatar picker with the page's current role and
 * big-avatar value, then reports the avatar click.
 */
package app.avatar2;

import android.view.View;

/** 显示详情点击监听器 */
public final class ShowDetailClickListener implements View.OnClickListener {
  public final SelfDetailsPage view;

  public ShowDetailClickListener(final SelfDetailsPage view) {
    this.view = view;
  }

  @Override
  public void onClick(final View v) {
    String str = view.bigAvatar;
    view.showRandomAvatarPicker(view.currentUserRole, str);
    view.presenter.reportKidAvatarClick();
  }
}
