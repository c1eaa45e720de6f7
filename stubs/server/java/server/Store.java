// Part of the backend replacement (stubs/server): stands in for the app's server, which can't be had here.
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's data: named lists of rows (plain java.util maps, shared as they are with a second
 * copy of the server classes) and the helpers the operations use on them.
 */
class Store {
    final Map<String, Object> root;

    Store(Map<String, Object> root) {
        this.root = root;
    }

    @SuppressWarnings("unchecked")
    List<Map<String, Object>> list(String name) {
        Object v = root.get(name);
        if (v == null) root.put(name, v = new ArrayList<Map<String, Object>>());
        return (List<Map<String, Object>>) v;
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> map(String name) {
        Object v = root.get(name);
        if (v == null) root.put(name, v = new LinkedHashMap<String, Object>());
        return (Map<String, Object>) v;
    }

    Map<String, Object> find(String list, String key, Object value) {
        for (Map<String, Object> row : list(list)) {
            if (eq(row.get(key), value)) return row;
        }
        return null;
    }

    /** The row, or the operation is refused with the message. */
    Map<String, Object> get(String list, String key, Object value, String message) {
        Map<String, Object> row = find(list, key, value);
        if (row == null) throw new Fail(message);
        return row;
    }

    /** Rows whose fields equal the given values (name, value, name, value...). */
    List<Map<String, Object>> where(String list, Object... keyValues) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : list(list)) {
            boolean ok = true;
            for (int i = 0; i < keyValues.length; i += 2) {
                ok &= eq(row.get((String) keyValues[i]), keyValues[i + 1]);
            }
            if (ok) out.add(row);
        }
        return out;
    }

    long nextId(String list, String key) {
        long max = 0;
        for (Map<String, Object> row : list(list)) max = Math.max(max, l(row, key));
        return max + 1;
    }

    Map<String, Object> add(String list, Map<String, Object> row) {
        list(list).add(row);
        return row;
    }

    /** The user named by the userID parameter (or another name), else "请先登录". */
    Map<String, Object> user(Params p, String param) {
        Map<String, Object> u = p.has(param) ? find("users", "id", p.str(param)) : null;
        if (u == null) throw new Fail(2, "请先登录");
        return u;
    }

    Map<String, Object> user(Params p) {
        return user(p, "userID");
    }

    static boolean eq(Object a, Object b) {
        if (a == null || b == null) return a == b;
        String x = String.valueOf(a), y = String.valueOf(b);
        if (x.equals(y)) return true;
        try {
            return Double.parseDouble(x) == Double.parseDouble(y);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    static String s(Map<String, Object> m, String k) {
        Object v = m.get(k);
        if (v instanceof Double && (Double) v == Math.rint((Double) v)) return "" + ((Double) v).longValue();
        return v == null ? "" : String.valueOf(v);
    }

    static long l(Map<String, Object> m, String k) {
        return (long) d(m, k);
    }

    static int i(Map<String, Object> m, String k) {
        return (int) d(m, k);
    }

    static double d(Map<String, Object> m, String k) {
        Object v = m.get(k);
        if (v instanceof Number) return ((Number) v).doubleValue();
        try {
            return v == null ? 0 : Double.parseDouble(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Money with two decimals. */
    static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** A copy of the row, with the extra fields (name, value...) put over it. */
    static Map<String, Object> with(Map<String, Object> row, Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>(row);
        m.putAll(obj(kv));
        return m;
    }

    /** One page of the list by pageNum (from 1) and pageSize (10 when not sent). */
    static <T> List<T> page(List<T> all, Params p) {
        int size = p.integer("pageSize", 10), num = Math.max(1, p.integer("pageNum", 1));
        int from = Math.min(all.size(), (num - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** Sorts by a numeric field, newest/largest first when desc. */
    static void sort(List<Map<String, Object>> rows, final String key, boolean desc) {
        Comparator<Map<String, Object>> c = Comparator.comparingDouble(m -> d(m, key));
        rows.sort(desc ? c.reversed() : c);
    }

    static long now() {
        return System.currentTimeMillis();
    }
}
