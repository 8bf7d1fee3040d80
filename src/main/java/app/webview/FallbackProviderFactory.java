package app.webview;

import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;

import webview.ProviderFactory;

/**
 * The provider factory used when the installed WebView has no support library glue: it supports
 * no features and converts nothing.
 */
public final class FallbackProviderFactory implements ProviderFactory {
    @Override
    public String[] getSupportedFeatures2() {
        return new String[0];
    }

    /** Throws UnsupportedOperationException: this WebView offers no converter. */
    @Override
    public WebkitToCompatConverterBoundaryInterface getWebkitToCompatConverter() {
        throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
    }
}
