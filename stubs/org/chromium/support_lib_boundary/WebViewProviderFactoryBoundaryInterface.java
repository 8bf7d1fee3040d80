/*
 * Stand-in for the WebView support-library boundary interfaces (org.chromium.support_lib_boundary,
 * shipped inside androidx.webkit, not served here): the WebView provider's factory, reached
 * through a proxy over its InvocationHandler.
 */
package org.chromium.support_lib_boundary;

import java.lang.reflect.InvocationHandler;

public interface WebViewProviderFactoryBoundaryInterface {

    /** Names of the features the WebView provider supports. */
    String[] getSupportedFeatures();

    /** The provider's converter between framework and support-library WebView objects. */
    InvocationHandler getWebkitToCompatConverter();
}
