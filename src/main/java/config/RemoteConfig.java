/*
 * A plain mutable holder of settings with public fields and no checks; every field keeps its Java
 * default (false, 0 or null) until a caller assigns it, except useOkhttp, which starts true.
 * toString renders all sixteen fields in declaration order.
 */
package config;

import java.util.HashSet;

/**
 * The avatar SDK's remote settings, as AvatarManager parses them from the config server's answer
 * and hands them to each AvatarHandler.
 */
public final class RemoteConfig {
    public boolean allLog;
    public boolean useAvatar;
    public boolean useTemplate;
    public boolean useResPreload;
    public boolean resPreloadInDataTraffic;
    /**
     * Starts true, so this reads true whenever the parser never assigns it; it is the only field
     * with a non-default initial value.
     */
    public boolean useOkhttp = true;
    public int templateCacheSize;
    public int templateMemLimit;
    public int templateSysLimit;
    public int useAvatarMemLimit;
    public int useAvatarSysLimit;
    public String avatarUrl;
    public String resList;
    /**
     * Null until assigned, and toString then prints null rather than an empty set.
     */
    public HashSet<String> okhttpBlacklist;
    public String performance;
    public boolean highRate;

    @Override
    public String toString() {
        // String concatenation turns null strings and a null set into the text null, so this never
        // throws on unset fields.
        return "RemoteConfig{allLog=" + allLog + ", useAvatar=" + useAvatar + ", useTemplate=" + useTemplate
                + ", useResPreload=" + useResPreload + ", resPreloadInDataTraffic=" + resPreloadInDataTraffic
                + ", useOkhttp=" + useOkhttp + ", templateCacheSize=" + templateCacheSize
                + ", templateMemLimit=" + templateMemLimit + ", templateSysLimit=" + templateSysLimit
                + ", useAvatarMemLimit=" + useAvatarMemLimit + ", useAvatarSysLimit=" + useAvatarSysLimit
                + ", avatarUrl=" + avatarUrl + ", resList=" + resList + ", okhttpBlacklist=" + okhttpBlacklist
                + ", performance=" + performance + ", highRate=" + highRate + "}";
    }
}
