// Part of the backend replacement (stubs/server): stands in for the app's server, which can't be had here.
package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import static server.Store.*;

/** Goods, categories, shops, specs and prices, collections, follows, the cart and the draw winners. */
class GoodsOps {
    static final String IMG = "http://zkw.oss-cn-beijing.aliyuncs.com/seed/";
    static final String SHARE = "http://www.shop.example/";

    @SuppressWarnings("unchecked")
    static void register(Map<String, Op> ops, final Store db) {
        ops.put("app/goods/getGoodsClassify", p -> {
            String parent = p.str("parentID");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : db.where("classify", "parentID", parent.isEmpty() ? "0" : parent)) {
                out.add(classify(db, c));
            }
            return out;
        });
        ops.put("app/goods/getPresellGoods", p -> {
            List<Map<String, Object>> rows = goodsList(db, p, 1);
            List<Object> winning = new ArrayList<>();
            String shopName = "";
            for (Map<String, Object> w : recent(db.list("winnings"), 10)) {
                winning.add(winner(db, w));
                if (shopName.isEmpty()) shopName = s(shop(db, goods(db, w.get("goodsID")).get("shopID")), "shopName") + " 开奖啦";
            }
            return obj("shopname", shopName, "winning", winning, "presellGoods", views(db, page(rows, p), p.str("userID")));
        });
        ops.put("app/goods/getPresellInfo", p -> detail(db, p));
        ops.put("app/goods/getShopGoodsInfo", p -> detail(db, p));
        ops.put("app/goods/getGoodsSpec", p -> {
            Map<String, Object> g = goods(db, p.str("goodsID"));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> spec : (List<Map<String, Object>>) g.get("specs")) out.add(with(spec, "goodsID", g.get("id")));
            return out;
        });
        ops.put("app/goods/getGoodsPrice", p -> {
            Map<String, Object> g = goods(db, p.str("goodsID"));
            Map<String, Object> sg = specGroup(g, p.str("groups"));
            if (sg == null) throw new Fail("请先选择规格");
            return obj("specGroupID", sg.get("specGroupID"), "num", sg.get("num"), "price", "" + sg.get("price"),
                    "sellPrice", sg.get("sellPrice"), "imgUrl", image(g));
        });
        ops.put("app/goods/getShopGoodsList", p -> views(db, page(goodsList(db, p, p.has("goodsType") ? p.integer("goodsType", 2) : 2), p), p.str("userID")));
        ops.put("app/goods/getDistanceGoodsList", p -> views(db, page(goodsList(db, p, 2), p), p.str("userID")));
        ops.put("app/goods/getShopEvaluateList", p -> {
            List<Map<String, Object>> rows = db.where("evaluations", "goodsID", p.str("goodsID"));
            sort(rows, "addTime", true);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> e : page(rows, p)) out.add(review(db, e));
            return out;
        });
        ops.put("app/goods/getShopInfo", p -> {
            Map<String, Object> shop = shop(db, p.str("shopID"));
            Map<String, Object> info = shopView(db, shop);
            info.put("isAttention", db.where("attentions", "userID", p.str("userID"), "shopID", shop.get("shopID")).isEmpty() ? "0" : "1");
            // The caller's shop-partner application here: -3 logged out, -2 no approved partner, -1 none yet.
            Map<String, Object> partner = db.find("partners", "userID", p.str("userID"));
            int applied = partner == null ? 0 : PartnerOps.applyState(db, partner, shop);
            info.put("state", !p.has("userID") ? -3 : partner == null || i(partner, "state") != 2 ? -2 : applied == 0 ? -1 : applied);
            p.all.put("shopID", s(shop, "shopID"));
            p.all.remove("classifyID");
            List<Map<String, Object>> rows = goodsList(db, p, "2".equals(p.str("type")) ? 1 : 2);
            info.put("goodsList", views(db, page(rows, p), p.str("userID")));
            return info;
        });
        ops.put("app/goods/getShopIntro", p -> {
            Map<String, Object> shop = shop(db, p.str("shopID"));
            return obj("shopID", shop.get("shopID"), "score", shop.get("score"), "quality", shop.get("quality"),
                    "velocity", shop.get("velocity"), "typeName", shop.get("typeName"), "palce", shop.get("place"));
        });
        ops.put("app/goods/getShopClassify", p -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : db.list("classify")) {
                if (!db.where("goods", "shopID", p.str("shopID"), "classifyID", c.get("id")).isEmpty()) out.add(classify(db, c));
            }
            return out;
        });
        ops.put("app/goods/attentionShop", p -> {
            Map<String, Object> u = db.user(p);
            Object shopID = shop(db, p.str("shopID")).get("shopID");
            db.list("attentions").removeAll(db.where("attentions", "userID", u.get("id"), "shopID", shopID));
            if ("1".equals(p.str("type"))) {
                db.add("attentions", obj("userID", u.get("id"), "shopID", shopID, "addTime", now()));
                p.message = "关注成功";
            } else {
                p.message = "取消关注成功";
            }
            return obj();
        });
        ops.put("app/goods/collectGoods", p -> {
            Map<String, Object> u = db.user(p);
            Object goodsID = goods(db, p.str("goodsID")).get("id");
            db.list("collections").removeAll(db.where("collections", "userID", u.get("id"), "goodsID", goodsID));
            if ("1".equals(p.str("type"))) {
                db.add("collections", obj("userID", u.get("id"), "goodsID", goodsID, "addTime", now()));
                p.message = "收藏成功";
            } else {
                p.message = "取消成功";
            }
            return obj();
        });
        ops.put("app/my/getCollectGoodsList", p -> {
            Map<String, Object> u = db.user(p);
            int type = p.integer("goodsType", 1);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> g : collected(db, u.get("id"), type)) {
                boolean ended = presellState(g) == 3;
                if (type == 2 || !p.has("state") || ended == "2".equals(p.str("state"))) rows.add(g);
            }
            return views(db, page(rows, p), s(u, "id"));
        });
        ops.put("app/my/getAttentionShopList", p -> {
            Map<String, Object> u = db.user(p);
            List<Map<String, Object>> rows = db.where("attentions", "userID", u.get("id"));
            sort(rows, "addTime", true);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> a : page(rows, p)) out.add(shopView(db, shop(db, a.get("shopID"))));
            return out;
        });
        ops.put("app/goods/getShopIndex", p -> {
            List<Object> banners = new ArrayList<>();
            for (Map<String, Object> b : db.where("banners", "belong", 1)) banners.add(b);
            List<Map<String, Object>> mall = onSale(db);
            sort(mall, "salesNum", true);
            List<Object> ren = views(db, mall.subList(0, Math.min(4, mall.size())), p.str("userID"));
            sort(mall, "addTime", true);
            List<Object> xin = views(db, mall.subList(0, Math.min(4, mall.size())), p.str("userID"));
            return obj("bannerList", banners, "advertList", db.list("adverts"), "renList", ren, "xinList", xin);
        });
        ops.put("app/system/getBanner", p -> db.where("banners", "belong", p.has("belong") ? p.str("belong") : "3"));
        ops.put("app/goods/getWinnerList", p -> {
            List<Map<String, Object>> rows = p.has("goodsID") ? db.where("winnings", "goodsID", p.str("goodsID")) : db.list("winnings");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> w : page(recent(rows, rows.size()), p)) out.add(winner(db, w));
            return out;
        });
        ops.put("app/goods/getShopCarLsit", p -> {
            Map<String, Object> u = db.user(p);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> shop : db.list("shops")) {
                List<Object> items = new ArrayList<>();
                for (Map<String, Object> c : db.where("cart", "userID", u.get("id"), "shopID", shop.get("shopID"))) {
                    Map<String, Object> g = goods(db, c.get("goodsID"));
                    Map<String, Object> sg = specGroupById(g, c.get("specGroupID"));
                    items.add(obj("carID", "" + c.get("carID"), "goodsID", "" + g.get("id"), "goodsName", g.get("name"), "imgUrl", image(g),
                            "specGroupID", "" + c.get("specGroupID"), "specification", specification(g, sg), "price", sg.get("price"),
                            "earnest", sg.get("sellPrice"), "goodsNum", c.get("goodsNum"), "partnerID", c.get("partnerID")));
                }
                if (!items.isEmpty()) {
                    out.add(obj("shopID", "" + shop.get("shopID"), "shopName", shop.get("shopName"), "goodsList", items));
                }
            }
            return out;
        });
        ops.put("app/goods/addShopCar", p -> {
            Map<String, Object> u = db.user(p);
            Map<String, Object> g = goods(db, p.str("goodsID"));
            if (i(g, "state") != 1) throw new Fail("商品已下架");
            Map<String, Object> sg = p.has("specGroupID") ? specGroupById(g, p.str("specGroupID")) : specGroup(g, p.str("groups"));
            if (sg == null) throw new Fail("请先选择规格");
            int num = p.integer("goodsNum", 1);
            List<Map<String, Object>> same = db.where("cart", "userID", u.get("id"), "goodsID", g.get("id"), "specGroupID", sg.get("specGroupID"));
            int have = same.isEmpty() ? 0 : i(same.get(0), "goodsNum");
            if (have + num > i(sg, "num")) throw new Fail("库存不足，请减少商品数量！");
            if (same.isEmpty()) {
                db.add("cart", obj("carID", db.nextId("cart", "carID"), "userID", u.get("id"), "shopID", g.get("shopID"), "goodsID", g.get("id"),
                        "specGroupID", sg.get("specGroupID"), "goodsNum", (long) num, "partnerID", p.str("partnerID")));
            } else {
                same.get(0).put("goodsNum", (long) (have + num));
            }
            p.message = "添加成功";
            return obj();
        });
        ops.put("app/goods/updateShopCar", p -> {
            Map<String, Object> u = db.user(p);
            Map<String, Object> c = db.get("cart", "carID", p.str("carID"), "购物车中没有该商品");
            if (!eq(c.get("userID"), u.get("id"))) throw new Fail("购物车中没有该商品");
            long num = l(c, "goodsNum") + p.integer("num", 0);
            if (num < 1) throw new Fail("商品数量不能少于1件");
            if (num > i(specGroupById(goods(db, c.get("goodsID")), c.get("specGroupID")), "num")) throw new Fail("库存不足");
            c.put("goodsNum", num);
            return obj();
        });
        ops.put("app/goods/deleteShopCar", p -> {
            Map<String, Object> u = db.user(p);
            for (String id : p.need("carIDs", "请先选择要删除的商品").split(",")) {
                db.list("cart").removeAll(db.where("cart", "carID", id.trim(), "userID", u.get("id")));
            }
            p.message = "删除成功";
            return obj();
        });
    }

    static Map<String, Object> goods(Store db, Object id) {
        return db.get("goods", "id", id, "商品不存在");
    }

    static Map<String, Object> shop(Store db, Object id) {
        return db.get("shops", "shopID", id, "店铺不存在");
    }

    static String image(Map<String, Object> g) {
        return IMG + "goods-" + s(g, "id") + ".png";
    }

    /** GoodsClassify with its children (childClassify, also as list). */
    static Map<String, Object> classify(Store db, Map<String, Object> c) {
        List<Object> children = new ArrayList<>();
        for (Map<String, Object> child : db.where("classify", "parentID", c.get("id"))) children.add(classify(db, child));
        return obj("id", "" + c.get("id"), "name", c.get("name"), "typeName", c.get("name"), "img", c.get("img"),
                "childClassify", children, "list", children);
    }

    /** The category and all below it. */
    static boolean inClassify(Store db, Object classifyID, String wanted) {
        for (Object id = classifyID; id != null && !eq(id, 0); ) {
            if (eq(id, wanted)) return true;
            Map<String, Object> c = db.find("classify", "id", id);
            id = c == null ? null : c.get("parentID");
        }
        return false;
    }

    /** 1 not started, 2 on sale, 3 ended or sold out. */
    static int presellState(Map<String, Object> g) {
        long now = now();
        if (now < l(g, "beginTime")) return 1;
        return now <= l(g, "endTime") && surplus(g) > 0 ? 2 : 3;
    }

    static int surplus(Map<String, Object> g) {
        int n = 0;
        for (Map<String, Object> sg : groups(g)) n += i(sg, "num");
        return n;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> groups(Map<String, Object> g) {
        return (List<Map<String, Object>>) g.get("specGroups");
    }

    /** The spec group of the chosen spec value ids, in any order. */
    static Map<String, Object> specGroup(Map<String, Object> g, String groups) {
        HashSet<String> want = new HashSet<>(Arrays.asList(groups.replace(" ", "").split(",")));
        for (Map<String, Object> sg : groups(g)) {
            if (new HashSet<>(Arrays.asList(s(sg, "groups").split(","))).equals(want)) return sg;
        }
        return null;
    }

    static Map<String, Object> specGroupById(Map<String, Object> g, Object id) {
        for (Map<String, Object> sg : groups(g)) {
            if (eq(sg.get("specGroupID"), id)) return sg;
        }
        throw new Fail("商品规格不存在");
    }

    /** The spec value names of a group, e.g. "黑色,标准版". */
    @SuppressWarnings("unchecked")
    static String specification(Map<String, Object> g, Map<String, Object> sg) {
        StringBuilder sb = new StringBuilder();
        for (String id : s(sg, "groups").split(",")) {
            for (Map<String, Object> spec : (List<Map<String, Object>>) g.get("specs")) {
                for (Map<String, Object> v : (List<Map<String, Object>>) spec.get("specValueList")) {
                    if (eq(v.get("id"), id)) sb.append(sb.length() > 0 ? "," : "").append(v.get("specValue"));
                }
            }
        }
        return sb.toString();
    }

    static List<Map<String, Object>> onSale(Store db) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> g : db.where("goods", "goodsType", 2)) {
            if (i(g, "state") == 1) out.add(g);
        }
        return out;
    }

    /** Goods of a type, filtered by shop, category and name and sorted by rank. */
    static List<Map<String, Object>> goodsList(Store db, Params p, int type) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> g : db.where("goods", "goodsType", type)) {
            if (p.has("shopID") && !eq(g.get("shopID"), p.str("shopID"))) continue;
            if (p.has("classifyID") && !inClassify(db, g.get("classifyID"), p.str("classifyID"))) continue;
            if (p.has("goodsName") && !s(g, "name").contains(p.str("goodsName"))) continue;
            if (type == 2 && i(g, "state") != 1) continue;
            rows.add(g);
        }
        int rank = p.integer("rank", 0);
        if (rank == 2) sort(rows, "addTime", true);
        else if (rank == 5) sort(rows, "salesNum", true);
        else if (rank == 3 || rank == 4) sort(rows, type == 2 ? "earnest" : "price", rank == 4); // as the cards show: mall goods at earnest
        else if ((rank == 6 || rank == 7) && p.has("lat") && p.has("lon")) {
            final Map<Object, Double> km = new HashMap<>();
            for (Map<String, Object> g : rows) {
                Map<String, Object> shop = shop(db, g.get("shopID"));
                km.put(g.get("id"), distance(p.number("lat", 0), p.number("lon", 0), d(shop, "lat"), d(shop, "lng")));
            }
            rows.sort((a, b) -> Double.compare(km.get(a.get("id")), km.get(b.get("id"))));
        } else if (type == 1) {
            rows.sort((a, b) -> Integer.compare(order(presellState(a)), order(presellState(b))));
        }
        return rows;
    }

    private static int order(int presellState) {
        return presellState == 2 ? 0 : presellState;
    }

    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double r = Math.PI / 180, a = Math.sin((lat2 - lat1) * r / 2), b = Math.sin((lon2 - lon1) * r / 2);
        return 12742 * Math.asin(Math.sqrt(a * a + Math.cos(lat1 * r) * Math.cos(lat2 * r) * b * b));
    }

    static List<Object> views(Store db, List<Map<String, Object>> rows, String userID) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> g : rows) out.add(view(db, g, userID));
        return out;
    }

    /** PreSaleGoods / ShopMallGoodInfo: the goods with its shop, stock, state and share data. */
    static Map<String, Object> view(Store db, Map<String, Object> g, String userID) {
        Map<String, Object> shop = shop(db, g.get("shopID"));
        String id = s(g, "id");
        boolean presell = i(g, "goodsType") == 1;
        int state = presellState(g);
        long left = (state == 1 ? l(g, "beginTime") : l(g, "endTime")) - now();
        String desc = state == 3 ? "已结束" : (state == 1 ? "距开始" : "距结束") + (left / 86400000 > 0 ? left / 86400000 + "天" : left / 3600000 + "小时");
        String share = SHARE + (presell ? "wap/goodsDetailY.html?goodsID=" : "wap/goodsDetailF.html?goodsID=") + id;
        return obj("id", id, "name", g.get("name"), "imgUrl", image(g),
                "imgList", image(g) + "," + IMG + "goods-" + id + "-2.png," + IMG + "goods-" + id + "-3.png",
                "price", g.get("price"), "earnest", g.get("earnest"), "sharePrice", g.get("sharePrice"), "payment", g.get("payment"),
                "num", g.get("num"), "surplus", surplus(g), "salesNum", s(g, "salesNum"), "ren", s(g, "salesNum"),
                "state", presell ? state : g.get("state"), "presellState", state, "presellDesc", desc,
                "beginTime", g.get("beginTime"), "endTime", g.get("endTime"), "divide", g.get("divide"), "freight", g.get("freight"),
                "win", g.get("win"), "fen", "每预订满10份，抽取" + s(g, "win") + "位一分钱到手", "rule", g.get("rule"), "info", g.get("info"),
                "shopID", "" + shop.get("shopID"), "shopName", shop.get("shopName"), "logo", shop.get("logo"), "place", shop.get("place"),
                "shopGrade", shop.get("shopGrade"), "userCode", shop.get("userCode"),
                "isCollect", db.where("collections", "userID", userID, "goodsID", g.get("id")).isEmpty() ? "0" : "1",
                "shareUrl", share, "shareImgUrl", image(g), "shareTitle", g.get("name"), "shareContent", shop.get("shopName") + "：" + g.get("name"));
    }

    static Map<String, Object> detail(Store db, Params p) {
        Map<String, Object> g = goods(db, p.need("goodsID", "商品不存在"));
        Map<String, Object> v = view(db, g, p.str("userID"));
        List<Object> winners = new ArrayList<>();
        // The three latest: with three the detail offers 查看更多 (the whole list, getWinnerList).
        for (Map<String, Object> w : recent(db.where("winnings", "goodsID", g.get("id")), 3)) winners.add(winner(db, w));
        v.put("winningList", winners);
        List<Map<String, Object>> reviews = db.where("evaluations", "goodsID", g.get("id"));
        sort(reviews, "addTime", true);
        List<Object> first = new ArrayList<>();
        for (Map<String, Object> e : reviews.subList(0, Math.min(1, reviews.size()))) first.add(review(db, e));
        v.put("goodsEvaluate", first);
        return v;
    }

    /** GoodsEvaluateInfo. */
    static Map<String, Object> review(Store db, Map<String, Object> e) {
        Map<String, Object> u = db.find("users", "id", e.get("userID"));
        return obj("nickname", u == null ? "" : u.get("nickname"), "headUrl", u == null ? "" : u.get("headUrl"),
                "content", e.get("content"), "centent", e.get("content"), "imgUrl", e.get("imgUrl"), "addTime", e.get("addTime"),
                "appendContent", e.get("appendContent"), "appendImgUrl", e.get("appendImgUrl"), "appendTime", e.get("appendTime"));
    }

    /** GetShopInfo / AttentionShopInfo. */
    static Map<String, Object> shopView(Store db, Map<String, Object> shop) {
        int fans = db.where("attentions", "shopID", shop.get("shopID")).size();
        return obj("shopID", "" + shop.get("shopID"), "shopName", shop.get("shopName"), "logo", shop.get("logo"), "signage", shop.get("signage"),
                "shopGrade", "" + shop.get("shopGrade"), "state", shop.get("state"), "userCode", shop.get("userCode"), "info", shop.get("info"),
                "attentionNumDesc", fans + "人关注");
    }

    /** WinnerListBean / WinningBean / PreSaleGoods.WinningListBean: a masked winner of the one-cent draw. */
    static Map<String, Object> winner(Store db, Map<String, Object> w) {
        Map<String, Object> u = db.find("users", "id", w.get("userID"));
        Map<String, Object> g = goods(db, w.get("goodsID"));
        String phone = u == null ? "" : s(u, "phone");
        return obj("name", u == null ? "" : u.get("nickname"), "headUrl", u == null ? "" : u.get("headUrl"),
                "phone", phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone,
                "goodsName", g.get("name"), "shopName", shop(db, g.get("shopID")).get("shopName"),
                "specification", w.get("specification"), "num", s(w, "num"));
    }

    static List<Map<String, Object>> recent(List<Map<String, Object>> rows, int n) {
        List<Map<String, Object>> copy = new ArrayList<>(rows);
        sort(copy, "addTime", true);
        return copy.subList(0, Math.min(n, copy.size()));
    }

    /** The goods a user collected, of a type (1 pre-sale, 2 mall), newest first. */
    static List<Map<String, Object>> collected(Store db, Object userID, int type) {
        List<Map<String, Object>> marks = db.where("collections", "userID", userID);
        sort(marks, "addTime", true);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : marks) {
            Map<String, Object> g = db.find("goods", "id", c.get("goodsID"));
            if (g != null && i(g, "goodsType") == type) out.add(g);
        }
        return out;
    }
}
