package app.account.shared.feature.scan.listener;

import android.content.Intent;
import android.view.View;

import com.evmerel.account.feature.home.ui.ScanQRCodeActivity;
import com.evmerel.account.feature.info.ui.MyScanCardActivity;

/**
 * "My QR code" entry of the scan page: opens the account's own QR card, which reads the avatar
 * and nickname from the stored account when no extras are given.
 */
public final class QrCodeClickListener implements View.OnClickListener {
    public final ScanQRCodeActivity activity;

    public QrCodeClickListener(ScanQRCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, MyScanCardActivity.class));
    }
}
