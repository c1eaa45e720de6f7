// Part of the backend replacement (stubs/server): stands in for the app's server, which can't be had here.
package server;

import com.google.gson.reflect.TypeToken;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.Store.*;

/**
 * Orders: prices and coupons, submit, the order lists and details, cancel/remind/confirm/delete,
 * shipments, and payment. Payment itself is answered by the app's billing stand-in (unpaid); the
 * server only makes the payment request and marks an order paid when sycNotify is called.
 */
class OrderOps {
    static void register(Map<String, Op> ops, final Store db) {
        ops.put("app/order/getPriceInfo", p -> {
            Map<String, Object> u = db.user(p);
            Map<String, Object> order = build(db, u, items(p), null);
            List<Object> usable = new ArrayList<>();
            Map<String, Object> best = null;
            for (Map<String, Object> c : db.where("coupons", "userID", u.get("id"))) {
                if (couponFits(db, c, order)) {
                    usable.add(coupon(c));
                    if (best == null || d(c, "money") > d(best, "money")) best = c;
                }
            }
            double couponMoney = best == null ? 0 : d(best, "money");
            return obj("shopList", order.get("priceShops"), "totalPrice", d(order, "goodsMoney"), "freightPrice", d(order, "freightPrice"),
                    "couponID", best == null ? 0 : best.get("id"), "couponMoney", couponMoney, "usableNum", usable.size(), "conponList", usable);
        });
        ops.put("app/order/submitOrder", p -> {
            Map<String, Object> u = db.user(p);
            Map<String, Object> site = db.find("addresses", "id", p.str("takeSiteId"));
            if (site == null || !eq(site.get("userID"), u.get("id"))) throw new Fail("请先设置收货地址");
            List<Map<String, Object>> items = items(p);
            Map<String, Object> order = build(db, u, items, p.has("couponID") ? p.str("couponID") : null);
            order.put("orderType", (long) p.integer("orderType", 2));
            order.put("partnerID", p.str("partnerID"));
            for (Map<String, Object> so : shops(order)) if (s(so, "userNote").isEmpty()) so.put("userNote", p.str("mark"));
            place(db, order, site);
            for (Map<String, Object> it : items) {
                db.list("cart").removeAll(db.where("cart", "userID", u.get("id"), "goodsID", it.get("goodsID"), "specGroupID", it.get("specGroupID")));
            }
            p.message = "下单成功";
            return obj("orderNo", order.get("orderNo"), "payMoney", order.get("total"));
        });
        // The bargain order of the older partner screens: the address comes as name, phone and site.
        ops.put("app/order/submitBargainOrder", p -> {
            Map<String, Object> u = db.user(p);
            Map<String, Object> order = build(db, u, items(p), null);
            order.put("orderType", 3L);
            order.put("partnerID", p.str("partnerID"));
            place(db, order, obj("id", 0L, "name", p.need("name", "请先设置收货地址"), "phone", p.str("phone"), "areaName", "", "site", p.str("site")));
            p.message = "下单成功";
            return obj("orderNo", order.get("orderNo"), "payMoney", order.get("total"));
        });
        ops.put("app/my/getMyOrderListN", p -> {
            Map<String, Object> u = db.user(p);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> o : page(list(db, u.get("id"), p.str("state"), p.str("orderType"), p.str("name")), p)) out.add(view(o));
            return out;
        });
        ops.put("app/my/getMyOrderInfoN", p -> {
            expire(db);
            Map<String, Object> o = p.has("mainOrderID") ? order(db, p.str("mainOrderID")) : byShopOrder(db, p.str("shopOrderID"));
            own(db.user(p), o);
            List<Object> out = new ArrayList<>();
            out.add(view(o));
            return out;
        });
        // The older pre-sale order list (MyOrderInfo) and detail (OrderDetailInfo): they know a received order as 5 (已完成).
        ops.put("app/my/getMyOrderList", p -> {
            Map<String, Object> u = db.user(p);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> o : list(db, u.get("id"), "", p.has("goodsType") ? p.str("goodsType") : "1", p.str("goodsName"))) {
                if (!p.str("state").isEmpty() && !"-1".equals(p.str("state")) && !eq(oldState(o), p.str("state"))) continue;
                if ("1".equals(p.str("goodsState")) && (i(o, "state") == 6 || GoodsOps.presellState(GoodsOps.goods(db, firstLine(o).get("goodsID"))) != 2)) continue;
                for (Map<String, Object> so : shops(o)) {
                    List<Object> lines = new ArrayList<>();
                    for (Map<String, Object> l : lines(so)) lines.add(oldLine(db, l));
                    out.add(obj("orderID", "" + so.get("id"), "orderNo", so.get("orderNo"), "shopID", "" + so.get("shopID"),
                            "shopName", so.get("name"), "state", oldState(o), "goodsList", lines));
                }
            }
            return page(out, p);
        });
        ops.put("app/my/getMyOrderInfo", p -> {
            Map<String, Object> u = db.user(p);
            Map<String, Object> o = resolve(db, u.get("id"), p.str("orderID"));
            own(u, o);
            Map<String, Object> so = shops(o).get(0);
            return obj("state", oldState(o), "orderNo", o.get("orderNo"), "addTime", o.get("addTime"), "payMoney", i(o, "state") == 1 ? d(o, "total") : d(o, "paidMoney"),
                    "freightPrice", o.get("freightPrice"), "couponMoney", d(o, "couponMoney"), "totalMoney", "" + o.get("fullMoney"),
                    "mark", so.get("userNote"), "name", o.get("name"), "phone", o.get("phone"), "site", o.get("site"),
                    "winningNum", "" + db.where("winnings", "userID", o.get("userID"), "goodsID", firstLine(o).get("goodsID")).size(),
                    "takeTime", o.get("takeTime"), "sendTime", so.get("sendTime"));
        });
        // type 1 cancel (mainOrderID: the older pre-sale screens send their shop order id), 2 remind, 3 delete, 4 confirm receipt (shopOrderID).
        ops.put("app/my/cancelAlertN", p -> {
            Map<String, Object> u = db.user(p);
            Map<String, Object> o = p.has("mainOrderID") ? resolve(db, u.get("id"), p.str("mainOrderID")) : byShopOrder(db, p.str("shopOrderID"));
            own(u, o);
            alter(db, o, p.integer("type", 0), p);
            return obj();
        });
        ops.put("app/my/cancelAlert", p -> {
            Map<String, Object> u = db.user(p);
            Map<String, Object> o = resolve(db, u.get("id"), p.str("orderID"));
            own(u, o);
            alter(db, o, p.integer("type", 0), p);
            return obj();
        });
        ops.put("app/order/expressQuery", p -> {
            Map<String, Object> so = null;
            for (Map<String, Object> o : db.list("orders")) {
                for (Map<String, Object> s : shops(o)) if (eq(s.get("orderNo"), p.str("orderNo"))) so = s;
            }
            if (so == null || !so.containsKey("express")) throw new Fail("暂无物流信息");
            return express(so);
        });
        ops.put("app/order/getExpressList", p -> db.list("expressList"));
        ops.put("app/icbcpay/app", p -> {
            expire(db);
            // The older pre-sale screens send their shop order id as the order number.
            Map<String, Object> o = db.find("orders", "orderNo", p.str("orderid"));
            if (o == null) o = byShopOrder(db, p.str("orderid"));
            int state = i(o, "state");
            if (state == 7 && !finalWindow(o)) throw new Fail("尚未到尾款支付时间");
            if (state != 1 && state != 7) throw new Fail("该订单无需支付");
            String tran = json(obj("orderNo", o.get("orderNo"), "amount", Math.round(d(o, "total") * 100), "payType", p.str("payType"),
                    "notifyUrl", "http://www.shop.example:80/discount/app/icbcpay/sycNotify", "time", now()));
            String tranData = Base64.getEncoder().encodeToString(tran.getBytes("UTF-8"));
            StringBuilder sign = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(tranData.getBytes("UTF-8"))) sign.append(String.format("%02x", b));
            db.add("payments", obj("orderNo", o.get("orderNo"), "amount", o.get("total"), "payType", p.str("payType"), "state", "unpaid", "addTime", now()));
            return obj("interfaceName", "ICBC_WAPB_THIRD", "interfaceVersion", "1.0.0.0", "tranData", tranData, "signMsg", sign.toString(),
                    "certs", Base64.getEncoder().encodeToString("discount-merchant".getBytes("UTF-8")));
        });
        // The payment platform's confirmation: the only way an order becomes paid.
        ops.put("app/icbcpay/sycNotify", p -> {
            Map<String, Object> o = db.get("orders", "orderNo", p.str("orderNo"), "订单不存在");
            Map<String, Object> request = null;
            for (Map<String, Object> pay : db.where("payments", "orderNo", o.get("orderNo"), "state", "unpaid")) request = pay;
            if (request == null) throw new Fail("没有待确认的支付");
            request.put("state", "paid");
            paid(db, o, true);
            p.message = "支付成功";
            return obj();
        });
    }

    static String json(Object o) {
        return BackendServer.GSON.toJson(o);
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> shops(Map<String, Object> o) {
        return (List<Map<String, Object>>) o.get("shopList");
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> lines(Map<String, Object> so) {
        return (List<Map<String, Object>>) so.get("goodsList");
    }

    static Map<String, Object> firstLine(Map<String, Object> o) {
        return lines(shops(o).get(0)).get(0);
    }

    /** The goodsInfo JSON of the checkout: [{goodsID, specGroupID, goodsNum, partnerID, mark...}]. */
    static List<Map<String, Object>> items(Params p) {
        List<Map<String, Object>> items = BackendServer.GSON.fromJson(p.need("goodsInfo", "请先选择商品"),
                new TypeToken<List<LinkedHashMap<String, Object>>>() {
                }.getType());
        if (items == null || items.isEmpty()) throw new Fail("请先选择商品");
        return items;
    }

    /** Prices an order of the items (checks sale state and stock); couponID may be null. */
    static Map<String, Object> build(Store db, Map<String, Object> u, List<Map<String, Object>> items, String couponID) {
        Map<Object, Map<String, Object>> byShop = new LinkedHashMap<>();
        Map<Object, Map<String, Object>> priceShops = new LinkedHashMap<>();
        double goodsMoney = 0, fullMoney = 0, freight = 0;
        for (Map<String, Object> it : items) {
            Map<String, Object> g = GoodsOps.goods(db, s(it, "goodsID"));
            Map<String, Object> sg = it.get("specGroupID") != null && !s(it, "specGroupID").isEmpty()
                    ? GoodsOps.specGroupById(g, s(it, "specGroupID")) : GoodsOps.specGroup(g, s(it, "groups"));
            if (sg == null) throw new Fail("请先选择规格");
            int num = (int) d(it, "goodsNum");
            if (num < 1) throw new Fail("商品数量不能少于1件");
            boolean presell = i(g, "goodsType") == 1;
            if (presell ? GoodsOps.presellState(g) != 2 : i(g, "state") != 1) throw new Fail(g.get("name") + " 当前不能购买");
            if (num > i(sg, "num")) throw new Fail("库存不足，请减少商品数量！");
            double unit = d(sg, "sellPrice"), full = d(sg, "price");
            String spec = GoodsOps.specification(g, sg);
            Map<String, Object> shop = GoodsOps.shop(db, g.get("shopID"));
            Object shopID = shop.get("shopID");
            if (!byShop.containsKey(shopID)) {
                byShop.put(shopID, obj("shopID", shopID, "name", shop.get("shopName"), "userNote", s(it, "mark"), "freightPrice", "0",
                        "isEvaluated", "0", "goodsList", new ArrayList<Map<String, Object>>()));
                priceShops.put(shopID, obj("shopID", "" + shopID, "shopName", shop.get("shopName"), "mark", "", "freightPrice", 0.0,
                        "goodsList", new ArrayList<Map<String, Object>>()));
            }
            double lineFreight = d(g, "freight");
            Map<String, Object> so = byShop.get(shopID);
            so.put("freightPrice", "" + money(d(so, "freightPrice") + lineFreight));
            lines(so).add(obj("goodsID", g.get("id"), "specGroupID", sg.get("specGroupID"), "imgUrl", GoodsOps.image(g), "name", g.get("name"),
                    "num", (long) num, "price", unit, "specification", spec, "payPrice", money(unit * num), "payment", g.get("payment"),
                    "endPrice", "" + (presell && i(g, "payment") != 1 ? money((full - unit) * num) : 0.0), "sellPrice", full,
                    "finalStartTime", g.get("finalStartTime") == null ? 0L : g.get("finalStartTime"),
                    "finalEndTime", g.get("finalEndTime") == null ? 0L : g.get("finalEndTime"),
                    "freightPrice", lineFreight, "partnerID", s(it, "partnerID"), "classifyID", g.get("classifyID")));
            Map<String, Object> ps = priceShops.get(shopID);
            ps.put("freightPrice", money(d(ps, "freightPrice") + lineFreight));
            lines(ps).add(obj("id", "" + g.get("id"), "goodsName", g.get("name"), "imgUrl", GoodsOps.image(g), "goodsNum", (long) num,
                    "goodsPrice", unit, "specification", spec, "groups", sg.get("groups"), "freightPrice", lineFreight,
                    "partnerID", s(it, "partnerID"), "specGroupID", "" + sg.get("specGroupID")));
            goodsMoney += unit * num;
            fullMoney += full * num;
            freight += lineFreight;
        }
        Map<String, Object> order = obj("userID", u.get("id"), "goodsMoney", "" + money(goodsMoney), "fullMoney", money(fullMoney),
                "freightPrice", "" + money(freight), "couponMoney", "0", "couponID", 0L,
                "shopList", new ArrayList<>(byShop.values()), "priceShops", new ArrayList<>(priceShops.values()));
        if (couponID != null && !"0".equals(couponID)) {
            Map<String, Object> c = db.find("coupons", "id", couponID);
            if (c == null || !eq(c.get("userID"), u.get("id")) || !couponFits(db, c, order)) throw new Fail("优惠券不可用");
            order.put("couponID", c.get("id"));
            order.put("couponMoney", "" + c.get("money"));
        }
        order.put("total", money(goodsMoney + freight - d(order, "couponMoney")));
        return order;
    }

    /** Stores a priced order as unpaid (state 1), keeps its stock and uses its coupon. */
    static void place(Store db, Map<String, Object> order, Map<String, Object> site) {
        long id = db.nextId("orders", "id");
        String no = "DS" + (10000 + id);
        order.remove("priceShops");
        order.put("id", id);
        order.put("orderNo", no);
        order.put("state", 1L);
        order.put("addTime", now());
        order.put("orderExpireMin", db.map("config").get("orderExpireMin"));
        order.put("takeSiteId", site == null ? 0L : site.get("id"));
        order.put("name", site == null ? "" : site.get("name"));
        order.put("phone", site == null ? "" : site.get("phone"));
        order.put("site", site == null ? "" : s(site, "areaName") + s(site, "site"));
        order.put("paidMoney", 0.0);
        int n = 1;
        for (Map<String, Object> so : shops(order)) {
            so.put("id", id * 10 + n);
            so.put("orderNo", no + "-" + n++);
            int k = 1;
            for (Map<String, Object> l : lines(so)) {
                l.put("id", l.get("id") == null ? (long) so.get("id") * 10 + k++ : l.get("id"));
                Map<String, Object> sg = GoodsOps.specGroupById(GoodsOps.goods(db, l.get("goodsID")), l.get("specGroupID"));
                sg.put("num", Math.max(0, l(sg, "num") - l(l, "num")));
            }
        }
        Map<String, Object> c = db.find("coupons", "id", order.get("couponID"));
        if (c != null) c.put("state", 2L);
        db.add("orders", order);
    }

    static boolean couponFits(Store db, Map<String, Object> c, Map<String, Object> order) {
        if (i(c, "state") != 1 || l(c, "expireTime") < now() || d(order, "goodsMoney") < d(c, "full")) return false;
        if (eq(c.get("classifyID"), 0)) return true;
        for (Map<String, Object> so : shops(order)) {
            for (Map<String, Object> l : lines(so)) {
                if (GoodsOps.inClassify(db, l.get("classifyID"), s(c, "classifyID"))) return true;
            }
        }
        return false;
    }

    /** ConponListBean. */
    static Map<String, Object> coupon(Map<String, Object> c) {
        return obj("id", c.get("id"), "money", c.get("money"), "full", c.get("full"), "classifyName", c.get("classifyName"),
                "addTime", c.get("addTime"), "expireTime", c.get("expireTime"));
    }

    static Map<String, Object> order(Store db, String id) {
        return db.get("orders", "id", id, "订单不存在");
    }

    static Map<String, Object> byShopOrder(Store db, String shopOrderID) {
        for (Map<String, Object> o : db.list("orders")) {
            for (Map<String, Object> so : shops(o)) if (eq(so.get("id"), shopOrderID)) return o;
        }
        throw new Fail("订单不存在");
    }

    /** An order by its own id (among the user's, if one is given) or one of its shop order ids. */
    static Map<String, Object> resolve(Store db, Object userID, String id) {
        Map<String, Object> o = db.find("orders", "id", id);
        return o != null && (userID == null || eq(o.get("userID"), userID)) ? o : byShopOrder(db, id);
    }

    static void own(Map<String, Object> u, Map<String, Object> o) {
        if (!eq(u.get("id"), o.get("userID")) || Boolean.TRUE.equals(o.get("deleted"))) throw new Fail("订单不存在");
    }

    /** Unpaid orders past their time are cancelled. */
    static void expire(Store db) {
        for (Map<String, Object> o : db.list("orders")) {
            if (i(o, "state") == 1 && l(o, "addTime") + l(o, "orderExpireMin") * 60000 < now()) cancel(db, o);
        }
    }

    static void cancel(Store db, Map<String, Object> o) {
        o.put("state", 6L);
        for (Map<String, Object> so : shops(o)) {
            for (Map<String, Object> l : lines(so)) {
                Map<String, Object> sg = GoodsOps.specGroupById(GoodsOps.goods(db, l.get("goodsID")), l.get("specGroupID"));
                sg.put("num", l(sg, "num") + l(l, "num"));
            }
        }
        Map<String, Object> c = db.find("coupons", "id", o.get("couponID"));
        if (c != null) c.put("state", 1L);
    }

    static Object oldState(Map<String, Object> o) {
        return i(o, "state") == 4 ? 5L : o.get("state");
    }

    /** A user's orders, newest first: state ("" or -1 = all), orderType, goods name. */
    static List<Map<String, Object>> list(Store db, Object userID, String state, String orderType, String name) {
        expire(db);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : db.where("orders", "userID", userID)) {
            if (Boolean.TRUE.equals(o.get("deleted"))) continue;
            if (!state.isEmpty() && !"-1".equals(state) && !eq(o.get("state"), state)) continue;
            if (!orderType.isEmpty() && !eq(o.get("orderType"), orderType)) continue;
            if (!name.isEmpty() && !hasGoods(o, name)) continue;
            out.add(o);
        }
        sort(out, "addTime", true);
        return out;
    }

    static boolean hasGoods(Map<String, Object> o, String name) {
        for (Map<String, Object> so : shops(o)) for (Map<String, Object> l : lines(so)) if (s(l, "name").contains(name)) return true;
        return false;
    }

    static List<Map<String, Object>> mine(Store db, Object userID, int state) {
        return list(db, userID, "" + state, "", "");
    }

    static int openRefunds(Store db, Object userID) {
        int n = 0;
        for (Map<String, Object> r : db.where("refunds", "userID", userID)) {
            int s = i(r, "state");
            if (s != 2 && s != 3 && s != 6 && s != 10) n++;
        }
        return n;
    }

    /** MyOrderInfoNew. */
    static Map<String, Object> view(Map<String, Object> o) {
        return with(o, "id", "" + o.get("id"), "sys", now());
    }

    /** OrderGoodsListBean of the older pre-sale screens: sellPrice and endPrice per item (paid, still to pay). */
    static Map<String, Object> oldLine(Store db, Map<String, Object> l) {
        Map<String, Object> g = GoodsOps.goods(db, l.get("goodsID"));
        return obj("goodsID", "" + l.get("goodsID"), "goodsName", l.get("name"), "imgUrl", l.get("imgUrl"), "num", l.get("num"),
                "payPrice", "" + l.get("payPrice"), "sellPrice", l.get("price"), "specification", l.get("specification"),
                "goodsState", GoodsOps.presellState(g) == 2 ? 1 : 2, "payment", g.get("payment"), "endPrice", money(d(l, "endPrice") / l(l, "num")),
                "freightPrice", l.get("freightPrice"));
    }

    static boolean finalWindow(Map<String, Object> o) {
        Map<String, Object> l = firstLine(o);
        return l(l, "finalStartTime") <= now() && now() <= l(l, "finalEndTime");
    }

    static void alter(Store db, Map<String, Object> o, int type, Params p) {
        int state = i(o, "state");
        if (type == 1) {
            if (state != 1) throw new Fail("该订单不能取消");
            cancel(db, o);
            o.put("cancelCause", p.str("cause") + " " + p.str("content"));
            p.message = "取消成功";
        } else if (type == 2) {
            if (state != 2) throw new Fail("该订单不需要提醒发货");
            o.put("remindTime", now());
            p.message = "已提醒卖家尽快发货";
        } else if (type == 3) {
            if (state != 4 && state != 5 && state != 6 && state != 9) throw new Fail("该订单不能删除");
            o.put("deleted", true);
            p.message = "删除成功";
        } else if (type == 4) {
            if (state != 3) throw new Fail("该订单还未发货");
            o.put("state", 4L);
            o.put("takeTime", now());
            p.message = "确认成功";
        } else {
            throw new Fail("未知的操作");
        }
    }

    /**
     * The payment went through (effects: points, sales and the partner's commission): a deposit
     * order waits for its final payment (7), else the goods wait for shipping (2). A cart order of
     * several shops becomes one order per shop.
     */
    static void paid(Store db, Map<String, Object> o, boolean effects) {
        int state = i(o, "state");
        if (state != 1 && state != 7) throw new Fail("该订单无需支付");
        double amount = d(o, "total");
        o.put("paidMoney", money(d(o, "paidMoney") + amount));
        if (effects) {
            Map<String, Object> u = db.find("users", "id", o.get("userID"));
            u.put("score", l(u, "score") + (long) amount);
            db.add("scores", obj("userId", u.get("id"), "flag", 1L, "businessType", 1L, "score", "" + (long) amount, "updateTime", now()));
        }
        if (state == 1 && effects) {
            for (Map<String, Object> so : shops(o)) {
                for (Map<String, Object> l : lines(so)) {
                    Map<String, Object> g = GoodsOps.goods(db, l.get("goodsID"));
                    g.put("salesNum", l(g, "salesNum") + l(l, "num"));
                    commission(db, o, l, g);
                }
            }
        }
        if (state == 1 && d(firstLine(o), "endPrice") > 0) {
            double rest = 0;
            for (Map<String, Object> so : shops(o)) for (Map<String, Object> l : lines(so)) rest += d(l, "endPrice");
            o.put("state", 7L);
            o.put("total", money(rest));
            return;
        }
        o.put("state", 2L);
        o.put("total", d(o, "paidMoney"));
        List<Map<String, Object>> split = shops(o);
        for (int k = 1; k < split.size(); k++) {
            Map<String, Object> part = new LinkedHashMap<>(o);
            Map<String, Object> so = split.get(k);
            part.put("id", db.nextId("orders", "id"));
            part.put("orderNo", so.get("orderNo"));
            part.put("shopList", new ArrayList<>(java.util.Collections.singletonList(so)));
            part.put("goodsMoney", "" + money(sum(lines(so), "payPrice")));
            part.put("freightPrice", so.get("freightPrice"));
            part.put("couponMoney", "0");
            part.put("total", money(sum(lines(so), "payPrice") + d(so, "freightPrice")));
            db.add("orders", part);
        }
        if (split.size() > 1) {
            Map<String, Object> first = split.get(0);
            o.put("shopList", new ArrayList<>(java.util.Collections.singletonList(first)));
            o.put("goodsMoney", "" + money(sum(lines(first), "payPrice")));
            o.put("freightPrice", first.get("freightPrice"));
            o.put("total", money(sum(lines(first), "payPrice") + d(first, "freightPrice") - d(o, "couponMoney")));
        }
    }

    static double sum(List<Map<String, Object>> rows, String key) {
        double s = 0;
        for (Map<String, Object> r : rows) s += d(r, key);
        return s;
    }

    /** The partner through whom goods were bought earns the goods' share price per item. */
    static void commission(Store db, Map<String, Object> o, Map<String, Object> l, Map<String, Object> g) {
        String partnerID = !s(l, "partnerID").isEmpty() ? s(l, "partnerID") : s(o, "partnerID");
        Map<String, Object> partner = partnerID.isEmpty() ? null : db.find("partners", "id", partnerID);
        if (partner == null || i(partner, "state") != 2) return;
        double money = money(d(g, "sharePrice") * l(l, "num"));
        l.put("shareMoney", money);
        partner.put("income", money(d(partner, "income") + money));
        db.add("profits", obj("userID", partner.get("userID"), "shareType", 2L, "shareMoney", String.format("%.2f", money), "updateTime", now()));
        db.add("incomes", obj("partnerID", partner.get("id"), "money", money, "type", 1L, "addTime", now()));
    }

    /** ExpressQueryBean: the courier's trace, one step per day since sending. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> express(Map<String, Object> so) {
        Map<String, Object> e = (Map<String, Object>) so.get("express");
        String[] steps = {"卖家已发货，快递已揽收", "快件已到达转运中心", "快件正在派送中", "快件已签收"};
        List<Object> traces = new ArrayList<>();
        long sent = l(so, "sendTime");
        int done = Math.min(steps.length, 1 + (int) ((now() - sent) / 86400000));
        for (int k = done - 1; k >= 0; k--) {
            traces.add(obj("AcceptTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(sent + k * 86400000L)),
                    "AcceptStation", steps[k]));
        }
        return obj("expressName", e.get("name"), "takeNo", e.get("takeNo"), "state", done == steps.length ? "3" : "2", "traces", traces);
    }

    /** Builds the seed orders of data.json (orderSeeds) through the same steps as the app's. */
    @SuppressWarnings("unchecked")
    static void seed(Store db) {
        if (!db.list("orders").isEmpty()) return;
        for (Map<String, Object> s : db.list("orderSeeds")) {
            Map<String, Object> u = db.find("users", "id", s.get("userID"));
            List<Map<String, Object>> items = (List<Map<String, Object>>) s.get("items");
            Map<String, Object> o = buildSeed(db, u, items);
            o.put("orderType", s.get("orderType"));
            o.put("partnerID", s.get("partnerID") == null ? "" : s(s, "partnerID"));
            place(db, o, db.find("addresses", "id", s.get("takeSiteId")));
            if (s.get("takeSiteId") == null || eq(s.get("takeSiteId"), 0)) {
                o.put("name", u.get("nickname"));
                o.put("phone", u.get("phone"));
            }
            o.put("addTime", s.get("addTime"));
            s.put("orderID", o.get("id"));
            int state = i(s, "state");
            if (state == 6) cancel(db, o);
            if (state != 1 && state != 6) {
                paid(db, o, false);
                if (state != 7 && i(o, "state") == 7) paid(db, o, false);
                if (state == 7 && i(o, "state") != 7) o.put("state", 7L);
            }
            if (state >= 3 && state <= 5) {
                Map<String, Object> so = shops(o).get(0);
                Map<String, Object> courier = db.find("expressList", "code", s.get("express"));
                so.put("sendTime", l(o, "addTime") + 3600000L * 5);
                so.put("express", obj("code", courier.get("code"), "name", courier.get("name"), "takeNo", courier.get("code") + "" + (900000 + l(o, "id"))));
                o.put("state", (long) state);
            }
            if (state >= 4) o.put("takeTime", l(o, "addTime") + 3 * 86400000L);
            if (Boolean.TRUE.equals(s.get("evaluated"))) {
                Map<String, Object> so = shops(o).get(0);
                so.put("isEvaluated", "1");
                for (Map<String, Object> l : lines(so)) {
                    Map<String, Object> e = null;
                    for (Map<String, Object> ev : db.where("evaluations", "userID", u.get("id"), "goodsID", l.get("goodsID"))) e = ev;
                    if (e != null) {
                        e.put("goodsOrderID", l.get("id"));
                        e.put("shopOrderID", so.get("id"));
                    }
                }
            }
        }
    }

    /** Like build, but without the sale-time checks (seed orders may be of goods no longer on sale). */
    private static Map<String, Object> buildSeed(Store db, Map<String, Object> u, List<Map<String, Object>> items) {
        List<Map<String, Object>> saved = new ArrayList<>();
        for (Map<String, Object> it : items) {
            Map<String, Object> g = GoodsOps.goods(db, it.get("goodsID"));
            saved.add(obj("g", g, "begin", g.get("beginTime"), "end", g.get("endTime"), "state", g.get("state"),
                    "sg", GoodsOps.specGroupById(g, it.get("specGroupID")), "num", GoodsOps.specGroupById(g, it.get("specGroupID")).get("num")));
            g.put("beginTime", now() - 1);
            g.put("endTime", now() + 3600000L);
            g.put("state", 1L);
            GoodsOps.specGroupById(g, it.get("specGroupID")).put("num", 9999L);
        }
        try {
            return build(db, u, items, null);
        } finally {
            for (Map<String, Object> s : saved) {
                Map<String, Object> g = (Map<String, Object>) s.get("g");
                g.put("beginTime", s.get("begin"));
                g.put("endTime", s.get("end"));
                if (s.get("state") == null) g.remove("state");
                else g.put("state", s.get("state"));
                ((Map<String, Object>) s.get("sg")).put("num", s.get("num"));
            }
        }
    }
}
