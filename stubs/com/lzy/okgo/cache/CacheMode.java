// Stand-in for OkGo 3's cache.CacheMode; the stand-in caches nothing, so only NO_CACHE exists.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
