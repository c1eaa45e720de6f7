/*
 * Static wrapper around one SharedPreferences file that must be opened with init before use. Until
 * then every write is silently skipped and every read returns its fallback. Writes are
 * synchronized on the class and committed with apply(). Lists are stored as a single Gson JSON
 * string and read back element by element.
 */
package com.dralalia.xldutils.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.dralalia.xldutils.xldUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @desc sharedPreferences 工具类
 */

public class SPUtils {
    /**
     * Shared by all methods and null until init runs.
     */
    static SharedPreferences sp;

    public static void init(Context context) {
        // Only the first call opens the file, and later calls are ignored even if another name is
        // set. The file name is xldUtils.SPNAME, or the package name when that is empty.
        if (sp == null)
            sp = context.getSharedPreferences(StringUtils.isEmpty(xldUtils.SPNAME) ? context.getPackageName() : xldUtils.SPNAME, Context.MODE_PRIVATE);
    }

    public static synchronized void save(Map<String, Object> values) {
        if (sp == null) {
            return;
        }
        SharedPreferences.Editor edit = sp.edit();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof String) {
                edit.putString(entry.getKey(), (String) value);
            } else if (value instanceof Integer) {
                edit.putInt(entry.getKey(), (Integer) value);
            } else if (value instanceof Long) {
                edit.putLong(entry.getKey(), (Long) value);
            } else if (value instanceof Boolean) {
                edit.putBoolean(entry.getKey(), (Boolean) value);
            } else if (value instanceof Float) {
                edit.putFloat(entry.getKey(), (Float) value);
            } else {
                // Unsupported values, such as a Double or null, print a stack trace and are
                // skipped, while the other entries are still saved.
                new Throwable("不支持类型").printStackTrace();
            }

        }
       // A single apply commits all entries of the map together.
       edit.apply();
    }

    public static synchronized void save(String key, String value) {
        if (sp == null) {
            return;
        }
        sp.edit().putString(key, value).apply();
    }

    public static synchronized void save(String key, int value) {
        if (sp == null) {
            return;
        }
        sp.edit().putInt(key, value).apply();
    }

    public static synchronized void save(String key, boolean value) {
        if (sp == null) {
            return;
        }
        sp.edit().putBoolean(key, value).apply();
    }

    public static String getString(String key) {
        // A missing key and an uninitialized store both return "".
        return sp == null ? "" : sp.getString(key, "");
    }


    public static boolean getBoolean(String key) {

        return getBoolean(key, false);

    }


    public static int getInt(String key) {

        // -1 marks both a missing key and an uninitialized store, so a stored -1 cannot be told
        // apart from either.
        return sp == null ? -1 : sp.getInt(key, -1);

    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        // Before init this returns false even when defaultValue is true.
        return sp != null && sp.getBoolean(key, defaultValue);
    }

    public static synchronized void remove(String key) {
        if (sp == null) {
            return;
        }
        sp.edit().remove(key).apply();
    }

    public static synchronized void remove(String[] keys) {
        if (sp == null) {
            return;
        }
        for (String key : keys) {
            // Each key gets its own edit and apply.
            sp.edit().remove(key).apply();
        }
    }


    public static <T> void setDataList(String tag, List<T> datalist)
    {
        if (sp == null) {
            return;
        }
        // A null or empty list writes nothing, so any list stored earlier under the tag is kept.
        if (null == datalist || datalist.size() <= 0)
            return;
        Gson gson = new Gson();
        //转换成json数据，再保存
        String strJson = gson.toJson(datalist);
        sp.edit().putString(tag, strJson).apply();

    }

    public static <T> List<T> getDataList(String tag, Class<T> clazz)
    {
        List<T> datalist = new ArrayList<T>();
        String strJson = getString(tag);
        if (TextUtils.isEmpty(strJson)) {
            return datalist;
        }

        try {
            Gson gson = new Gson();

            @SuppressWarnings("deprecation")
            JsonArray arry = new JsonParser().parse(strJson).getAsJsonArray();
            for (JsonElement jsonObject : arry)
            {
                datalist.add(gson.fromJson(jsonObject, clazz));
            }
        } catch (Exception e) {
            // If an element fails to convert, the items read before it are still returned.
            e.printStackTrace();
        }

        return datalist;
    }

    public static void clear() {
        if (sp == null) {
            return;
        }
        sp.edit().clear().apply();

    }


}
