// Stand-in for androidx.versionedparcelable:versionedparcelable VersionedParcel (served only as an
// AAR): the base of a parcel reader/writer, holding the method and class caches it shares with
// its child parcels. a, b and c carry the names their callers use.
package androidx.versionedparcelable;

import java.lang.reflect.Method;

import androidx.collection.ArrayMap;

public abstract class VersionedParcel {
    /** Cached read methods, by class name. */
    public final ArrayMap<String, Method> a;
    /** Cached write methods, by class name. */
    public final ArrayMap<String, Method> b;
    /** Cached parcelizer classes, by class name. */
    public final ArrayMap<String, Class> c;

    public VersionedParcel(ArrayMap<String, Method> readCache, ArrayMap<String, Method> writeCache,
            ArrayMap<String, Class> parcelizerCache) {
        this.a = readCache;
        this.b = writeCache;
        this.c = parcelizerCache;
    }
}
