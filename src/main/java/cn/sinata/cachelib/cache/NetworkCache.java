package cn.sinata.cachelib.cache;

import rx.Observable;

/**
 * Fetches the value of a cache key from the server when the cache does not hold it yet.
 */
public interface NetworkCache<T> {
    Observable<T> get(String cacheKey, Class<T> cls);
}
