/*
 * Saves the chosen effect bitmap to the filter crop directory. Then, on the main handler, it hides
 * the save button's progress bar and opens ClipImageActivity with the saved path and the effect
 * details. The presenter's activity is checked before the file work and again in the posted step,
 * since it can become null in between. onError hides the same progress bar.
 */
package com.evmerel.account.feature.info.presenter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import app.imageeffect.FilterManager;

import com.evmerel.account.base.utils.AccountIconUtils;
import com.evmerel.account.base.utils.FileUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.base.widget.ProgressBarAnimButton;
import com.evmerel.account.feature.info.bean.BaseImageEffect;
import com.evmerel.account.feature.info.bean.ImageEffectResponse;
import com.evmerel.account.feature.info.ui.AvatarEffectsActivity;
import com.evmerel.account.feature.info.ui.ClipImageActivity;

import java.util.UUID;

public class AvatarImageSaveTask extends SafeRunnable {
    public final Bitmap bitmap;
    public final BaseImageEffect effect;
    public final int width;
    public final int height;
    public final BraroVoPresenter presenter;

    public AvatarImageSaveTask(BraroVoPresenter presenter, Bitmap bitmap, BaseImageEffect effect, int width, int height) {
        this.presenter = presenter;
        this.bitmap = bitmap;
        this.effect = effect;
        this.width = width;
        this.height = height;
    }

    /**
     * Hides the progress bar so the button does not stay in its loading look; no screen is opened
     * on this path.
     */
    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        AvatarEffectsActivity activity = presenter.activity;
        if (activity != null) {
            ProgressBarAnimButton saveButton = activity.submitButton;
            if (null != saveButton) {
                saveButton.progressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void safeRun() {
        AvatarEffectsActivity activity = presenter.activity;
        if (activity == null) {
            return;
        }
        String directory = FilterManager.getCropDirectory();
        String cropPath = "";
        if (!TextUtils.isEmpty(directory) && bitmap != null) {
            // A random UUID with its dashes removed gives a 32-character hex base name plus
            // ".jpg", and the compression format is then chosen from that file name.
            String cropName = UUID.randomUUID().toString().replace("-", "") + ".jpg";
            cropPath = FileUtils.saveBitmapToSd(bitmap, cropName, AccountIconUtils.getCompressFormat(cropName), false, directory);
        }
        // When the directory is empty or the bitmap is null, the path stays "" and the clip screen
        // is still opened with that empty path.
        final String resultPath = cropPath;

        MainHandlerHolder.getMainHandler().post(new SafeRunnable() {
            @Override
            public void safeRun() {
                AvatarEffectsActivity activity = presenter.activity;
                if (activity == null) {
                    return;
                }
                ProgressBarAnimButton saveButton = activity.submitButton;
                if (null != saveButton) {
                    saveButton.progressBar.setVisibility(View.GONE);
                }
                ImageEffectResponse response = presenter.response;
                // A missing effect response passes an empty image URL rather than null.
                String imageUrl = response != null ? response.mImageUrl : "";
                // Passes request code 1001 along with the activity's fromCode, targetOpenid and
                // currentRole. effect must be non-null, because its id and name are read here.
                ClipImageActivity.start(activity, resultPath, imageUrl, effect.getImageEffectId(), effect.getImageEffectName(), width, height, 1001, activity.fromCode, activity.targetOpenid, activity.currentRole);
            }
        });
    }
}
