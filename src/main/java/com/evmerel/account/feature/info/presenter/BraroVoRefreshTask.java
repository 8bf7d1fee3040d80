/*
 * Runs on the main handler after decoding. It shows the error view when presenter.originBitmap is
 * null, and otherwise starts the effect request through presenter.requestEffects.
 */
package com.evmerel.account.feature.info.presenter;

import android.graphics.Bitmap;
import android.view.View;

import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.feature.info.ui.AvatarEffectsActivity;

/**
 * @Desc: 原始图处理完毕的刷新任务
 */
public class BraroVoRefreshTask extends SafeRunnable {

    public final BraroVoPresenter presenter;

    public BraroVoRefreshTask(BraroVoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void safeRun() {
        // Does nothing once the activity is gone.
        AvatarEffectsActivity activity = presenter.activity;
        if (activity == null) {
            return;
        }
        Bitmap bitmap = presenter.originBitmap;
        if (null == bitmap) {
            // 原始图解析失败
            activity.loadingGroup.setVisibility(View.GONE);
            activity.showErrorView(true);
        } else {
            presenter.requestEffects();
        }
    }
}
