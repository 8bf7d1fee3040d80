/*
 * Acts as a reflection proxy handler for a cipher interface. The first call other than toString
 * builds the PlatformCipher under a lock, and every call after that is invoked on it by
 * reflection. Any failure comes back as a SecurityKeyException.
 */
package keycipher;

import android.content.Context;

import androidx.appcompat.widget.RequestTextHelpers;

import app.helper.SystemUtils2;

import com.vivo.seckeysdk.utils.SecurityKeyException;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/* Creates the platform cipher on first use and forwards every call to it. */
public final class PlatformCipherProxy implements InvocationHandler {
    public final Context context;
    /**
     * Volatile, so the unlocked first check sees the flag, and the target written before it, once
     * another thread has set it.
     */
    public volatile boolean initialized = false;
    public PlatformCipher target = null;

    public PlatformCipherProxy(Context context) {
        this.context = context;
    }

    @Override // java.lang.reflect.InvocationHandler
    public final Object invoke(Object proxy, Method method, Object[] args) throws SecurityKeyException {
        // Answered by the handler itself without building the target; every other name, including
        // equals and hashCode, goes to the cipher.
        if (method.getName().equals("toString")) {
            return toString();
        }
        if (!this.initialized) {
            synchronized (this) {
                if (!this.initialized) {
                    SystemUtils2.logInfo("PlatformCipherProxy", "init target");
                    this.target = PlatformCipher.getInstance(this.context);
                    // Set even when getInstance returns null, so creation is tried once and every
                    // later call then fails the null check below.
                    this.initialized = true;
                }
            }
        }
        PlatformCipher platformCipher = this.target;
        if (platformCipher == null) {
            throw RequestTextHelpers.logSecurityKeyError(-1000, "PlatformCipherProxy", "target is null", "target is null");
        }
        try {
            return method.invoke(platformCipher, args);
        } catch (Throwable t) {
            Throwable cause = t;
            // Unwraps the exception raised inside the target method so that its own type and
            // message are logged and rethrown.
            if (cause instanceof InvocationTargetException) {
                cause = cause.getCause();
            }
            SystemUtils2.logError("PlatformCipherProxy", method.getName() + " invoke error, msg=" + cause.toString());
            // A SecurityKeyException from the target keeps its own code; anything else becomes
            // code -1000 with the cause attached.
            if (cause instanceof SecurityKeyException) {
                throw ((SecurityKeyException) cause);
            }
            throw new SecurityKeyException(cause, -1000);
        }
    }
}
