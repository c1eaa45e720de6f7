// Part of the backend replacement (stubs/server): stands in for the app's server, which can't be had here.
package server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static server.Store.*;

/**
 * The partner area: applying, the partner home figures, shops and shop-partner applications,
 * customers, shares, partners brought in, earnings and withdrawals, the inheritor; and the
 * user's wallet (balance, Alipay withdrawal).
 */
class PartnerOps {
    static void register(Map<String, Op> ops, final Store db) {
        ops.put("app/partner/applyPartner", p -> {
            Map<String, Object> u = db.user(p);
            if (i(u, "isPartner") == 2) throw new Fail("您已经是双创合伙人了");
            if (i(u, "isPartner") == 3) throw new Fail("您的信息正在审核中！请耐心等待");
            p.need("name", "输入姓名不能为空！");
            Map<String, Object> inviter = null;
            // The invite code is the inviting partner's ID (the code 邀约合伙人 shares).
            if (p.has("userCode")) {
                inviter = db.find("partners", "id", p.str("userCode"));
                if (inviter != null && eq(inviter.get("userID"), u.get("id"))) throw new Fail("不能填写自己的邀请码!");
                if (inviter == null || i(inviter, "state") != 2) throw new Fail("邀请码不正确");
            }
            long id = db.nextId("partners", "id");
            Map<String, Object> partner = obj("id", id, "userID", u.get("id"), "state", 1L, "inviterID", inviter == null ? 0L : inviter.get("id"),
                    "income", 0.0, "addTime", now());
            for (String k : new String[]{"name", "phone", "cardNo", "site", "bank", "account", "receiptProvince", "receiptCity",
                    "cardUrl", "cardBackUrl", "handsCardUrl"}) {
                partner.put(k, p.str(k));
            }
            db.add("partners", partner);
            u.put("isPartner", 3L);
            u.put("partnerID", id);
            p.message = "资料提交成功，我们将在2-5个工作日内对您的资料进行审核！";
            return obj();
        });
        ops.put("app/partner/getPartnerIndex", p -> {
            Map<String, Object> u = db.user(p);
            Map<String, Object> partner = db.find("partners", "userID", u.get("id"));
            if (partner == null) return obj("partnerID", 0L, "myProfit", 0.0, "myShopCount", "0", "myPartnerCount", "0", "myCustomerCount", "0");
            return obj("partnerID", partner.get("id"), "myProfit", d(partner, "income"),
                    "myShopCount", "" + db.where("shopPartners", "partnerID", partner.get("id"), "state", 2).size(),
                    "myPartnerCount", "" + db.where("partners", "inviterID", partner.get("id")).size(),
                    "myCustomerCount", "" + customers(db, partner).size());
        });
        ops.put("app/partner/getPartnerInfo", p -> partner(db, p));
        // Shops and the partner's application to each (0 none, 1 under review, 2 approved, 3 refused, 4 ended).
        ops.put("app/goods/isShopPartner", p -> recruiter(db, partner(db, p), GoodsOps.shop(db, p.str("shopID"))));
        ops.put("app/partner/partnerGetShopList", p -> {
            Map<String, Object> partner = partner(db, p);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> shop : shops(db, p)) out.add(recruiter(db, partner, shop));
            return page(out, p);
        });
        ops.put("app/partner/shareShopList", p -> {
            Map<String, Object> partner = partner(db, p);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> shop : shops(db, p)) out.add(shareShop(db, partner, shop));
            return page(out, p);
        });
        // The shops the partner may share (approved), by buzz (follows) or sales.
        ops.put("app/partner/shareList", p -> {
            Map<String, Object> partner = partner(db, p);
            List<Map<String, Object>> shops = new ArrayList<>();
            for (Map<String, Object> sp : db.where("shopPartners", "partnerID", partner.get("id"), "state", 2)) {
                Map<String, Object> shop = GoodsOps.shop(db, sp.get("shopID"));
                if (p.has("shopName") && !s(shop, "shopName").contains(p.str("shopName"))) continue;
                double sales = 0;
                for (Map<String, Object> g : db.where("goods", "shopID", shop.get("shopID"))) sales += d(g, "salesNum");
                shops.add(with(shop, "_buzz", db.where("attentions", "shopID", shop.get("shopID")).size(), "_sales", sales));
            }
            if ("desc".equals(p.str("buzzOrder"))) sort(shops, "_buzz", true);
            if ("desc".equals(p.str("saleOrder"))) sort(shops, "_sales", true);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> shop : page(shops, p)) out.add(shareShop(db, partner, shop));
            return out;
        });
        ops.put("app/partner/applyShopPartner", p -> {
            Map<String, Object> partner = partner(db, p);
            Map<String, Object> shop = GoodsOps.shop(db, p.str("shopID"));
            if (p.has("inviteCode")) {
                if (eq(p.str("inviteCode"), partner.get("id"))) throw new Fail("不能填写自己的邀请码!");
                Map<String, Object> inviter = db.find("partners", "id", p.str("inviteCode"));
                if (inviter == null || i(inviter, "state") != 2) throw new Fail("邀请码不正确");
            }
            Map<String, Object> sp = db.where("shopPartners", "partnerID", partner.get("id"), "shopID", shop.get("shopID")).isEmpty() ? null
                    : db.where("shopPartners", "partnerID", partner.get("id"), "shopID", shop.get("shopID")).get(0);
            if (sp != null && (i(sp, "state") == 1 || i(sp, "state") == 2)) throw new Fail(i(sp, "state") == 1 ? "您的申请正在审核中" : "您已经是该店铺的合伙人了");
            if (sp == null) sp = db.add("shopPartners", obj("id", db.nextId("shopPartners", "id"), "partnerID", partner.get("id"), "shopID", shop.get("shopID")));
            sp.put("state", 1L);
            sp.put("inviteCode", p.str("inviteCode"));
            sp.put("addTime", now());
            p.message = "资料提交成功，我们将在2-5个工作日内对您的资料进行审核！";
            return obj();
        });
        // Both forms: the applications of a state (SjsqjlShopBean, by userID) and all of them (RecruitersInfo, by partnerID).
        ops.put("app/partner/getShopPartnerList", p -> {
            Map<String, Object> partner = partner(db, p);
            List<Map<String, Object>> rows = db.where("shopPartners", "partnerID", partner.get("id"));
            sort(rows, "addTime", true);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> sp : rows) {
                if (p.has("state") && !eq(sp.get("state"), p.str("state"))) continue;
                Map<String, Object> shop = GoodsOps.shop(db, sp.get("shopID"));
                Map<String, Object> row = recruiter(db, partner, shop);
                row.put("id", "" + sp.get("id"));
                row.put("count", "" + db.where("attentions", "shopID", shop.get("shopID")).size());
                out.add(row);
            }
            return page(out, p);
        });
        // type 1: withdraw the application (or end an approved partnership).
        ops.put("app/partner/updateShopPartner", p -> {
            Map<String, Object> sp = db.get("shopPartners", "id", p.str("id"), "申请记录不存在");
            if (p.has("userID") && !eq(partner(db, p).get("id"), sp.get("partnerID"))) throw new Fail("申请记录不存在");
            if (i(sp, "state") == 1) db.list("shopPartners").remove(sp);
            else sp.put("state", 4L);
            p.message = "取消成功";
            return obj();
        });
        ops.put("app/partner/myShopList", p -> {
            Map<String, Object> partner = partner(db, p);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> sp : db.where("shopPartners", "partnerID", partner.get("id"), "state", 2)) {
                Map<String, Object> shop = GoodsOps.shop(db, sp.get("shopID"));
                int shares = 0;
                double money = 0;
                for (Map<String, Object> sh : db.where("shares", "partnerID", partner.get("id"))) {
                    if (eq(GoodsOps.goods(db, sh.get("goodsID")).get("shopID"), shop.get("shopID"))) shares++;
                }
                for (Map<String, Object> c : customers(db, partner)) if (eq(c.get("shopID"), shop.get("shopID"))) money += d(c, "earnings");
                out.add(obj("shopId", "" + shop.get("shopID"), "shopName", shop.get("shopName"), "imgUrl", shop.get("logo"), "joinTime", sp.get("addTime"),
                        "shareCount", "" + shares, "userCount", "" + db.where("attentions", "shopID", shop.get("shopID")).size(),
                        "totalMoney", String.format("%.2f", money), "shopID", "" + shop.get("shopID"), "logo", shop.get("logo"),
                        "num", "" + shares, "shopIncome", money));
            }
            return page(out, p);
        });
        ops.put("app/partner/getPartnerShop", ops.get("app/partner/myShopList"));
        ops.put("app/partner/myShareList", p -> {
            Map<String, Object> partner = partner(db, p);
            List<Map<String, Object>> rows = db.where("shares", "partnerID", partner.get("id"));
            sort(rows, "shareTime", true);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> sh : page(rows, p)) {
                Map<String, Object> g = GoodsOps.goods(db, sh.get("goodsID"));
                Map<String, Object> sg = GoodsOps.groups(g).get(0);
                out.add(obj("imgUrl", GoodsOps.image(g), "shopName", GoodsOps.shop(db, g.get("shopID")).get("shopName"), "goodsName", g.get("name"),
                        "specification", GoodsOps.specification(g, sg), "price", "" + sg.get("price"), "shareTime", sh.get("shareTime")));
            }
            return out;
        });
        ops.put("app/partner/myCustomerList", p -> page(customers(db, partner(db, p)), p));
        ops.put("app/partner/getMyClient", p -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : page(customers(db, partner(db, p)), p)) {
                out.add(obj("headUrl", c.get("imgUrl"), "nickname", c.get("nickName"), "income", d(c, "earnings")));
            }
            return out;
        });
        // Partners brought in: type 1 under review, 2 approved.
        ops.put("app/partner/myPartnerList", p -> {
            Map<String, Object> partner = partner(db, p);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> other : db.where("partners", "inviterID", partner.get("id"))) {
                if (p.has("type") && !eq(other.get("state"), p.str("type"))) continue;
                out.add(partnerRow(db, other));
            }
            return page(out, p);
        });
        ops.put("app/partner/getMyPartner", p -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> other : db.where("partners", "inviterID", partner(db, p).get("id"), "state", 2)) {
                Map<String, Object> u = db.find("users", "id", other.get("userID"));
                out.add(obj("headUrl", u.get("headUrl"), "nickname", u.get("nickname"), "income", d(other, "income"),
                        "shareNum", "" + db.where("shares", "partnerID", other.get("id")).size()));
            }
            return page(out, p);
        });
        ops.put("app/partner/orderList", p -> {
            Map<String, Object> partner = partner(db, p);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> o : partnerOrders(db, partner)) {
                for (Map<String, Object> so : OrderOps.shops(o)) {
                    for (Map<String, Object> l : OrderOps.lines(so)) {
                        if (p.has("name") && !s(l, "name").contains(p.str("name"))) continue;
                        Map<String, Object> g = GoodsOps.goods(db, l.get("goodsID"));
                        out.add(obj("shopName", so.get("name"), "orderState", o.get("state"), "orderNo", so.get("orderNo"), "orderTime", o.get("addTime"),
                                "goodsImg", l.get("imgUrl"), "goodsName", l.get("name"), "specification", l.get("specification"), "num", "" + l.get("num"),
                                "price", String.format("%.2f", d(l, "sellPrice") * l(l, "num")), "payPrice", "" + l.get("payPrice"),
                                "partnerPrice", String.format("%.2f", (d(l, "sellPrice") - d(g, "sharePrice")) * l(l, "num"))));
                    }
                }
            }
            return page(out, p);
        });
        // The older partner order screens: orders through the partner, one in detail, and the partner's answer (type).
        ops.put("app/partner/getPartnerOrderList", p -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> o : partnerOrders(db, partner(db, p))) {
                for (Map<String, Object> so : OrderOps.shops(o)) {
                    List<Object> lines = new ArrayList<>();
                    for (Map<String, Object> l : OrderOps.lines(so)) lines.add(OrderOps.oldLine(db, l));
                    out.add(obj("orderID", "" + o.get("id"), "orderNo", so.get("orderNo"), "shopID", "" + so.get("shopID"),
                            "shopName", so.get("name"), "state", o.get("state"), "goodsList", lines));
                }
            }
            return page(out, p);
        });
        ops.put("app/partner/getPartnerOrderInfo", p -> {
            Map<String, Object> o = OrderOps.resolve(db, null, p.str("orderID"));
            if (!partnerOrders(db, partner(db, p)).contains(o)) throw new Fail("订单不存在");
            Map<String, Object> so = OrderOps.shops(o).get(0);
            Map<String, Object> l = OrderOps.lines(so).get(0);
            return obj("id", "" + o.get("id"), "payPrice", d(o, "total"), "shopName", so.get("name"), "imgUrl", l.get("imgUrl"),
                    "specification", l.get("specification"), "goodsName", l.get("name"), "num", "" + l.get("num"), "name", o.get("name"),
                    "phone", o.get("phone"), "site", o.get("site"), "payment", l.get("payment"), "state", o.get("partnerState") == null ? 1L : o.get("partnerState"));
        });
        ops.put("app/partner/updatePartnerOrder", p -> {
            Map<String, Object> o = OrderOps.resolve(db, null, p.str("orderID"));
            if (!partnerOrders(db, partner(db, p)).contains(o)) throw new Fail("订单不存在");
            o.put("partnerState", (long) p.integer("type", 1));
            return obj();
        });
        ops.put("app/partner/getShareCount", p -> {
            Map<String, Object> partner = partner(db, p);
            Set<Object> shops = new HashSet<>(), goods = new HashSet<>();
            for (Map<String, Object> sh : db.where("shares", "partnerID", partner.get("id"))) {
                goods.add(sh.get("goodsID"));
                shops.add(GoodsOps.goods(db, sh.get("goodsID")).get("shopID"));
            }
            return obj("shopCount", shops.size(), "goodsCount", goods.size());
        });
        ops.put("app/partner/shareProfitList", p -> {
            Map<String, Object> u = db.user(p);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> r : db.where("profits", "userID", u.get("id"))) if (i(r, "shareType") <= 3) rows.add(r);
            sort(rows, "updateTime", true);
            return page(rows, p);
        });
        // state 4 all earnings and withdrawals, 5 the wallet, none everything, else one type; days: the last n days.
        ops.put("app/partner/myProfitList", p -> {
            Map<String, Object> u = db.user(p);
            int state = p.integer("state", 0);
            List<Map<String, Object>> rows = new ArrayList<>();
            double total = 0;
            for (Map<String, Object> r : db.where("profits", "userID", u.get("id"))) {
                int type = i(r, "shareType");
                boolean wallet = type == 3 || type == 5;
                if (state == 4 ? wallet : state == 5 ? !wallet : state != 0 && type != state) continue;
                if (p.has("days") && l(r, "updateTime") < now() - p.integer("days", 0) * 86400000L) continue;
                rows.add(r);
                if (d(r, "shareMoney") > 0) total += d(r, "shareMoney");
            }
            sort(rows, "updateTime", true);
            return obj("totalMoney", String.format("%.2f", total), "resultList", page(rows, p));
        });
        ops.put("app/partner/getPartnerIncome", p -> {
            Map<String, Object> partner = partner(db, p);
            double cashed = 0;
            for (Map<String, Object> c : db.where("partnerCash", "partnerID", partner.get("id"))) cashed += d(c, "cashMoney");
            return obj("income", d(partner, "income"), "hostCash", money(d(partner, "income") + cashed), "bargainIncome", 0.0);
        });
        // To the bank card: the whole balance (by userID) or an amount (by partnerID).
        ops.put("app/partner/applyCash", p -> {
            Map<String, Object> partner = partner(db, p);
            double balance = d(partner, "income");
            double cash = p.has("cashMoney") ? p.number("cashMoney", 0) : balance;
            if (cash <= 0) throw new Fail("请先输入您要提现的金额");
            if (cash < d(db.map("config"), "minCashMoney")) throw new Fail("余额必须大于0.1元才能提现");
            if (cash > balance) throw new Fail("您要提现的金额不能大于余额");
            partner.put("income", money(balance - cash));
            db.add("partnerCash", obj("partnerID", partner.get("id"), "state", 1L, "cashMoney", cash, "addTime", now()));
            db.add("profits", obj("userID", partner.get("userID"), "shareType", 4L, "shareMoney", String.format("-%.2f", cash), "updateTime", now()));
            p.message = "提现申请已提交";
            return obj();
        });
        ops.put("app/partner/getIncomeInfo", p -> {
            Map<String, Object> partner = partner(db, p);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> r : db.where("incomes", "partnerID", partner.get("id"))) {
                if (MyOps.inDays(l(r, "addTime"), p.str("startTime"), p.str("endTime"))) rows.add(r);
            }
            sort(rows, "addTime", true);
            return page(rows, p);
        });
        ops.put("app/partner/getPartnerCash", p -> {
            Map<String, Object> partner = partner(db, p);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> r : db.where("partnerCash", "partnerID", partner.get("id"))) {
                if (MyOps.inDays(l(r, "addTime"), p.str("startTime"), p.str("endTime"))) rows.add(r);
            }
            sort(rows, "addTime", true);
            return page(rows, p);
        });
        ops.put("app/partner/updateBank", p -> {
            Map<String, Object> partner = partner(db, p);
            partner.put("bank", p.need("bank", "输入发卡银行不能为空！"));
            partner.put("account", p.need("account", "输入银行卡号不能为空！"));
            p.message = "更换成功！";
            return obj();
        });
        // The inheritor (InheritorBean by userID; MyherirInfo by partnerID): 1 under review, 2 approved, 3 refused, 4 handed over.
        ops.put("app/partner/getInheritor", p -> {
            Map<String, Object> partner = partner(db, p);
            Map<String, Object> h = db.find("inheritors", "partnerID", partner.get("id"));
            return h == null ? null : with(h, "id", "" + h.get("id"), "partnerID", "" + partner.get("id"));
        });
        ops.put("app/partner/addInheritor", p -> addInheritor(db, partner(db, p), p));
        ops.put("app/partner/updateInheritor", p -> addInheritor(db, partner(db, p), p));
        ops.put("app/my/addInheritor", p -> addInheritor(db, partner(db, p), p));
        ops.put("app/partner/beginInheritor", p -> {
            Map<String, Object> partner = partner(db, p);
            Map<String, Object> h = db.find("inheritors", "partnerID", partner.get("id"));
            if (h == null || i(h, "state") != 2) throw new Fail("继承人还未通过审核");
            h.put("beginTime", now());
            p.message = "提交成功，平台将在2-5个工作日内通过电话进行二次确认，请保持手机畅通！";
            return obj();
        });
        // The wallet (cashType 2) or the partner earnings (1).
        ops.put("app/user/getUserBlance", p -> {
            Map<String, Object> u = db.user(p);
            double balance = "2".equals(p.str("cashType")) ? d(u, "balance") : partnerIncome(db, u);
            return obj("balance", String.format("%.2f", balance), "minCashMoney", d(db.map("config"), "minCashMoney"));
        });
        ops.put("app/alipay/alipayTokenOne", p -> {
            Map<String, Object> u = db.user(p);
            String target = "alipay-" + u.get("id") + "-" + now();
            db.map("alipayAuth").put(target, u.get("id"));
            // The auth string goes back unsigned. It names RSA2 as the sign type but carries no
            // sign parameter, while Alipay's app authorization expects a signed string. The target
            // ID is only remembered in the alipayAuth map.
            return "apiname=com.alipay.account.auth&app_id=2018000000000000&biz_type=openservice&method=alipay.open.auth.sdk.code.get"
                    + "&pid=2088000000000000&product_id=APP_FAST_LOGIN&scope=kuaijie&sign_type=RSA2&target_id=" + target;
        });
        // cashType 2 the wallet, 3 the partner earnings; needs the auth code of Alipay's sign-in.
        ops.put("app/alipay/alipayWithdrawals", p -> {
            Map<String, Object> u = db.user(p);
            // The auth code is only checked to be present. This stub never exchanges it with
            // Alipay or transfers any money: it clears the balance and records the withdrawal,
            // where a real Alipay withdrawal would go through Alipay's service.
            p.need("authCode", "授权失败");
            boolean wallet = "2".equals(p.str("cashType"));
            double balance = wallet ? d(u, "balance") : partnerIncome(db, u);
            if (balance < d(db.map("config"), "minCashMoney")) throw new Fail("余额必须大于0.1元才能提现");
            if (wallet) {
                u.put("balance", 0.0);
            } else {
                Map<String, Object> partner = db.find("partners", "userID", u.get("id"));
                partner.put("income", 0.0);
                db.add("partnerCash", obj("partnerID", partner.get("id"), "state", 1L, "cashMoney", balance, "addTime", now()));
            }
            db.add("profits", obj("userID", u.get("id"), "shareType", wallet ? 5L : 4L, "shareMoney", String.format("-%.2f", balance), "updateTime", now()));
            p.message = "提现申请已提交，将转入您的支付宝账户";
            return obj();
        });
    }

    /** The partner named by partnerID, else the one of the user (userID). */
    static Map<String, Object> partner(Store db, Params p) {
        Map<String, Object> partner = p.has("partnerID") && !"0".equals(p.str("partnerID")) ? db.find("partners", "id", p.str("partnerID"))
                : p.has("userID") ? db.find("partners", "userID", p.str("userID")) : null;
        if (partner == null) throw new Fail("您还不是双创合伙人");
        return partner;
    }

    static double partnerIncome(Store db, Map<String, Object> u) {
        Map<String, Object> partner = db.find("partners", "userID", u.get("id"));
        return partner == null ? 0 : d(partner, "income");
    }

    /** Shops filtered by name (shopName) and category (classId / typeOneID / typeID: the category of their goods). */
    static List<Map<String, Object>> shops(Store db, Params p) {
        String classify = p.has("classId") ? p.str("classId") : p.has("typeID") ? p.str("typeID") : p.str("typeOneID");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> shop : db.list("shops")) {
            if (p.has("shopName") && !s(shop, "shopName").contains(p.str("shopName"))) continue;
            boolean match = classify.isEmpty() || "0".equals(classify);
            for (Map<String, Object> g : db.where("goods", "shopID", shop.get("shopID"))) match |= GoodsOps.inClassify(db, g.get("classifyID"), classify);
            if (match) out.add(shop);
        }
        return out;
    }

    static int applyState(Store db, Map<String, Object> partner, Map<String, Object> shop) {
        List<Map<String, Object>> sp = db.where("shopPartners", "partnerID", partner.get("id"), "shopID", shop.get("shopID"));
        return sp.isEmpty() ? 0 : i(sp.get(0), "state");
    }

    /** RecruitersInfo. */
    static Map<String, Object> recruiter(Store db, Map<String, Object> partner, Map<String, Object> shop) {
        int state = applyState(db, partner, shop);
        List<Map<String, Object>> sp = db.where("shopPartners", "partnerID", partner.get("id"), "shopID", shop.get("shopID"));
        return obj("id", sp.isEmpty() ? "" : "" + sp.get(0).get("id"), "shopID", "" + shop.get("shopID"), "shopName", shop.get("shopName"),
                "logo", shop.get("logo"), "info", shop.get("info"), "userCode", shop.get("userCode"), "state", state, "isShopPartner", state,
                "addTime", sp.isEmpty() ? shop.get("addTime") : sp.get(0).get("addTime"));
    }

    /** ShareListBean: a shop, the partner's application state and a few of its goods. */
    static Map<String, Object> shareShop(Store db, Map<String, Object> partner, Map<String, Object> shop) {
        List<Object> goods = new ArrayList<>();
        for (Map<String, Object> g : db.where("goods", "shopID", shop.get("shopID"))) {
            if (goods.size() < 3) goods.add(obj("imgUrl", GoodsOps.image(g), "id", "" + g.get("id")));
        }
        return obj("shopId", "" + shop.get("shopID"), "shopName", shop.get("shopName"), "userCode", shop.get("userCode"), "info", shop.get("info"),
                "goodRate", shop.get("goodRate"), "turnoverRate", shop.get("turnoverRate"), "state", applyState(db, partner, shop), "goods", goods);
    }

    /** PartnerListBean. */
    static Map<String, Object> partnerRow(Store db, Map<String, Object> partner) {
        Map<String, Object> u = db.find("users", "id", partner.get("userID"));
        Set<Object> goods = new HashSet<>();
        for (Map<String, Object> sh : db.where("shares", "partnerID", partner.get("id"))) goods.add(sh.get("goodsID"));
        return obj("imgUrl", u.get("headUrl"), "nickName", u.get("nickname"), "userCode", u.get("userCode"), "joinTime", partner.get("addTime"),
                "shopCount", "" + db.where("shopPartners", "partnerID", partner.get("id"), "state", 2).size(),
                "goodsCount", "" + goods.size(), "partnerCount", "" + db.where("partners", "inviterID", partner.get("id")).size());
    }

    /** Orders placed through the partner (on the order or one of its items). */
    static List<Map<String, Object>> partnerOrders(Store db, Map<String, Object> partner) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : db.list("orders")) {
            boolean through = eq(o.get("partnerID"), partner.get("id"));
            for (Map<String, Object> so : OrderOps.shops(o)) for (Map<String, Object> l : OrderOps.lines(so)) through |= eq(l.get("partnerID"), partner.get("id"));
            if (through) out.add(o);
        }
        sort(out, "addTime", true);
        return out;
    }

    /** MyCustomerListBean: each paid item bought through the partner, with its commission. */
    static List<Map<String, Object>> customers(Store db, Map<String, Object> partner) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : partnerOrders(db, partner)) {
            int state = i(o, "state");
            if (state == 1 || state == 6) continue;
            Map<String, Object> u = db.find("users", "id", o.get("userID"));
            for (Map<String, Object> so : OrderOps.shops(o)) {
                for (Map<String, Object> l : OrderOps.lines(so)) {
                    Map<String, Object> g = GoodsOps.goods(db, l.get("goodsID"));
                    double earn = money(d(g, "sharePrice") * l(l, "num"));
                    out.add(obj("imgUrl", u.get("headUrl"), "nickName", u.get("nickname"), "userCode", u.get("userCode"), "buyTime", o.get("addTime"),
                            "orderInfo", l.get("name") + " " + l.get("specification") + " x" + l.get("num"), "totalMoney", "" + l.get("payPrice"),
                            "earnings", String.format("%.2f", earn), "endRefundTime", state >= 4 ? 1 : 0,
                            "returnDay", "7", "shareMoney", state == 5 ? String.format("%.2f", earn) : null, "shopID", so.get("shopID")));
                }
            }
        }
        return out;
    }

    static Map<String, Object> addInheritor(Store db, Map<String, Object> partner, Params p) {
        Map<String, Object> h = db.find("inheritors", "partnerID", partner.get("id"));
        if (h != null && i(h, "state") == 1) throw new Fail("您的申请已经提交成功，我们将要尽快审核!");
        if (h != null && l(h, "num") >= 3) throw new Fail("你已经更换了3次继承人，不能更换");
        p.need("name", "输入姓名不能为空！");
        if (h == null) h = db.add("inheritors", obj("id", db.nextId("inheritors", "id"), "partnerID", partner.get("id"), "num", 0L));
        else h.put("num", l(h, "num") + 1);
        for (String k : new String[]{"name", "userPhone", "cardNo", "address", "cardUrl", "cardBackUrl", "handsCardUrl", "bank", "account",
                "receiptProvince", "receiptCity"}) {
            h.put(k, p.str(k));
        }
        h.put("isDelete", 0L);
        h.put("state", 1L);
        h.put("addTime", now());
        p.message = "资料提交成功，我们将在2-5个工作日内对您的资料进行审核！";
        return obj();
    }
}
