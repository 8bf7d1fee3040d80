/*
 * Applies the chosen avatar effect when its button is tapped. After the rapid-click filter and a
 * null-effect check, it reports the click and then takes one of two paths by effect type. Type -1
 * opens the clip page with the original image size. Any other type shows the button's progress bar
 * and saves the effect view's bitmap on a cached background executor through AvatarImageSaveTask.
 * Both paths need the presenter's activity and original bitmap; without them only the click report
 * happens.
 */
package com.evmerel.account.feature.info.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.ThreadPools;
import com.evmerel.account.base.widget.ProgressBarAnimButton;
import com.evmerel.account.feature.info.bean.BaseImageEffect;
import com.evmerel.account.feature.info.bean.ImageEffectResponse;
import com.evmerel.account.feature.info.presenter.BraroVoPresenter;
import com.evmerel.account.feature.info.presenter.AvatarImageSaveTask;

/**
 * 应用到我的头像按钮监听器
 */
public final class BraroVoApplyListener implements View.OnClickListener {

    private final AvatarEffectsActivity activity;

    public BraroVoApplyListener(AvatarEffectsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 快速点击过滤
        if (!FunctionUtils.isNotRapidClick()) {
            return;
        }

        final AvatarEffectsActivity thisActivity = activity;
        if (thisActivity.effect == null) {
            return;
        }

        // The report runs before the presenter checks below, so the tap is counted even when
        // nothing else follows.
        thisActivity.presenter.reportButtonClick(3, thisActivity.effect.getImageEffectId(),
                thisActivity.effect.getImageEffectName());

        BraroVoPresenter presenter = thisActivity.presenter;
        BaseImageEffect effect = thisActivity.effect;
        Bitmap bitmap = thisActivity.effectView.getBitmap();
        if (effect != null && presenter.activity != null && presenter.originBitmap != null) {
            // Width and height come from the original bitmap, not from the effect view's bitmap,
            // and are used on both paths.
            int width = presenter.originBitmap.getWidth();
            int height = presenter.originBitmap.getHeight();
            if (effect.getImageEffectType() == -1) {
                // 需要裁剪的特效先跳转裁剪页
                AvatarEffectsActivity view = presenter.activity;
                ImageEffectResponse response = presenter.response;
                // With no response, the clip page gets an empty image URL instead of null.
                String imageUrl = response != null ? response.mImageUrl : "";
                // 1001 is the request code for the clip page result; fromCode, targetOpenid and
                // currentRole are forwarded from the activity unchanged.
                ClipImageActivity.start(view, presenter.sceneId, imageUrl,
                        effect.getImageEffectId(), effect.getImageEffectName(), width, height, 1001,
                        view.fromCode, view.targetOpenid, view.currentRole);
            } else {
                ProgressBarAnimButton button = presenter.activity.submitButton;
                // A missing submit button only skips the progress bar; the save task still runs.
                if (button != null) {
                    button.progressBar.setVisibility(View.VISIBLE);
                }
                ThreadPools.getCachedExecutor().execute(new AvatarImageSaveTask(presenter, bitmap, effect,
                        width, height));
            }
        }
    }
}
