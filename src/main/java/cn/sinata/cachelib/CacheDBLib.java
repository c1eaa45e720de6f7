package cn.sinata.cachelib;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 缓存数据库。init() must run once, before CacheDbManager loads anything; each cached value is a
 * row of (key, class name, JSON).
 */
public class CacheDBLib {

    static SQLiteOpenHelper helper;

    public static void init(Context context) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "cachelib.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE cache (cache_key TEXT NOT NULL, cls TEXT NOT NULL, value TEXT,"
                        + " PRIMARY KEY (cache_key, cls))");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }
}
