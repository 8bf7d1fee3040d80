/*
 * Saves the account info card of the scan card screen as a PNG in the device gallery. The card
 * view is drawn into a bitmap, which is written through a gallery helper on Android 10 and to a
 * new file in the avatar picture directory on other versions, then handed to the media scanner. A
 * toast reports success or failure. Trace events for the save result and the button click use the
 * presenter's activity and pageFrom.
 */
package com.evmerel.account.feature.info.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.feature.info.presenter.CreateQRCodePresenter;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import app.media.AvatarFileUtils;
import app.report.ReportHelper;

public final class SaveQrCodeClickListener implements View.OnClickListener {
    public final MyScanCardActivity activity;

    public SaveQrCodeClickListener(MyScanCardActivity myScanCardActivity) {
        this.activity = myScanCardActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Bitmap bitmap;
        VLog.i("MyScanCardActivity", "TAG_SAVE_QRCODE_DIALOG");
        MyScanCardActivity myScanCardActivity = this.activity;
        View cropView = myScanCardActivity.cropAccountInfoLayout;
        // Render the account info card into a bitmap at its current size
        try {
            // Bitmap.createBitmap throws when the view has zero width or height, for example
            // before it has been laid out. The catch below turns that into a null bitmap.
            int width = cropView.getWidth();
            int height = cropView.getHeight();
            ViewGroup.LayoutParams layoutParams = cropView.getLayoutParams();
            Bitmap bitmapCreateBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmapCreateBitmap);
            // Measuring and laying out the view at its current size before drawing makes the drawn
            // card match the bitmap's dimensions.
            cropView.measure(View.MeasureSpec.makeMeasureSpec(width, 1073741824), View.MeasureSpec.makeMeasureSpec(height, 1073741824));
            cropView.layout(0, 0, width, height);
            cropView.draw(canvas);
            // After drawing, the original layout parameters are put back and the view is laid out
            // again at the same bounds.
            cropView.setLayoutParams(layoutParams);
            cropView.layout(0, 0, width, height);
            bitmap = bitmapCreateBitmap;
        } catch (Exception e) {
            VLog.e("BitmapUtil", "", e);
            bitmap = null;
        }
        boolean saved = false;
        // A failed render shows the failure toast and returns at once, so neither the success
        // event nor the click event is reported for this tap.
        if (bitmap == null) {
            Toast.makeText(myScanCardActivity, R.string.save_fail, Toast.LENGTH_LONG).show();
            return;
        }
        Uri uri = null;
        // Only API level 29 takes the gallery helper path, and there success means a non-null Uri.
        // Every other level writes the file directly.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            uri = AvatarFileUtils.saveBitmapToGallery(bitmap, AvatarFileUtils.buildTimestampName("", "png"), BaseLib.getContext());
            saved = uri != null;
        } else {
            File file = AvatarFileUtils.newFileInDir(AvatarFileUtils.getAvatarPictureDir(), "png");
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(file);
                // PNG is lossless, so the quality argument of 100 does not change the output. If
                // the stream cannot be opened, the FileNotFoundException is caught below and saved
                // stays false. Otherwise saved is set once compress returns without throwing.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                saved = true;
            } catch (IOException e) {
                VLog.e("BitmapUtil", "", e);
            } finally {
                // The stream is closed in finally whether or not writing succeeded. A failure on
                // close is only logged and does not clear saved.
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        VLog.e("BitmapUtil", "", e);
                    }
                }
            }
            if (saved) {
                // The file Uri is built only after a successful write, so a failed write leaves
                // uri null and never reaches the scan.
                uri = Uri.fromFile(file);
            }
        }
        if (saved) {
            // Scanning registers the image so it appears in the gallery. On the API 29 path, the
            // Uri scanned is the one the helper returned.
            AvatarFileUtils.scanMediaFile(uri);
            Toast.makeText(myScanCardActivity, R.string.has_save_new_qrcode_to_album, Toast.LENGTH_LONG).show();
            CreateQRCodePresenter presenter = myScanCardActivity.presenter;
            String pageFrom = myScanCardActivity.pageFrom;
            MyScanCardActivity baseView = presenter.activity;
            if (baseView != null) {
                HashMap<String, String> map = baseView.getReportParams();
                map.put("page_from", pageFrom);
                ReportHelper.reportTraceEvent(true, ReportConstants.REPORT_SVAE_QR_CODE_SUCCESS, map);
            }
        } else {
            Toast.makeText(myScanCardActivity, R.string.save_fail, Toast.LENGTH_LONG).show();
        }
        // This click report with button name 1 runs after both success and failure of the write,
        // but not after the early return for a null bitmap.
        CreateQRCodePresenter presenter = myScanCardActivity.presenter;
        String pageFrom = myScanCardActivity.pageFrom;
        MyScanCardActivity baseView = presenter.activity;
        if (baseView != null) {
            HashMap<String, String> map = baseView.getReportParams();
            map.put("page_from", pageFrom);
            map.put("button_name", "1");
            ReportHelper.reportTraceEvent(true, ReportConstants.CLICK_SVAE_QR_CODE, map);
        }
    }
}
