/*
 * Screen shown when a scanned login code has expired, offering to close or to scan again.
 * ConfirmScanLoginActivity starts it under request 11 and, on RESULT_OK, reads its isCloseScan
 * extra to decide whether to pass RESULT_OK on. Here it only inflates the layout, restyles the
 * cancel button in night mode, weights the title text and attaches the two click listeners.
 */
package com.evmerel.account.feature.home.ui;

import android.os.Bundle;
import android.widget.TextView;

import app.account.ui.BaseLoginActivity;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.torviria.widget.button.VButton;

public class QRCodeOverdueActivity extends BaseLoginActivity {
    public static final int REQUEST_CODE_DEFAULT = 0;
    public VButton confirmButton;
    public VButton cancelButton;

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        setContentView(R.layout.activity_qrcode_overdue);
        confirmButton = (VButton) findViewById(R.id.confirm_btn);
        cancelButton = (VButton) findViewById(R.id.cancel_btn);

        if(FunctionUtils.isNightModeUsed()){
            cancelButton.setBackgroundResource(R.drawable.os2_button_background_gray_night);
            cancelButton.setTextColor(compat.ContextHelper.ColorResolver.getColor(this, R.color.textColorPrimary_light));
        }

        //主标题
        TextView loginTitle = findViewById(R.id.overdue_main_tips);
        FunctionUtils.setTextWeight(loginTitle, 60);
        cancelButton.setOnClickListener(new QRCodeOverdueCloseListener(this));
        confirmButton.setOnClickListener(new QRCodeOverdueRescanListener(this));
    }
}
