// Part of the backend replacement (stubs/server): stands in for the app's server, which can't be had here.
package server;

import java.util.Map;

/** The decrypted parameters of one call (names case-insensitive) and the message of its reply. */
class Params {
    final Map<String, String> all;
    String message = "操作成功";

    Params(Map<String, String> all) {
        this.all = all;
    }

    String str(String name) {
        String v = all.get(name);
        return v == null ? "" : v.trim();
    }

    boolean has(String name) {
        return !str(name).isEmpty() && !"null".equals(str(name));
    }

    /** A required value; refused with the given message when empty. */
    String need(String name, String message) {
        if (!has(name)) throw new Fail(message);
        return str(name);
    }

    int integer(String name, int def) {
        try {
            return has(name) ? (int) Double.parseDouble(str(name)) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    double number(String name, double def) {
        try {
            return has(name) ? Double.parseDouble(str(name)) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
