/*
 * Looks up the value for a string key through the owning ResourceCache. After an initialization
 * check, it returns null for an empty key, for a key with no stored config, or for one whose
 * config has q() equal to zero. Otherwise it applies the stored config, or loads one when none is
 * present. It then reads that key's entry from the owner's result cache.
 */
package app.measurement;

import android.text.TextUtils;

import java.util.LinkedHashMap;

public final class ConfigCache extends o.f {

    @Override
    public final Object a(Object obj) {
        String str = (String) obj;
        b6.l_2.e(str);
        ResourceCache resourceCache = this.owner;
        resourceCache.checkInitialized();
        b6.l_2.e(str);
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        com.google.android.gms.internal.measurement.p2_2 orDefault = (com.google.android.gms.internal.measurement.p2_2) resourceCache.configs.getOrDefault(str, null);
        if (orDefault == null || orDefault.q() == 0) {
            return null;
        }
        if (resourceCache.configs.containsKey(str) && resourceCache.configs.getOrDefault(str, null) != null) {
            resourceCache.applyConfig(str, (com.google.android.gms.internal.measurement.p2_2) resourceCache.configs.getOrDefault(str, null));
        } else {
            resourceCache.loadConfig(str);
        }
        o.f cache = resourceCache.resultCache;
        LinkedHashMap map;
        // Snapshot the cache contents while holding its lock.
        synchronized (cache) {
            map = new LinkedHashMap(cache.a);
        }
        // The lookup runs on the copy, outside the lock, and yields null when the result cache has
        // no entry for the key.
        return map.get(str);
    }

    public final ResourceCache owner;

    public ConfigCache(ResourceCache c) {
        super(20);
        this.owner = c;
    }
}
