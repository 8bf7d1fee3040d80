/*
 * Shows the expired-QR-code screen, which a caller opens for a result and which hands back one of
 * two outcomes. Both buttons finish with RESULT_OK. Close adds an isCloseScan flag of true to the
 * result intent. Retry first reports a retry-login event and returns no data, so the caller must
 * check for the flag to tell the two apart. initContent sets the layout before initViews, since
 * every view lookup there needs it.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.report.EventReporter;
import com.evmerel.account.base.report.ReportKeys;
import com.evmerel.account.base.utils.FunctionUtils;
import com.torviria.widget.button.VButton;

public class QRCodeOverdueActivity extends BaseWhiteActivity {

    private TextView countdownText;
    private VButton closeButton;
    private VButton confirmButton;

    private void submitRequest() {
        new EventReporter().reportEvent(ReportKeys.getInstance().getQrCodeRetryLoginEvent(),
                getReportParams());
    }

    /**
     * The given request code is what the caller's onActivityResult receives, and both button paths
     * answer it with RESULT_OK.
     */
    public static void startForResult(Activity activity, int requestCodePassWordLogin) {
        activity.startActivityForResult(
                new Intent(activity, QRCodeOverdueActivity.class), requestCodePassWordLogin);
    }

    private void initViews() {

        confirmButton = findViewById(R.id.retry_login);
        closeButton = findViewById(R.id.close_scan);

        // Tablets restyle only the close button here; the confirm button keeps the layout's style.
        if (FunctionUtils.isTablet()) {
            closeButton.setBackgroundResource(R.drawable.vigour_cancel_button_pad_bg);
            closeButton.setTextColor(ContextCompat.getColor(this, R.color.vigour_cancel_color));
        }

        countdownText = findViewById(R.id.adjustable_text_view);
        FunctionUtils.adjustFontScale(countdownText, 60);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("isCloseScan", true);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitRequest();
                setResult(Activity.RESULT_OK);
                finish();
            }
        });


    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(R.layout.activity_qr_code_overdue);

        initViews();
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
    }

}
