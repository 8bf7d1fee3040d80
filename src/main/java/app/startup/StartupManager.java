/*
 * Runs androidx.startup Initializer classes on demand through a process-wide singleton.
 * doInitialize builds an initializer through its no-argument constructor and first initializes
 * every dependency not yet in results. It then calls create with the application context and
 * caches the value by class. All of this happens under one static lock, so initializations are
 * serialized, and the recursion into dependencies re-enters the same monitor.
 */
package app.startup;

import android.content.Context;
import android.os.Trace;

import androidx.startup.Initializer;
import androidx.startup.StartupException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Creates each {@link Initializer} once, initializing its dependencies first,
 * and caches the created results.
 */
public final class StartupManager {
    public static final Object lock = new Object();

    public static volatile StartupManager instance;

    public final Context context;
    public final HashSet<Class<?>> pendingSet;
    public final HashMap<Class<?>, Object> results;

    public StartupManager(Context context) {
        // The application context is stored instead of the caller's context, and it is what every
        // create call receives.
        this.context = context.getApplicationContext();
        this.pendingSet = new HashSet<>();
        this.results = new HashMap<>();
    }

    /**
     * Only the first caller's context is used. The volatile field lets callers that skip the lock
     * see a fully built instance.
     */
    public static StartupManager getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new StartupManager(context);
                }
            }
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    public final Object doInitialize(Class<?> component, HashSet<Class<?>> startingSet) {
        Object result;
        synchronized (lock) {
            boolean traceEnabled = Trace.isEnabled();
            try {
                if (traceEnabled) {
                    String section = component.getSimpleName();
                    Trace.beginSection(section);
                }
                // For example, if A depends on B and B depends on A: A enters startingSet, B
                // starts, B asks for A, and A is found here, so this throws. The error reaches the
                // caller wrapped in StartupException by the enclosing catch blocks.
                if (startingSet.contains(component)) {
                    String message = "Cannot initialize " + component.getName() + ". Cycle detected.";
                    throw new IllegalStateException(message);
                }
                if (!results.containsKey(component)) {
                    // Marked while running so that a cycle in the dependencies is detected
                    startingSet.add(component);
                    try {
                        Initializer initializer = (Initializer) component.getDeclaredConstructor().newInstance();
                        List<Class<?>> dependencies = initializer.dependencies();
                        if (!dependencies.isEmpty()) {
                            for (Class<?> clazz : dependencies) {
                                if (!results.containsKey(clazz)) {
                                    doInitialize(clazz, startingSet);
                                }
                            }
                        }
                        result = initializer.create(context);
                        startingSet.remove(component);
                        // Once cached, later calls with any startingSet return this same object
                        // without creating a new instance.
                        results.put(component, result);
                    } catch (Throwable throwable) {
                        throw new StartupException(throwable);
                    }
                } else {
                    result = results.get(component);
                }
            } finally {
                Trace.endSection();
            }
        }
        return result;
    }

}
