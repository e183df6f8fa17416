// Stand-in for OkGo's com.lzy.okgo.cache.CacheMode: the stand-in caches nothing, so it knows one mode.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
