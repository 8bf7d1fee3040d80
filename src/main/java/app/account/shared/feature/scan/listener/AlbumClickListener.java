package app.account.shared.feature.scan.listener;

import android.content.Intent;
import android.view.View;

import com.evmerel.account.feature.home.ui.ScanQRCodeActivity;

/**
 * Album entry of the scan page: opens the picture picker, whose answer comes back under request
 * code 2 and is decoded by the page.
 */
public final class AlbumClickListener implements View.OnClickListener {
    public final ScanQRCodeActivity activity;

    public AlbumClickListener(ScanQRCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.reportAlbumClick();
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 2);
    }
}
