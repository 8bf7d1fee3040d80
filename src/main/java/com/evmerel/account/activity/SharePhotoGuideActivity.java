/*
 * Shows a guide page that sends the user to the photo album. start launches it with a share_photo
 * flag, which initContent reads before initViews because the hint text depends on it. The continue
 * button reports a click, marks sharePhotoJumped in preferences, opens the photos app and
 * finishes. The exposure event is sent once all permissions are granted.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.data.prefs.PreferenceUtils;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.report.EventReporter;
import com.evmerel.account.base.report.ReportKeys;
import com.evmerel.account.manager.PhotosUtils;
import com.torviria.widget.button.VButton;
import com.vivo.ic.VLog;

import java.util.HashMap;

public class SharePhotoGuideActivity extends BaseWhiteActivity {
    private VButton continueButton;
    private TextView hintText;
    /**
     * Read from the share_photo extra; it picks the hint text and the is_album value.
     */
    private boolean hasSharePhoto = false;
    private EventReporter reporter5;

    private void initViews() {
        reporter5 = new EventReporter();
        continueButton = findViewById(R.id.btn_continue);
        hintText = findViewById(R.id.hint_text);

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportAlbumClick();
                // Records the jump to photos before leaving, so the flag is set even though this
                // page finishes.
                PreferenceUtils.putBoolean("sharePhotoJumped", true);
                PhotosUtils.jumpToPhotos(SharePhotoGuideActivity.this);
                finish();
            }
        });

        if (hasSharePhoto) {
            hintText.setText(getString(R.string.share_photo_hint1));
        } else {
            hintText.setText(getString(R.string.share_photo_hint2));
        }
    }

    /**
     * Does nothing when fromActivity is null.
     */
    public static void start(Activity fromActivity, boolean hasSharePhoto) {
        if (fromActivity != null) {
            Intent Intent = new Intent(fromActivity, SharePhotoGuideActivity.class);
            Intent.putExtra("share_photo", hasSharePhoto);
            fromActivity.startActivity(Intent);
        }
    }

    /**
     * Stays false when the intent or extra is missing, or when reading throws.
     */
    private void getDataFromIntent5() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                hasSharePhoto = intent.getBooleanExtra("share_photo", false);
            }
        } catch (Exception e) {

        }
        VLog.d("SharePhotoGuideActivity", "getDataFromIntent(), mHasSharePhoto=" + hasSharePhoto);
    }

    public void reportAlbumClick() {
        HashMap<String, String> eventMap = getReportParams();
        // is_album is '1' when the page had a shared photo and '2' otherwise.
        eventMap.put("is_album", hasSharePhoto? "1" : "2");
        reporter5.reportEvent(ReportKeys.getInstance().getSharePhotoGuideClickEvent(), eventMap);
    }

    /**
     * Sends the guide's expose event, not a click event, with the same is_album value.
     */
    public void reportShareClick() {
        HashMap<String, String> eventMap = getReportParams();
        eventMap.put("is_album", hasSharePhoto? "1" : "2");
        reporter5.reportEvent(ReportKeys.getInstance().getSharePhotoGuideExposeEvent(), eventMap);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        VLog.i("SharePhotoGuideActivity", "onActivityCreate()");
        setContentView(R.layout.activity_share_photo_guide);
        getDataFromIntent5();
        initViews();

        // If every permission is already granted, the exposure event goes out at once.
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        reportShareClick();
    }
}
