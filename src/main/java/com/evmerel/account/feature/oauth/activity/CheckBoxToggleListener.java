/*
 * Inverts the given checkbox's checked state on each click, so a click anywhere on the row it is
 * set on toggles the box.
 */
package com.evmerel.account.feature.oauth.activity;

import android.view.View;

import com.torviria.widget.selection.VCheckBox;

public final class CheckBoxToggleListener implements View.OnClickListener {
  public final VCheckBox checkBox;

  public CheckBoxToggleListener(VCheckBox checkBox) {
    this.checkBox = checkBox;
  }

  @Override
  public void onClick(View view) {
    checkBox.setChecked(!checkBox.isChecked());
  }
}
