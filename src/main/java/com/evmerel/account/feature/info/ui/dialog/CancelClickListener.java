/*
 * A dialog button callback with an empty body, for a button that needs a listener but takes no
 * extra action.
 */
package com.evmerel.account.feature.info.ui.dialog;

import android.content.DialogInterface;

/**
 * 取消按钮，点击时无额外操作
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
