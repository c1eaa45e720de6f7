package cn.sinata.cachelib;

import android.database.Cursor;

import com.google.gson.Gson;

import cn.sinata.cachelib.cache.NetworkCache;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

/**
 * Loads a value by key: from the cache database when it holds one, else through the NetworkCache,
 * whose result is then stored under the same key for the next load.
 */
public class CacheDbManager {

    private static final CacheDbManager INSTANCE = new CacheDbManager();
    private final Gson gson = new Gson();

    public static CacheDbManager getInstance() {
        return INSTANCE;
    }

    /**
     * The database is read when the returned Observable is subscribed, on the subscribing thread.
     */
    public <T> Observable<T> load(final String key, final Class<T> cls, final NetworkCache<T> networkCache) {
        return Observable.defer(new Func0<Observable<T>>() {
            @Override
            public Observable<T> call() {
                T cached = read(key, cls);
                if (cached != null) {
                    return Observable.just(cached);
                }
                return networkCache.get(key, cls).doOnNext(new Action1<T>() {
                    @Override
                    public void call(T value) {
                        write(key, cls, value);
                    }
                });
            }
        });
    }

    private <T> T read(String key, Class<T> cls) {
        Cursor cursor = CacheDBLib.helper.getReadableDatabase().rawQuery(
                "SELECT value FROM cache WHERE cache_key = ? AND cls = ?", new String[]{key, cls.getName()});
        try {
            return cursor.moveToFirst() ? gson.fromJson(cursor.getString(0), cls) : null;
        } finally {
            cursor.close();
        }
    }

    private void write(String key, Class<?> cls, Object value) {
        CacheDBLib.helper.getWritableDatabase().execSQL(
                "INSERT OR REPLACE INTO cache (cache_key, cls, value) VALUES (?, ?, ?)",
                new Object[]{key, cls.getName(), gson.toJson(value)});
    }
}
