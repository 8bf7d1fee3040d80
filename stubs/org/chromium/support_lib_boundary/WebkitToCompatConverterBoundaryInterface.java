/*
 * Stand-in for the WebView support-library boundary interfaces (org.chromium.support_lib_boundary,
 * shipped inside androidx.webkit, not served here): converts framework WebView objects to the
 * support library's.
 */
package org.chromium.support_lib_boundary;

public interface WebkitToCompatConverterBoundaryInterface {
}
