// Part of the backend replacement (stubs/server): stands in for the app's server, which can't be had here.
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static server.Store.*;

/** The app shell: splash and home posters, the feed's danmaku, notices, system messages and pages. */
class ShellOps {
    static void register(Map<String, Op> ops, final Store db) {
        ops.put("app/config/getAppBg", p -> db.map("config").get("appBg"));
        ops.put("app/config/getPoster", p -> db.map("config").get("poster"));
        // Recent purchases for the home danmaku: who paid how much and the points it earned.
        ops.put("app/config/getCons", p -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> o : GoodsOps.recent(db.list("orders"), db.list("orders").size())) {
                if (d(o, "paidMoney") <= 0 || list.size() >= 10) continue;
                Map<String, Object> u = db.find("users", "id", o.get("userID"));
                list.add(obj("name", mask(s(u, "nickname")), "money", String.format("%.2f", d(o, "paidMoney")), "score", "" + (long) d(o, "paidMoney")));
            }
            return obj("templet", db.map("config").get("consTemplet"), "list", list);
        });
        // A goods' recent orders (state 1) and reviews (state 15) for the detail's pop-up messages.
        ops.put("app/config/getBarrage", p -> {
            List<Map<String, Object>> events = new ArrayList<>();
            for (Map<String, Object> o : db.list("orders")) {
                for (Map<String, Object> so : OrderOps.shops(o)) {
                    for (Map<String, Object> l : OrderOps.lines(so)) {
                        if (eq(l.get("goodsID"), p.str("goodsID")) && i(o, "state") != 6) {
                            events.add(obj("state", 1, "userID", o.get("userID"), "addTime", o.get("addTime"), "evaluate", ""));
                        }
                    }
                }
            }
            for (Map<String, Object> e : db.where("evaluations", "goodsID", p.str("goodsID"))) {
                events.add(obj("state", 15, "userID", e.get("userID"), "addTime", e.get("addTime"), "evaluate", e.get("content")));
            }
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> ev : GoodsOps.recent(events, 20)) {
                Map<String, Object> u = db.find("users", "id", ev.get("userID"));
                list.add(obj("state", ev.get("state"), "name", mask(s(u, "nickname")), "headUrl", u.get("headUrl"),
                        "time", ago(l(ev, "addTime")), "evaluate", ev.get("evaluate")));
            }
            Map<String, Object> config = db.map("config");
            return obj("templet1", config.get("templet1"), "templet2", config.get("templet2"), "list", list);
        });
        ops.put("app/system/getNotice", p -> {
            List<Map<String, Object>> rows = new ArrayList<>(db.list("notices"));
            sort(rows, "addTime", true);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> n : page(rows, p)) {
                out.add(obj("id", "" + n.get("id"), "title", n.get("title"), "img", n.get("img"), "addTime", n.get("addTime")));
            }
            return out;
        });
        ops.put("app/system/getSysMessage", p -> {
            List<Map<String, Object>> rows = db.where("sysMessages", "userID", p.str("userID"));
            sort(rows, "addTime", true);
            return page(rows, p);
        });
        ops.put("app/system/saveShareGoods", p -> {
            Map<String, Object> partner = db.find("partners", "id", p.need("partnerId", "合伙人不存在"));
            if (partner == null || i(partner, "state") != 2) throw new Fail("合伙人不存在");
            GoodsOps.goods(db, p.str("goodsId"));
            db.add("shares", obj("partnerID", partner.get("id"), "userID", partner.get("userID"), "goodsID", Long.parseLong(p.str("goodsId")),
                    "shareType", (long) p.integer("shareType", 1), "shareTime", now()));
            return obj();
        });
    }

    /** The html of getHtml?type= or getNoticeInfo?id=; null when there is none. */
    @SuppressWarnings("unchecked")
    static String html(Store db, String param, String query) {
        String value = "";
        for (String pair : (query == null ? "" : query).split("&")) {
            if (pair.startsWith(param + "=")) value = pair.substring(param.length() + 1);
        }
        String title, body;
        if ("type".equals(param)) {
            Map<String, Object> page = (Map<String, Object>) db.map("pages").get(value);
            if (page == null) return null;
            title = s(page, "title");
            body = s(page, "html");
        } else {
            Map<String, Object> notice = db.find("notices", "id", value);
            if (notice == null) return null;
            title = s(notice, "title");
            body = s(notice, "content");
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body>" + body + "</body></html>";
    }

    static String mask(String name) {
        return name.length() <= 1 ? name + "*" : name.charAt(0) + "**";
    }

    static String ago(long time) {
        long min = Math.max(1, (now() - time) / 60000);
        return min < 60 ? min + "分钟前" : min < 1440 ? min / 60 + "小时前" : min / 1440 + "天前";
    }
}
