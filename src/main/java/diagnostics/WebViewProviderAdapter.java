/*
 * Adapts one untyped delegate to two roles and adds a static factory for progress dialogs. The
 * ProviderFactory methods cast the delegate to WebViewProviderFactoryBoundaryInterface, while
 * onLinkClick casts it to PadScanLoginActivity. Each instance therefore serves only the role that
 * matches its delegate, and a mismatched call throws ClassCastException. createProgressBar builds
 * a VProgressBar from the given context and returns the builder with view and progressBar set to
 * the same bar.
 */
package diagnostics;

import android.content.ContextWrapper;
import android.util.TypedValue;

import boundary.BoundaryReflectionUtil;

import com.evmerel.account.R;
import com.evmerel.account.feature.login.pad.login.PadScanLoginActivity;
import com.evmerel.account.function.web.BannerWebActivity;
import com.torviria.widget.components.progress.VProgressBar;

import app.dialog.helper.DialogThemeUtils;
import app.dialog.helper.ProgressDialogBuilder;

import com.evmerel.account.base.listener.LinkClickListener;

import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;

import webview.ProviderFactory;

public class WebViewProviderAdapter implements ProviderFactory, LinkClickListener {
    public Object delegate;

    public WebViewProviderAdapter(Object obj) {
        this.delegate = obj;
    }

    /**
     * Type 0 uses the default style, 1 the theme's horizontal progress style and
     * 2 the Rom 13.5 horizontal style.
     */
    public static ProgressDialogBuilder createProgressBar(ContextWrapper contextWrapper, int type) {
        boolean enabled;
        ProgressDialogBuilder progressDialogBuilder = new ProgressDialogBuilder();
        // For a type other than 0, 1 or 2, or for type 1 when the theme has no horizontal style,
        // no bar is built. view then takes whatever progressBar the builder already held.
        if (type != 0) {
            if (type != 1) {
                if (type == 2) {
                    VProgressBar vProgressBar = new VProgressBar(contextWrapper, null, R.style.TorviRia_VProgressBar_Horizontal_Rom13_5);
                    progressDialogBuilder.progressBar = vProgressBar;
                    vProgressBar.setProgress(0);
                }
            } else {
                TypedValue typedValue = new TypedValue();
                contextWrapper.getTheme().resolveAttribute(android.R.attr.progressBarStyleHorizontal, typedValue, true);
                if (typedValue.resourceId != 0) {
                    VProgressBar vProgressBar2 = new VProgressBar(contextWrapper, null, typedValue.resourceId);
                    progressDialogBuilder.progressBar = vProgressBar2;
                    // The theme's style is forced into a determinate bar that starts at 0.
                    vProgressBar2.setIndeterminate(false);
                    progressDialogBuilder.progressBar.setProgress(0);
                }
            }
        } else {
            VProgressBar vProgressBar3 = new VProgressBar(contextWrapper, null);
            progressDialogBuilder.progressBar = vProgressBar3;
            enabled = DialogThemeUtils.enabled;
        }
        VProgressBar progressBar = progressDialogBuilder.progressBar;
        progressDialogBuilder.view = progressBar;
        progressDialogBuilder.progressBar = progressBar;
        return progressDialogBuilder;
    }

    @Override
    public String[] getSupportedFeatures2() {
        return ((WebViewProviderFactoryBoundaryInterface) this.delegate).getSupportedFeatures();
    }

    @Override
    public WebkitToCompatConverterBoundaryInterface getWebkitToCompatConverter() {
        // BoundaryReflectionUtil.cast wraps the delegate's untyped converter into the typed
        // interface.
        return BoundaryReflectionUtil.cast(WebkitToCompatConverterBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) this.delegate).getWebkitToCompatConverter());
    }

    @Override
    public void onLinkClick(String link) {
        // Starts BannerWebActivity for the link, using the delegate activity.
        BannerWebActivity.startWithUrl((PadScanLoginActivity) this.delegate, link);
    }

    /**
     * Leaves delegate null, so it has to be assigned before any override is called.
     */
    public WebViewProviderAdapter() {}
}
