/*
 * Click handler that only forwards the click to showKidSpaceTip on the SelfDetailsPage it was
 * built with.
 */
package app.avatar2;

import android.view.View;

/** 退出按钮点击监听器 */
public final class QuitClickListener implements View.OnClickListener {
  public final SelfDetailsPage view;

  public QuitClickListener(final SelfDetailsPage view) {
    this.view = view;
  }

  @Override
  public void onClick(final View v) {
    view.showKidSpaceTip();
  }
}
