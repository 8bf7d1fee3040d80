package progressbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.ViewTreeObserver;

import com.evmerel.account.R;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.widget.components.progress.VProgressBar;
import drawable.DrawableResolver;

public final class ProgressAttachListener implements ViewTreeObserver.OnWindowAttachListener {

    public final VProgressBar progressBar;

    public ProgressAttachListener(VProgressBar vProgressBar) {
        this.progressBar = vProgressBar;
    }

    @Override // android.view.ViewTreeObserver.OnWindowAttachListener
    public final void onWindowAttached() {
        VProgressBar vProgressBar = this.progressBar;
        VLogUtils.d("VProgressbar_6.0.2.4", "onWindowAttached");
        Context context = vProgressBar.K;
        VLogUtils.d("VProgressbar_6.0.2.4", "openRepeat styleId:0");
        if (vProgressBar.K == null) {
            VLogUtils.d("VProgressbar_6.0.2.4", " mContext is null");
            return;
        }
        if (vProgressBar.isIndeterminate()) {
            // Origin-adapted path: a resource drawable resolved with L is installed only when
            // getNewIndeterminateDrawable returns null, and k() is then called whether or not it
            // was replaced.
            if (ProgressCompatUtils.isOriginAdapted(vProgressBar.K) && VDeviceUtils.isVivoPhone()) {
                if (context == null) {
                    VLogUtils.d("VProgressbar_6.0.2.4", "adapterOrigin1_2 context is null");
                } else {
                    if (ProgressCompatUtils.isOriginAdapted(vProgressBar.L) && VDeviceUtils.isVivoPhone() && vProgressBar.getNewIndeterminateDrawable() == null) {
                        vProgressBar.setIndeterminateDrawable(DrawableResolver.getDrawable(vProgressBar.L, R.drawable.torviria_vprogress_light_v17_rom13_5));
                    }
                }
                vProgressBar.k();
                return;
            }
            // Overseas without domestic OS6: an existing indeterminate drawable is tinted with V
            // and k() is never called; with no drawable the method logs and stops.
            if (ProgressCompatUtils.isOverSeas && !ProgressCompatUtils.isDomesticOs6(vProgressBar.K)) {
                if (vProgressBar.getIndeterminateDrawable() == null) {
                    VLogUtils.e("VProgressbar_6.0.2.4", "openRepeat isOverSeas is not DomesticOS6");
                    return;
                } else {
                    vProgressBar.getIndeterminateDrawable().setTintList(ColorStateList.valueOf(vProgressBar.V));
                    return;
                }
            }
            if (vProgressBar.getIndeterminateDrawable() == null) {
                VLogUtils.d("VProgressbar_6.0.2.4", "getIndeterminateDrawable is null");
                vProgressBar.m();
            } else {
                vProgressBar.I = vProgressBar.getIndeterminateDrawable();
            }
            Drawable drawable = vProgressBar.I;
            if (drawable == null) {
                VLogUtils.d("VProgressbar_6.0.2.4", "mLoadingDrawable is null");
            } else {
                drawable.setBounds(drawable.getBounds());
                vProgressBar.k();
            }
        }
    }

    @Override // android.view.ViewTreeObserver.OnWindowAttachListener
    public final void onWindowDetached() {
        VProgressBar vProgressBar = this.progressBar;
        VLogUtils.d("VProgressbar_6.0.2.4", "onWindowDetached");
        // Unlike attach, detach has no indeterminate check: it always removes w0 and calls o().
        vProgressBar.getViewTreeObserver().removeOnWindowAttachListener(vProgressBar.w0);
        VLogUtils.d("VProgressbar_6.0.2.4", "closeRepeat");
        vProgressBar.o();
    }
}
