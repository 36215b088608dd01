// Stand-in for lzy OkGo 3.0 (not served by any registry): the members this app calls. There is
// no cache here, so every mode goes to the network.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
