/*
 * Runs one of two jobs, chosen by kind. Kind 0 turns the avatar Drawable into
 * presenter.originBitmap, trimmed so both sides divide by four. It then always posts
 * BraroVoRefreshTask to the main handler, which shows an error or requests effects depending on
 * whether a bitmap was made. Any other kind passes target and extra on to VDarkIconUtils.
 */
package com.evmerel.account.feature.info.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.switchui.CommonUtils;

import com.evmerel.account.base.utils.MainHandlerHolder;
import com.torviria.core.utils.VDarkIconUtils;
import com.vivo.ic.VLog;

import java.util.function.Consumer;

/**
 * @Desc: 按任务类型执行的Runnable
 */
public class BitmapDecodeTask implements Runnable {
    /**
     * 0 prepares the avatar source bitmap for an BraroVoPresenter. Any other value applies
     * dark-mode icon adaptation, with target a Consumer<View> and extra the View.
     */
    public final int kind; // 任务类型
    public final Object target;  // 持有的外部调用者
    public final Object extra;  // 任务所需数据

    public BitmapDecodeTask(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                BraroVoPresenter effectPresenter = (BraroVoPresenter) target;
                // The presenter's target must be a Context. When it is null, nothing is decoded
                // and originBitmap becomes null, which the refresh task reports as an error.
                Context context = (Context) effectPresenter.target;
                Bitmap bitmap = null;
                if (null != context) {
                    Drawable drawable = (Drawable) extra;
                    try {
                        // A Drawable that is not a BitmapDrawable also leaves the bitmap null.
                        if (drawable instanceof BitmapDrawable) {
                            long time = System.currentTimeMillis();
                            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                            Bitmap tempBitmap = bitmapDrawable.getBitmap();
                            int tempWidth = tempBitmap.getWidth();
                            int tempHeight = tempBitmap.getHeight();

                            // 宽高向下取整为4的倍数
                            int width = tempWidth >> 2 << 2;
                            int height = tempHeight >> 2 << 2;
                            // Example: 1023×767 becomes 1020×764 as a copied top-left crop, while
                            // 1024×768 is already aligned and the same bitmap is reused. A side
                            // under 4 pixels becomes 0, createBitmap throws, and the catch leaves
                            // the bitmap null.
                            bitmap = width != tempWidth || height != tempHeight ? Bitmap.createBitmap(tempBitmap, 0, 0, width, height) : tempBitmap;
                            CommonUtils.logByMode("BitmapUtil", "pre decode image cost :" + (System.currentTimeMillis() - time));
                        }
                    } catch (Exception e) {
                        VLog.e("BitmapUtil", "createBitmap error", e);
                    }
                }
                // Written even after a failure, so the refresh task always sees this run's
                // outcome.
                effectPresenter.originBitmap = bitmap;
                MainHandlerHolder.getMainHandler().post(new BraroVoRefreshTask(effectPresenter));
                break;
            }
            default:
                // Unchecked casts: target must be a Consumer<View> and extra a View, or run throws
                // ClassCastException.
                Consumer<View> darkModeAdapt = (Consumer<View>) target;
                View view = (View) extra;
                VDarkIconUtils.b(darkModeAdapt, view);
        }
    }
}
