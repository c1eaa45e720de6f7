// Part of the backend replacement (stubs/server): stands in for the app's server, which can't be had here.
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static server.Store.*;

/**
 * The user's own data: addresses, coupons, reviews, after-sale requests, points, prize records,
 * merchant entry and feedback.
 */
class MyOps {
    static void register(Map<String, Op> ops, final Store db) {
        ops.put("app/system/getTakeSite", p -> {
            Map<String, Object> u = db.user(p);
            List<Map<String, Object>> rows = db.where("addresses", "userID", u.get("id"));
            rows.sort((a, b) -> Long.compare(l(b, "isDefault"), l(a, "isDefault")));
            if ("1".equals(p.str("isDefault")) && rows.size() > 1) return new ArrayList<>(rows.subList(0, 1));
            return rows;
        });
        ops.put("app/system/addTakeSite", p -> {
            Map<String, Object> u = db.user(p);
            Map<String, Object> a = obj("id", db.nextId("addresses", "id"), "userID", u.get("id"));
            boolean first = db.where("addresses", "userID", u.get("id")).isEmpty();
            fillAddress(db, a, p, first);
            db.add("addresses", a);
            p.message = "添加成功";
            return obj();
        });
        ops.put("app/system/updateTakeSite", p -> {
            Map<String, Object> u = db.user(p);
            Map<String, Object> a = address(db, u, p.str("id"));
            if (p.has("name")) fillAddress(db, a, p, false);
            else if ("1".equals(p.str("isDefault"))) setDefault(db, a);
            p.message = "修改成功";
            return obj();
        });
        ops.put("app/system/deleteTakeSite", p -> {
            Map<String, Object> u = db.user(p);
            Map<String, Object> a = address(db, u, p.str("id"));
            db.list("addresses").remove(a);
            List<Map<String, Object>> rest = db.where("addresses", "userID", u.get("id"));
            if (i(a, "isDefault") == 1 && !rest.isEmpty()) rest.get(0).put("isDefault", 1L);
            p.message = "删除成功";
            return obj();
        });
        ops.put("app/system/getCityArea", p -> db.list("areas"));
        ops.put("app/my/getCouponList", p -> {
            Map<String, Object> u = db.user(p);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> c : db.where("coupons", "userID", u.get("id"))) {
                int state = i(c, "state") == 2 ? 2 : l(c, "expireTime") < now() ? 3 : 1;
                if (!p.has("state") || state == p.integer("state", 1)) rows.add(c);
            }
            sort(rows, "addTime", true);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : page(rows, p)) out.add(OrderOps.coupon(c));
            return out;
        });
        // Reviews: 1 to review, 2 reviewed without photos, 3 reviewed (4 with a follow-up).
        ops.put("app/my/getMyEvaluateList", p -> {
            Map<String, Object> u = db.user(p);
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> o : OrderOps.list(db, u.get("id"), "", "", "")) {
                if (i(o, "state") != 4 && i(o, "state") != 5) continue;
                for (Map<String, Object> so : OrderOps.shops(o)) {
                    for (Map<String, Object> l : OrderOps.lines(so)) {
                        if (!s(l, "name").contains(p.str("name"))) continue;
                        Map<String, Object> e = db.find("evaluations", "goodsOrderID", l.get("id"));
                        int state = e == null ? 1 : s(e, "imgUrl").isEmpty() ? 2 : s(e, "appendContent").isEmpty() ? 3 : 4;
                        if (state == p.integer("state", 1) || (state == 4 && p.integer("state", 1) == 3)) {
                            rows.add(obj("goodsOrderID", "" + l.get("id"), "shopOrderID", "" + so.get("id"), "goodsOrderNo", so.get("orderNo"),
                                    "goodsOrderAddTime", o.get("addTime"), "imgUrl", l.get("imgUrl"), "name", l.get("name"),
                                    "payPrice", "" + l.get("payPrice"), "specification", l.get("specification"), "state", state));
                        }
                    }
                }
            }
            return page(rows, p);
        });
        ops.put("app/order/getEvaluates", p -> {
            Map<String, Object> u = db.user(p);
            Map<String, Object> o = OrderOps.byShopOrder(db, p.has("shopOrderID") ? p.str("shopOrderID") : shopOrderOf(db, p.str("goodsOrderID")));
            OrderOps.own(u, o);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> so : OrderOps.shops(o)) {
                if (p.has("shopOrderID") && !eq(so.get("id"), p.str("shopOrderID"))) continue;
                for (Map<String, Object> l : OrderOps.lines(so)) {
                    if (p.has("goodsOrderID") && !eq(l.get("id"), p.str("goodsOrderID"))) continue;
                    Map<String, Object> e = db.find("evaluations", "goodsOrderID", l.get("id"));
                    Map<String, Object> row = obj("goodsOrderID", "" + l.get("id"), "shopOrderID", "" + so.get("id"), "goodsOrderNo", so.get("orderNo"),
                            "goodsOrderAddTime", o.get("addTime"), "goodsImgUrl", l.get("imgUrl"), "goodsName", l.get("name"),
                            "nickname", u.get("nickname"), "headUrl", u.get("headUrl"));
                    if (e != null) {
                        for (String k : new String[]{"score", "conformityScore", "attitudeScore", "distributorScore", "expressScore", "content",
                                "imgUrl", "addTime", "appendContent", "appendImgUrl", "appendTime"}) {
                            row.put(k, e.get(k));
                        }
                        row.put("shopEvaluateId", e.get("id"));
                        row.put("appendTimeDesc", l(e, "appendTime") > 0 ? (l(e, "appendTime") - l(e, "addTime")) / 86400000 + "天后追评" : "");
                    }
                    out.add(row);
                }
            }
            return out;
        });
        // type 1: the review (scores and text) or, on a reviewed item, its photos; type 2: the follow-up.
        ops.put("app/order/addEvaluate", p -> {
            Map<String, Object> u = db.user(p);
            String goodsOrderID = p.need("goodsOrderID", "请选择要评价的商品");
            Map<String, Object> o = OrderOps.byShopOrder(db, shopOrderOf(db, goodsOrderID));
            OrderOps.own(u, o);
            if (i(o, "state") != 4 && i(o, "state") != 5) throw new Fail("确认收货后才能评价");
            Map<String, Object> line = null, so = null;
            for (Map<String, Object> s : OrderOps.shops(o)) for (Map<String, Object> l : OrderOps.lines(s)) if (eq(l.get("id"), goodsOrderID)) {
                line = l;
                so = s;
            }
            Map<String, Object> e = db.find("evaluations", "goodsOrderID", goodsOrderID);
            if ("2".equals(p.str("type"))) {
                if (e == null) throw new Fail("请先评价");
                if (!s(e, "appendContent").isEmpty()) throw new Fail("已经追评过了");
                e.put("appendContent", p.need("appendContent", "请填写追加评价内容"));
                e.put("appendImgUrl", p.str("appendImgUrl"));
                e.put("appendTime", now());
                p.message = "追评成功";
            } else if (e != null) {
                e.put("imgUrl", p.need("imgUrl", "请添加晒单图片"));
                p.message = "晒图成功";
            } else {
                e = db.add("evaluations", obj("id", db.nextId("evaluations", "id"), "userID", u.get("id"), "goodsID", line.get("goodsID"),
                        "goodsOrderID", line.get("id"), "shopOrderID", so.get("id"), "content", p.need("content", "请为商品添加评分描述"),
                        "imgUrl", p.str("imgUrl"), "addTime", now(), "appendContent", "", "appendImgUrl", "", "appendTime", 0L));
                for (String k : new String[]{"score", "conformityScore", "attitudeScore", "distributorScore", "expressScore"}) {
                    e.put(k, p.number(k, 5));
                }
                boolean all = true;
                for (Map<String, Object> l : OrderOps.lines(so)) all &= db.find("evaluations", "goodsOrderID", l.get("id")) != null;
                if (all) {
                    so.put("isEvaluated", "1");
                    o.put("state", 5L);
                }
                u.put("score", l(u, "score") + 10);
                db.add("scores", obj("userId", u.get("id"), "flag", 1L, "businessType", 2L, "score", "10", "updateTime", now()));
                p.message = "评价成功";
            }
            return obj();
        });
        ops.put("app/my/getPaidGoodsList", p -> {
            Map<String, Object> u = db.user(p);
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> o : OrderOps.list(db, u.get("id"), "", "", "")) {
                int state = i(o, "state");
                if (state < 2 || state > 5) continue;
                for (Map<String, Object> so : OrderOps.shops(o)) {
                    for (Map<String, Object> l : OrderOps.lines(so)) {
                        if (!s(l, "name").contains(p.str("name"))) continue;
                        boolean over = l(o, "takeTime") > 0 && now() - l(o, "takeTime") > 7 * 86400000L;
                        rows.add(obj("id", "" + l.get("id"), "goodsOrderID", "" + l.get("id"), "shopName", so.get("name"), "imgUrl", l.get("imgUrl"),
                                "name", l.get("name"), "num", l.get("num"), "payPrice", l.get("payPrice"), "specification", l.get("specification"),
                                "state", state, "orderType", o.get("orderType"), "totalPrice", "" + l.get("payPrice"), "isOverTime", over ? 1 : 0));
                    }
                }
            }
            return page(rows, p);
        });
        ops.put("app/order/isPendingDeliveryRefundable", p -> {
            Map<String, Object> o = OrderOps.byShopOrder(db, p.str("shopOrderID"));
            OrderOps.own(db.user(p), o);
            if (i(o, "state") != 2) throw new Fail("该订单已发货，请申请售后");
            if (!db.where("refunds", "shopOrderID", p.str("shopOrderID"), "state", 1).isEmpty()) throw new Fail("退款申请正在处理中");
            return obj();
        });
        ops.put("app/order/getReasons", p -> db.map("config").get("3".equals(p.str("type")) ? "exchangeReasons" : "refundReasons"));
        // A refund of a paid shop order before shipping (shopOrderID) or after-sale of one item (goodsOrderID).
        ops.put("app/my/applyRefundN", p -> {
            Map<String, Object> u = db.user(p);
            List<String> ids = new ArrayList<>();
            Map<String, Object> o;
            if (p.has("goodsOrderID")) {
                ids.add(p.str("goodsOrderID"));
                o = OrderOps.byShopOrder(db, shopOrderOf(db, p.str("goodsOrderID")));
            } else {
                o = OrderOps.byShopOrder(db, p.need("shopOrderID", "订单不存在"));
                for (Map<String, Object> so : OrderOps.shops(o)) if (eq(so.get("id"), p.str("shopOrderID"))) {
                    for (Map<String, Object> l : OrderOps.lines(so)) ids.add(s(l, "id"));
                }
            }
            OrderOps.own(u, o);
            if (i(o, "state") < 2 || i(o, "state") > 5) throw new Fail("该订单不能申请售后");
            p.need("content", "请添加描述");
            for (String id : ids) {
                if (!db.where("refunds", "goodsOrderID", id, "state", 1).isEmpty()) throw new Fail("该商品的售后申请正在处理中");
                long rid = db.nextId("refunds", "id");
                db.add("refunds", obj("id", rid, "userID", u.get("id"), "goodsOrderID", Long.parseLong(id), "shopOrderID", Long.parseLong(shopOrderOf(db, id)),
                        "refundType", (long) p.integer("refundType", 1), "goodsState", (long) p.integer("goodsState", 0), "cause", p.str("cause"),
                        "content", p.str("content"), "imgUrl", p.str("imgUrl"), "state", 1L, "addTime", now(),
                        "refundNo", "T" + (System.currentTimeMillis() % 100000000) + rid, "deadline", now() + 2 * 86400000L));
            }
            p.message = "提交成功";
            return obj();
        });
        // The older refund form: one item (goodsID) of a shop order (orderID).
        ops.put("app/my/applyRefund", p -> {
            Map<String, Object> o = OrderOps.resolve(db, db.user(p).get("id"), p.str("orderID"));
            String goodsOrderID = null;
            for (Map<String, Object> so : OrderOps.shops(o)) {
                for (Map<String, Object> l : OrderOps.lines(so)) if (eq(l.get("goodsID"), p.str("goodsID"))) goodsOrderID = s(l, "id");
            }
            if (goodsOrderID == null) throw new Fail("订单商品不存在");
            p.all.put("goodsOrderID", goodsOrderID);
            return ops.get("app/my/applyRefundN").run(p);
        });
        // type 2 cancels a request, 1 deletes a finished one.
        ops.put("app/my/updateRefund", p -> {
            p.all.put("goodsRefundID", p.str("id"));
            Map<String, Object> r = refund(db, p);
            if ("2".equals(p.str("type"))) return ops.get("app/order/cancelRefund").run(p);
            if (i(r, "state") == 1 || i(r, "state") == 11) throw new Fail("售后申请处理中，不能删除");
            db.list("refunds").remove(r);
            p.message = "删除成功";
            return obj();
        });
        // The older review form: one review of a received goods of the shop.
        ops.put("app/my/submitGoodsEvaluate", p -> {
            Map<String, Object> u = db.user(p);
            for (Map<String, Object> o : OrderOps.list(db, u.get("id"), "", "", "")) {
                if (i(o, "state") != 4 && i(o, "state") != 5) continue;
                for (Map<String, Object> so : OrderOps.shops(o)) {
                    for (Map<String, Object> l : OrderOps.lines(so)) {
                        if (eq(l.get("goodsID"), p.str("goodsID")) && db.find("evaluations", "goodsOrderID", l.get("id")) == null) {
                            p.all.put("goodsOrderID", s(l, "id"));
                            p.all.put("content", p.str("centent"));
                            p.all.put("conformityScore", p.str("quality"));
                            p.all.put("expressScore", p.str("velocity"));
                            p.all.put("type", "1");
                            return ops.get("app/order/addEvaluate").run(p);
                        }
                    }
                }
            }
            throw new Fail("没有待评价的商品");
        });
        ops.put("app/my/getRefundList", p -> {
            Map<String, Object> u = db.user(p);
            List<Map<String, Object>> rows = db.where("refunds", "userID", u.get("id"));
            sort(rows, "addTime", true);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> r : rows) {
                if (p.has("state") && !eq(r.get("state"), p.str("state"))) continue;
                if (p.has("refundType") && !eq(r.get("refundType"), p.str("refundType"))) continue;
                Map<String, Object> l = line(db, r.get("goodsOrderID"));
                if (!s(l, "name").contains(p.str("name"))) continue;
                Map<String, Object> o = OrderOps.byShopOrder(db, s(r, "shopOrderID"));
                out.add(obj("id", "" + r.get("id"), "goodsOrderID", "" + r.get("goodsOrderID"), "shopName", shopName(o, r), "imgUrl", l.get("imgUrl"),
                        "name", l.get("name"), "num", l.get("num"), "payPrice", l.get("payPrice"), "specification", l.get("specification"),
                        "state", r.get("state"), "orderType", o.get("orderType"), "totalPrice", "" + l.get("payPrice"), "isOverTime", 0,
                        "addTime", r.get("addTime"), "earnest", l.get("price"), "refundMoney", l.get("payPrice")));
            }
            return page(out, p);
        });
        ops.put("app/order/getGoodsRefundInfo", p -> {
            Map<String, Object> r = refund(db, p);
            Map<String, Object> l = line(db, r.get("goodsOrderID"));
            Map<String, Object> o = OrderOps.byShopOrder(db, s(r, "shopOrderID"));
            Map<String, Object> shop = GoodsOps.shop(db, OrderOps.shops(o).get(0).get("shopID"));
            Map<String, Object> owner = db.find("users", "id", shop.get("userID"));
            int type = i(r, "refundType"), state = i(r, "state");
            String[] names = {"", "仅退款", "退货退款", "换货"};
            String stateName = refundStateName(state);
            Map<String, Object> info = obj("goodsRefundID", "" + r.get("id"), "goodsOrderID", "" + r.get("goodsOrderID"), "refundState", state,
                    "refundType", type, "refundTypeName", names[Math.min(3, Math.max(0, type))], "stateName", stateName, "stateDesc", stateName,
                    "refundTips", stateName, "refundNotice", state == 11 ? "请在期限内寄回商品并填写物流单号" : "如有疑问请联系商家",
                    "refundCause", r.get("cause"), "refundContent", r.get("content"), "refundImgUrl", r.get("imgUrl"), "refundMark", r.get("note"),
                    "refundNum", l.get("num"), "refundMoney", l.get("payPrice"), "payPrice", l.get("payPrice"), "sellPrice", l.get("price"),
                    "refundAddTime", r.get("addTime"), "refundNo", r.get("refundNo"), "goodsState", r.get("goodsState"),
                    "deadline", r.get("deadline"), "sys", now(), "goodsName", l.get("name"), "goodsImgUrl", l.get("imgUrl"),
                    "specification", l.get("specification"), "goodsOrderNo", OrderOps.shops(o).get(0).get("orderNo"),
                    "shopName", shop.get("shopName"), "shopUserNickname", owner == null ? "" : owner.get("nickname"), "shopUserCode", shop.get("userCode"),
                    "shopAcceptName", shop.get("shopName"), "shopAcceptPhone", owner == null ? "" : owner.get("phone"), "shopAcceptAddress", shop.get("place"));
            if (r.get("express") != null) {
                Map<String, Object> so = obj("express", r.get("express"), "sendTime", r.get("sendTime"));
                info.put("expressRecord", OrderOps.express(so));
            }
            return info;
        });
        ops.put("app/order/cancelRefund", p -> {
            Map<String, Object> r = refund(db, p);
            if (i(r, "state") != 1 && i(r, "state") != 11) throw new Fail("该售后申请不能取消");
            r.put("state", 10L);
            p.message = "取消成功";
            return obj();
        });
        ops.put("app/order/acceptGoods", p -> {
            Map<String, Object> r = refund(db, p);
            if (i(r, "state") != 5) throw new Fail("商家还未寄出商品");
            r.put("state", 6L);
            p.message = "收货成功";
            return obj();
        });
        ops.put("app/order/returnGoods", p -> {
            Map<String, Object> r = refund(db, p);
            if (i(r, "state") != 11) throw new Fail("该售后申请不需要寄回商品");
            Map<String, Object> courier = db.find("expressList", "code", p.need("expressCode", "请选择快递公司"));
            r.put("express", obj("code", p.str("expressCode"), "name", courier == null ? p.str("expressName") : courier.get("name"),
                    "takeNo", p.need("takeNo", "请填写快递单号")));
            r.put("sendTime", now());
            r.put("note", p.str("note"));
            r.put("returnImgUrl", p.str("imgUrl"));
            r.put("state", 4L);
            p.message = "提交成功";
            return obj();
        });
        ops.put("app/system/getScoreList", p -> {
            Map<String, Object> u = db.user(p, "userId");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> sc : db.where("scores", "userId", u.get("id"))) {
                if (p.has("flag") && !eq(sc.get("flag"), p.str("flag"))) continue;
                if (!inDays(l(sc, "updateTime"), day(p.str("startTime")), day(p.str("endTime")))) continue;
                rows.add(sc);
            }
            sort(rows, "updateTime", true);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> sc : page(rows, p)) {
                out.add(obj("businessType", sc.get("businessType"), "score", (eq(sc.get("flag"), 2) ? "-" : "") + sc.get("score"),
                        "updateTime", sc.get("updateTime")));
            }
            return out;
        });
        ops.put("app/my/getUserWinningList", p -> {
            Map<String, Object> u = db.user(p);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> w : page(GoodsOps.recent(db.where("winnings", "userID", u.get("id")), 1000), p)) {
                Map<String, Object> g = GoodsOps.goods(db, w.get("goodsID"));
                out.add(obj("id", "" + w.get("id"), "goodsName", g.get("name"), "imgUrl", GoodsOps.image(g), "payment", g.get("payment"),
                        "earnest", g.get("earnest"), "price", g.get("price"), "shopName", GoodsOps.shop(db, g.get("shopID")).get("shopName"),
                        "buyNum", s(w, "buyNum"), "num", s(w, "num"), "refund", w.get("refund"), "taxMoney", w.get("taxMoney")));
            }
            return out;
        });
        ops.put("app/my/deleteWinning", p -> {
            Map<String, Object> u = db.user(p);
            Map<String, Object> w = db.get("winnings", "id", p.str("id"), "记录不存在");
            if (!eq(w.get("userID"), u.get("id"))) throw new Fail("记录不存在");
            db.list("winnings").remove(w);
            p.message = "删除成功";
            return obj();
        });
        ops.put("app/quarterly/getDividendWinningList", p -> {
            Map<String, Object> u = db.user(p);
            List<Map<String, Object>> rows = db.where("dividends", "userID", u.get("id"));
            sort(rows, "createTime", true);
            return page(rows, p);
        });
        ops.put("app/my/getShopType", p -> db.list("shopTypes"));
        ops.put("app/my/applyShop", p -> {
            Map<String, Object> u = db.user(p);
            if (i(u, "isShop") == 2) throw new Fail("您已经是商家了");
            if (i(u, "isShop") == 3) throw new Fail("您的入驻申请正在审核中，请耐心等待！");
            Map<String, Object> apply = obj("userID", u.get("id"), "state", 1L, "addTime", now());
            for (Map.Entry<String, String> e : p.all.entrySet()) if (!"server".equals(e.getKey())) apply.put(e.getKey(), e.getValue());
            p.need("shopName", "请输入店铺名称");
            db.add("shopApplies", apply);
            u.put("isShop", 3L);
            p.message = "提交成功，请等待审核";
            return obj();
        });
        ops.put("app/system/addFeedback", p -> {
            Map<String, Object> u = db.user(p);
            db.add("feedback", obj("userID", u.get("id"), "role", p.str("role"), "content", p.need("content", "意见不能为空！"), "addTime", now()));
            p.message = "感谢您的反馈，我们会尽快处理";
            return obj();
        });
    }

    /** The seed after-sale requests (refundSeeds) on items of the seed orders. */
    static void seed(Store db) {
        if (!db.list("refunds").isEmpty()) return;
        for (Map<String, Object> s : db.list("refundSeeds")) {
            Map<String, Object> seedOrder = db.list("orderSeeds").get(i(s, "order"));
            Map<String, Object> o = OrderOps.order(db, s(seedOrder, "orderID"));
            Map<String, Object> so = OrderOps.shops(o).get(0);
            Map<String, Object> l = OrderOps.lines(so).get(0);
            long id = db.nextId("refunds", "id");
            Map<String, Object> r = db.add("refunds", obj("id", id, "userID", o.get("userID"), "goodsOrderID", l.get("id"), "shopOrderID", so.get("id"),
                    "refundType", s.get("refundType"), "goodsState", s.get("goodsState"), "cause", s.get("cause"), "content", s.get("content"),
                    "imgUrl", s.get("imgUrl"), "state", s.get("state"), "addTime", s.get("addTime"), "refundNo", "T" + (10000000 + id),
                    "deadline", l(s, "addTime") + 7 * 86400000L));
            Map<String, Object> courier = s.get("express") == null ? null : db.find("expressList", "code", s.get("express"));
            if (courier != null) {
                r.put("express", obj("code", courier.get("code"), "name", courier.get("name"), "takeNo", courier.get("code") + "" + (800000 + id)));
                r.put("sendTime", l(s, "addTime") + 86400000L);
            }
        }
    }

    private static void fillAddress(Store db, Map<String, Object> a, Params p, boolean first) {
        a.put("name", p.need("name", "收货人姓名不能为空"));
        if (!p.str("phone").matches("1\\d{10}")) throw new Fail("请输入正确的手机号码");
        a.put("phone", p.str("phone"));
        a.put("areaName", p.need("areaName", "请选择所在地区"));
        a.put("areaCode", p.str("areaCode"));
        a.put("cityCode", p.str("cityCode"));
        a.put("site", p.need("site", "详细地址不能为空"));
        a.put("label", (long) p.integer("label", 0));
        a.put("isDefault", 0L);
        if (first || "1".equals(p.str("isDefault"))) setDefault(db, a);
    }

    private static void setDefault(Store db, Map<String, Object> a) {
        for (Map<String, Object> other : db.where("addresses", "userID", a.get("userID"))) other.put("isDefault", 0L);
        a.put("isDefault", 1L);
    }

    private static Map<String, Object> address(Store db, Map<String, Object> u, String id) {
        Map<String, Object> a = db.find("addresses", "id", id);
        if (a == null || !eq(a.get("userID"), u.get("id"))) throw new Fail("地址不存在");
        return a;
    }

    static String shopOrderOf(Store db, String goodsOrderID) {
        for (Map<String, Object> o : db.list("orders")) {
            for (Map<String, Object> so : OrderOps.shops(o)) {
                for (Map<String, Object> l : OrderOps.lines(so)) if (eq(l.get("id"), goodsOrderID)) return s(so, "id");
            }
        }
        throw new Fail("订单商品不存在");
    }

    static Map<String, Object> line(Store db, Object goodsOrderID) {
        for (Map<String, Object> o : db.list("orders")) {
            for (Map<String, Object> so : OrderOps.shops(o)) {
                for (Map<String, Object> l : OrderOps.lines(so)) if (eq(l.get("id"), goodsOrderID)) return l;
            }
        }
        throw new Fail("订单商品不存在");
    }

    private static String shopName(Map<String, Object> o, Map<String, Object> r) {
        for (Map<String, Object> so : OrderOps.shops(o)) if (eq(so.get("id"), r.get("shopOrderID"))) return s(so, "name");
        return "";
    }

    private static Map<String, Object> refund(Store db, Params p) {
        Map<String, Object> u = db.user(p);
        Map<String, Object> r = db.find("refunds", "id", p.str("goodsRefundID"));
        if (r == null || !eq(r.get("userID"), u.get("id"))) throw new Fail("售后申请不存在");
        return r;
    }

    /** The day yyyy-MM-dd of epoch milliseconds (the points history sends the picked dates so), else the text as it is. */
    private static String day(String v) {
        return v.matches("\\d+") ? new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(Long.parseLong(v))) : v;
    }

    static String refundStateName(int state) {
        switch (state) {
            case 1: return "等待商家处理";
            case 2: return "退款成功";
            case 3: return "商家已拒绝";
            case 4: return "商品已寄回，等待商家收货";
            case 5: return "商家已寄出换货商品，请确认收货";
            case 6: return "售后已完成";
            case 10: return "售后已取消";
            case 11: return "商家已同意，请寄回商品";
            default: return "处理中";
        }
    }

    /** Whether a time falls within the days yyyy-M-d (either may be empty; the app sends months and days unpadded). */
    static boolean inDays(long time, String start, String end) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            if (!start.isEmpty() && time < f.parse(start).getTime()) return false;
            return end.isEmpty() || time < f.parse(end).getTime() + 86400000L;
        } catch (java.text.ParseException e) {
            throw new Fail("日期格式错误");
        }
    }
}
