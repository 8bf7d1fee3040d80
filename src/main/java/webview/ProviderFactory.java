package webview;

import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;

/**
 * The WebView provider's factory as the app reaches it: the features the provider supports and
 * its converter of framework objects to compat ones.
 */
public interface ProviderFactory {
    String[] getSupportedFeatures2();

    WebkitToCompatConverterBoundaryInterface getWebkitToCompatConverter();
}
