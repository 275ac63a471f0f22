// Stand-in for OkGo 3's cache.CacheMode; the stand-in caches nothing, so only NO_CACHE exists.
package com.c.a.b;

public enum b_2 {
    NO_CACHE
}
