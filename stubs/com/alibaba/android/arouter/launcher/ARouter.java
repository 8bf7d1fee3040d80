/*
 * Stand-in for ARouter's runtime (com.alibaba:arouter-api, an AAR not served here): the router. It
 * reads the project's generated route tables (com.alibaba.android.arouter.routes.ARouter$$Root$$*,
 * ARouter$$Providers$$*) from the class path, starts a route's activity with the postcard's extras,
 * and creates, inits and keeps one instance of each provider service.
 */
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.ILogger;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public final class ARouter {
    private static final String ROUTES_PACKAGE = "com.alibaba.android.arouter.routes";
    private static final String TAG = "ARouter::";

    /** Where ARouter writes its messages: Logcat. */
    public static ILogger logger = new LogcatLogger();

    private static final ARouter INSTANCE = new ARouter();

    private final Map<String, Class<? extends IRouteGroup>> groupsIndex = new HashMap<>();
    private final Map<String, RouteMeta> routes = new HashMap<>();
    private final Map<String, RouteMeta> providersIndex = new HashMap<>();
    private final Map<Class<?>, IProvider> providers = new HashMap<>();
    private boolean loaded;

    private ARouter() {
    }

    /**
     * Unlike ARouter, which throws an InitException here until ARouter.init has run, this stub
     * needs no init and reads the route tables on the first lookup.
     */
    public static ARouter getInstance() {
        return INSTANCE;
    }

    /** Builds a postcard for path; its group is the path's first segment. */
    public Postcard build(String path) {
        if (path == null || !path.startsWith("/") || path.indexOf('/', 1) < 0) {
            throw new IllegalArgumentException("ARouter: bad route path " + path);
        }
        return new Postcard(path, path.substring(1, path.indexOf('/', 1)));
    }

    /** Returns the provider service registered for the interface, or null when there is none. */
    @SuppressWarnings("unchecked")
    public <T> T navigation(Class<? extends T> service) {
        RouteMeta meta;
        synchronized (this) {
            loadTables();
            // ARouter also tries the interface's simple name when the full class name finds no
            // provider; this stub looks up only the full name.
            meta = providersIndex.get(service.getName());
        }
        if (meta == null) {
            logger.warning(TAG, "No provider for " + service.getName());
            return null;
        }
        Postcard postcard = new Postcard(meta.getPath(), meta.getGroup());
        copyRoute(meta, postcard);
        return (T) provider(postcard, null);
    }

    /**
     * Opens the postcard's route: starts its activity (for a result when requestCode >= 0 and
     * context is an activity) or returns its provider service. Returns null when the route is
     * unknown.
     */
    public Object navigation(Context context, Postcard postcard, int requestCode) {
        Context from = context != null ? context : ActivityThread.currentApplication();
        RouteMeta meta = find(postcard.getPath(), postcard.getGroup());
        if (meta == null) {
            logger.warning(TAG, "There is no route match the path [" + postcard.getPath() + "], in group [" + postcard.getGroup() + "]");
            return null;
        }
        copyRoute(meta, postcard);
        if (meta.getType() == RouteType.PROVIDER) {
            return provider(postcard, from);
        }
        if (meta.getType() != RouteType.ACTIVITY) {
            logger.warning(TAG, "Route type " + meta.getType() + " is not opened: " + postcard.getPath());
            return null;
        }
        Intent intent = new Intent(from, meta.getDestination());
        intent.putExtras(postcard.getExtras());
        if (postcard.getFlags() != 0) {
            intent.setFlags(postcard.getFlags());
        }
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (requestCode >= 0 && from instanceof Activity) {
            ((Activity) from).startActivityForResult(intent, requestCode);
        } else {
            from.startActivity(intent);
        }
        // ARouter overrides the transition only when both the enter and the exit animation are
        // set; this stub does so when either one is set.
        if (from instanceof Activity && (postcard.getEnterAnim() != -1 || postcard.getExitAnim() != -1)) {
            ((Activity) from).overridePendingTransition(postcard.getEnterAnim(), postcard.getExitAnim());
        }
        return null;
    }

    private static void copyRoute(RouteMeta meta, Postcard postcard) {
        postcard.setType(meta.getType());
        postcard.setDestination(meta.getDestination());
        postcard.setExtra(meta.getExtra());
        postcard.setPriority(meta.getPriority());
    }

    /** Returns the one instance of the postcard's provider, creating and initing it first. */
    private synchronized IProvider provider(Postcard postcard, Context context) {
        Class<?> type = postcard.getDestination();
        IProvider instance = providers.get(type);
        if (instance == null) {
            try {
                instance = (IProvider) type.getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                logger.error(TAG, "Init provider failed! " + type.getName(), e);
                return null;
            }
            instance.init(context != null ? context : ActivityThread.currentApplication());
            providers.put(type, instance);
        }
        return instance;
    }

    /** Finds the route of path, loading its group's table on first use. */
    private synchronized RouteMeta find(String path, String group) {
        loadTables();
        RouteMeta meta = routes.get(path);
        if (meta == null) {
            Class<? extends IRouteGroup> groupClass = groupsIndex.remove(group);
            if (groupClass != null) {
                try {
                    groupClass.getConstructor().newInstance().loadInto(routes);
                } catch (ReflectiveOperationException e) {
                    logger.error(TAG, "Fatal exception when loading group meta. " + group, e);
                }
                meta = routes.get(path);
            }
        }
        if (meta == null) {
            // ARouter matches a route's path exactly, so a path that differs only in letter case
            // finds no route there; this stub falls back to a case-insensitive match.
            for (Map.Entry<String, RouteMeta> entry : routes.entrySet()) {
                if (entry.getKey().equalsIgnoreCase(path)) {
                    return entry.getValue();
                }
            }
        }
        return meta;
    }

    /** Reads the root and provider tables of every module once. */
    private void loadTables() {
        if (loaded) {
            return;
        }
        loaded = true;
        for (String name : routeClassNames()) {
            try {
                String simple = name.substring(ROUTES_PACKAGE.length() + 1);
                if (simple.startsWith("ARouter$$Root$$")) {
                    ((IRouteRoot) Class.forName(name).getConstructor().newInstance()).loadInto(groupsIndex);
                } else if (simple.startsWith("ARouter$$Providers$$")) {
                    ((IProviderGroup) Class.forName(name).getConstructor().newInstance()).loadInto(providersIndex);
                }
            } catch (ReflectiveOperationException | ClassCastException e) {
                logger.error(TAG, "Load route table failed: " + name, e);
            }
        }
        logger.info(TAG, "Loaded " + groupsIndex.size() + " groups and " + providersIndex.size() + " providers");
    }

    /** Lists the classes of the routes package in the class path's folders and jars. */
    private static List<String> routeClassNames() {
        List<String> names = new ArrayList<>();
        String folder = ROUTES_PACKAGE.replace('.', '/');
        try {
            Enumeration<URL> urls = ARouter.class.getClassLoader().getResources(folder);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("file".equals(url.getProtocol())) {
                    String[] files = new File(URLDecoder.decode(url.getPath(), "UTF-8")).list();
                    if (files != null) {
                        for (String file : files) {
                            if (file.endsWith(".class")) {
                                names.add(ROUTES_PACKAGE + "." + file.substring(0, file.length() - 6));
                            }
                        }
                    }
                } else if ("jar".equals(url.getProtocol())) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    Enumeration<JarEntry> entries = jar.entries();
                    while (entries.hasMoreElements()) {
                        String entry = entries.nextElement().getName();
                        if (entry.startsWith(folder + "/") && entry.endsWith(".class") && entry.indexOf('/', folder.length() + 1) < 0) {
                            names.add(entry.substring(0, entry.length() - 6).replace('/', '.'));
                        }
                    }
                }
            }
        } catch (Exception e) {
            logger.error(TAG, "Scan route tables failed", e);
        }
        return names;
    }

    /** ARouter's default logger: writes to Logcat. */
    private static final class LogcatLogger implements ILogger {
        /**
         * ARouter's default logger starts with logging off until openLog is called; this stub's
         * logger writes from the start.
         */
        private boolean showLog = true;
        private boolean showStackTrace;

        @Override
        public void showLog(boolean showLog) {
            this.showLog = showLog;
        }

        @Override
        public void showStackTrace(boolean showStackTrace) {
            this.showStackTrace = showStackTrace;
        }

        @Override
        public void debug(String tag, String message) {
            if (showLog) {
                Log.d(tag, message);
            }
        }

        @Override
        public void info(String tag, String message) {
            if (showLog) {
                Log.i(tag, message);
            }
        }

        @Override
        public void warning(String tag, String message) {
            if (showLog) {
                Log.w(tag, message);
            }
        }

        @Override
        public void error(String tag, String message) {
            if (showLog) {
                Log.e(tag, message);
            }
        }

        @Override
        public void error(String tag, String message, Throwable error) {
            if (showLog) {
                Log.e(tag, message, showStackTrace ? error : null);
            }
        }

        @Override
        public void monitor(String message) {
            if (showLog) {
                Log.i(getDefaultTag(), message);
            }
        }

        @Override
        public boolean isMonitorMode() {
            return false;
        }

        @Override
        public String getDefaultTag() {
            return "ARouter";
        }
    }
}
