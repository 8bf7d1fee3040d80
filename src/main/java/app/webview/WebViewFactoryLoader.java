/*
 * Loads, on first use, a provider factory from the installed WebView's support-library glue
 * through reflection. FactoryHolder's static initializer runs only when the class is first
 * touched. It gets an InvocationHandler from getWebViewProviderFactory, casts it to the boundary
 * interface and stores it as the delegate of a WebViewProviderAdapter. If the glue class is not
 * found, it uses FallbackProviderFactory instead. CompatConverterHolder builds its converter from
 * that factory, so reading it also forces the factory to load.
 */
package app.webview;

import android.os.Build;
import android.webkit.WebView;

import app.ui.listeners.MultiTypeCallback;
import boundary.BoundaryReflectionUtil;
import diagnostics.WebViewProviderAdapter;
import webview.ProviderFactory;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;

public final class WebViewFactoryLoader {
    public static final class CompatConverterHolder {
        /**
         * Touching CONVERTER initializes FactoryHolder first if it has not run yet.
         */
        public static final MultiTypeCallback CONVERTER = new MultiTypeCallback(4, FactoryHolder.FACTORY.getWebkitToCompatConverter());
    }

    public static final class FactoryHolder {
        public static final ProviderFactory FACTORY;

        static {
            ProviderFactory factory;
            try {
                InvocationHandler handler = getWebViewProviderFactory();
                WebViewProviderFactoryBoundaryInterface boundaryInterface = BoundaryReflectionUtil.cast(WebViewProviderFactoryBoundaryInterface.class, handler);
                WebViewProviderAdapter adapter = new WebViewProviderAdapter();
                factory = adapter;
                adapter.delegate = boundaryInterface;
            } catch (IllegalAccessException e) {
                // Thrown from a static initializer, this surfaces as ExceptionInInitializerError,
                // and later uses of the class fail with NoClassDefFoundError.
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e);
            } catch (ClassNotFoundException e) {
                // The WebView provider has no support library glue
                factory = new FallbackProviderFactory();
            } catch (NoSuchMethodException e) {
                throw new RuntimeException(e);
            }
            FACTORY = factory;
        }
    }


    public static InvocationHandler getWebViewProviderFactory() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ClassLoader webViewClassLoader;
        // API 28 and later expose the WebView class loader publicly; older versions reflectively
        // call the hidden static getFactory and take the loader of the returned object.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            webViewClassLoader = WebView.getWebViewClassLoader();
        } else {
            try {
                Method declaredMethod = WebView.class.getDeclaredMethod("getFactory", new Class[0]);
                declaredMethod.setAccessible(true);
                webViewClassLoader = declaredMethod.invoke(null, new Object[0]).getClass().getClassLoader();
            } catch (NoSuchMethodException e) {
                // Failures in the pre-28 branch are wrapped as RuntimeException, so the declared
                // checked exceptions can come only from the final lookup and invoke.
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        // forName is told not to initialize the class; a ClassNotFoundException here propagates
        // and makes FactoryHolder use the fallback factory.
        return (InvocationHandler) Class.forName("org.chromium.support_lib_glue.SupportLibReflectionUtil", false, webViewClassLoader).getDeclaredMethod("createWebViewProviderFactory", new Class[0]).invoke(null, new Object[0]);
    }
}
