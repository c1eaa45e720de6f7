/*
 * Wraps one Gson JsonObject and reads typed values from it, returning a default instead of failing
 * when a key is absent or holds JSON null. The numeric getters also accept numbers stored as
 * strings, falling back to parsing the element's string form. The object is held by reference, so
 * reads see any later changes made to it.
 */
package com.dralalia.xldutils.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * json的safe处理
 */

public class JsonUtils {
    /**
     * Must not be null, since every getter calls has() on it first.
     */
    JsonObject json;
    public JsonUtils(JsonObject json) {
        this.json = json;
    }

    public String optString(String key) {
        // The default here is the empty string.
        return optString(key, "");
    }
    public String optString(String key, String def) {
        // Only a missing key or JSON null yields def. Any other value goes straight to
        // getAsString, so a number such as 5 returns "5".
        if (json.has(key)) {
            if (json.get(key).isJsonNull())
                return def;
            else
                return json.get(key).getAsString();

        } else {
            return def;
        }
    }


    public JsonArray optJsonArray(String key) {
        if (json.has(key)) {
            if (json.get(key).isJsonNull())
                return new JsonArray();
            else {
                try {
                    // A value that is not an array, such as a string or an object, makes
                    // getAsJsonArray throw, and an empty array is returned instead.
                    return json.get(key).getAsJsonArray();
                } catch (Exception e) {
                    return new JsonArray();
                }
            }


        } else {
            return new JsonArray();
        }
    }

    public double optDouble(String key) {
        return optDouble(key, 0);
    }

    public double optDouble(String key, double def) {
        if (json.has(key)) {
            if (json.get(key).isJsonNull())
                return def;
                else {
                try {
                    // Gson reads the number directly. If that fails, the string form is parsed,
                    // and if that also fails def is returned. For example, "1.5" gives 1.5 and
                    // "abc" gives def.
                    return json.get(key).getAsDouble();
                } catch (Exception e){
                    String value = json.get(key).getAsString();
                    try {
                        return Double.parseDouble(value);
                    }catch (Exception e2){
                        return def;
                    }

                }
            }

        } else {
            return def;
        }
    }
    public float optFloat(String key) {
        return optFloat(key, 0f);
    }

    public float optFloat(String key, float def) {
        if (json.has(key)) {
            if (json.get(key).isJsonNull())
                return def;
            else {
                try {
                    // Same two-step fallback as optDouble, parsed as a float.
                    return json.get(key).getAsFloat();
                } catch (Exception e){
                    String value = json.get(key).getAsString();
                    try {
                        return Float.parseFloat(value);
                    }catch (Exception ex){
                        return def;
                    }
                }
            }

        } else {
            return def;
        }
    }

    public int optInt(String key) {
        return optInt(key, 0);
    }

    public int optInt(String key, int def) {
        if (json.has(key)) {
            if (json.get(key).isJsonNull())
                return def;
            else {
                try {
                    // Same two-step fallback. A fractional string such as "3.5" fails both steps
                    // and returns def, while the JSON number 3.5 comes back as 3.
                    return json.get(key).getAsInt();
                } catch (Exception e){
                    String value = json.get(key).getAsString();
                    try {
                        return Integer.parseInt(value);
                    }catch (Exception ex){
                        return def;
                    }
                }
            }

        } else {
            return def;
        }
    }
    public long optLong(String key) {
        return optLong(key, 0);
    }

    public long optLong(String key, long def) {
        if (json.has(key)) {
            if (json.get(key).isJsonNull())
                return def;
            else {
                try {
                    // Same two-step read as optInt, for long values.
                    return json.get(key).getAsLong();
                } catch (Exception e){
                    String value = json.get(key).getAsString();
                    try {
                        return Long.parseLong(value);
                    }catch (Exception ex){
                        return def;
                    }
                }
            }

        } else {
            return def;
        }
    }

    public JsonObject optJsonObject(String key) {
        // The fallback is a new empty object, so callers can chain further reads without a null
        // check.
        return optJsonObject(key, new JsonObject());
    }

    public JsonObject optJsonObject(String key, JsonObject def) {
        if (json.has(key)) {
            if (json.get(key).isJsonNull())
                return def;
            else
                return json.get(key).getAsJsonObject();

        } else {
            return def;
        }
    }


    public boolean optBoolean(String key) {
        return optBoolean(key, false);
    }

    public boolean optBoolean(String key, boolean def) {
        if (json.has(key)) {
            if (json.get(key).isJsonNull())
                return def;
            else
                return json.get(key).getAsBoolean();

        } else {
            return def;
        }
    }


}
