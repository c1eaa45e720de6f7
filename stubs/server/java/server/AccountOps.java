// Part of the backend replacement (stubs/server): stands in for the app's server, which can't be had here.
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static server.Store.*;

/** Account operations: SMS codes, register, login, WeChat link, profile, phone and password. */
class AccountOps {
    private static final Random RANDOM = new Random();

    static void register(Map<String, Op> ops, final Store db) {
        ops.put("app/sms/sendSmsCode", p -> {
            String phone = p.need("phone", "手机号码不能为空");
            if (!phone.matches("1\\d{10}")) throw new Fail("请输入正确的手机号码");
            String type = p.str("smsType");
            boolean known = db.find("users", "phone", phone) != null;
            if ("3".equals(type) && known) throw new Fail("该手机号已注册");
            if ("2".equals(type) && known) throw new Fail("该手机号已被绑定");
            if ("1".equals(type) && !known) throw new Fail("该手机号未注册");
            // The code is six digits, zero-padded, so a draw of 42 gives 000042. No text message
            // is sent in this stub; the code is only printed to the console. It must be read there
            // for checkCode in verifyCode, forgetPassword, wechatVerifyCode and updatePhone, and
            // userRegister needs a prior verifyCode.
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            db.map("smsCodes").remove(phone);
            db.map("smsCodes").put(phone, code);
            System.out.println("SMS to " + phone + " (type " + type + "): 验证码 " + code);
            p.message = "验证码已发送";
            return obj();
        });
        ops.put("app/user/verifyCode", p -> {
            checkCode(db, p.str("phone"), p.str("smsCode"));
            db.map("verifiedPhones").put(p.str("phone"), true);
            return obj();
        });
        ops.put("app/user/userRegister", p -> {
            String phone = p.need("phone", "手机号码不能为空");
            if (db.find("users", "phone", phone) != null) throw new Fail("该手机号已注册");
            if (db.map("verifiedPhones").remove(phone) == null) throw new Fail("请先验证手机号码");
            Map<String, Object> u = newUser(db, phone, p.need("nickname", "昵称不能为空"));
            u.put("password", p.need("password", "密码不能为空"));
            u.put("email", p.str("email"));
            u.put("registrationID", p.str("registrationID"));
            Map<String, Object> referrer = p.has("userCode") ? db.find("users", "userCode", p.str("userCode")) : null;
            if (referrer != null) u.put("referrerID", referrer.get("id"));
            p.message = "注册成功";
            return userInfo(db, u);
        });
        ops.put("app/user/login", p -> {
            Map<String, Object> u = db.find("users", "phone", p.need("phone", "手机号码不能为空"));
            if (u == null) throw new Fail("该手机号未注册");
            if (!s(u, "password").equals(p.str("password"))) throw new Fail("密码错误");
            u.put("registrationID", p.str("registrationID"));
            p.message = "登录成功";
            return userInfo(db, u);
        });
        // Both HttpManager.getUserInfo forms: the login profile (UserInfo) and the Mine header (GetMyInfo).
        ops.put("app/user/getUserInfo", p -> {
            Map<String, Object> u = db.user(p);
            if (p.has("phone") && !p.str("phone").equals(s(u, "phone"))) throw new Fail(2, "登录信息已失效，请重新登录");
            Map<String, Object> info = userInfo(db, u);
            info.putAll(myInfo(db, u));
            return info;
        });
        ops.put("app/my/getMyInfo", p -> myInfo(db, db.user(p)));
        ops.put("app/system/getShareInfo", p -> {
            Map<String, Object> u = db.find("users", "id", p.str("userID"));
            return u == null ? share(db, obj(), "") : myInfo(db, u);
        });
        ops.put("app/system/getCurrentScore", p -> myInfo(db, db.user(p, "userId")));
        ops.put("app/user/forgetPassword", p -> {
            if ("2".equals(p.str("type"))) {
                String email = p.need("email", "请输入正确的邮箱");
                if (db.find("users", "email", email) == null) throw new Fail("该邮箱未绑定账号");
                // No mail leaves this stub: the line is only printed and nothing is stored, so no
                // reset can follow from this branch.
                System.out.println("Mail to " + email + ": 请通过手机验证码重置密码");
                p.message = "重置密码邮件已发送，请查收";
                return obj();
            }
            Map<String, Object> u = db.find("users", "phone", p.need("phone", "手机号码不能为空"));
            if (u == null) throw new Fail("该手机号未注册");
            checkCode(db, p.str("phone"), p.str("smsCode"));
            u.put("password", p.need("password", "密码不能为空"));
            p.message = "密码修改成功";
            return obj();
        });
        ops.put("app/user/wechatLogin", p -> {
            Map<String, Object> wx = wechat(p.need("code", "授权失败"));
            Map<String, Object> u = db.find("users", "wechatOpenid", wx.get("wechatOpenid"));
            return u == null ? wx : userInfo(db, u);
        });
        ops.put("app/user/getUserWechatInfo", p -> wechat(p.need("code", "授权失败")));
        ops.put("app/user/wechatVerifyCode", p -> {
            String phone = p.need("phone", "手机号码不能为空");
            checkCode(db, phone, p.str("smsCode"));
            Map<String, Object> u = db.find("users", "phone", phone);
            if (u == null) u = newUser(db, phone, p.has("wechatNickname") ? p.str("wechatNickname") : "用户" + phone.substring(7));
            if (p.has("wechatHeadUrl") && s(u, "headUrl").isEmpty()) u.put("headUrl", p.str("wechatHeadUrl"));
            linkWechat(u, p);
            p.message = "登录成功";
            return userInfo(db, u);
        });
        ops.put("app/user/bindWechat", p -> {
            Map<String, Object> u = db.user(p);
            if (p.has("wechatOpenid")) {
                Map<String, Object> other = db.find("users", "wechatOpenid", p.str("wechatOpenid"));
                if (other != null && other != u) throw new Fail("该微信已关联其他账号");
                linkWechat(u, p);
                p.message = "绑定成功";
            } else {
                for (String k : new String[]{"wechatNickname", "wechatHeadUrl", "wechatOpenid", "wechatToken"}) u.put(k, "");
                p.message = "解除成功";
            }
            return userInfo(db, u);
        });
        ops.put("app/user/getUsersAndShop", p -> {
            List<Object> out = new ArrayList<>();
            for (String id : p.str("ids").split(",")) {
                Map<String, Object> shop = db.find("shops", "userCode", id.trim());
                Map<String, Object> u = db.find("users", "userCode", id.trim());
                if (shop != null) {
                    out.add(obj("userCode", id.trim(), "name", shop.get("shopName"), "headUrl", shop.get("logo"), "shopID", shop.get("shopID")));
                } else if (u != null) {
                    out.add(obj("userCode", id.trim(), "name", u.get("nickname"), "headUrl", u.get("headUrl"), "shopID", ""));
                }
            }
            return out;
        });
        ops.put("app/my/updateUserInfo", p -> {
            Map<String, Object> u = db.user(p);
            for (String k : new String[]{"headUrl", "nickname", "sex"}) {
                if (p.has(k)) u.put(k, "sex".equals(k) ? (Object) (long) p.integer(k, 0) : p.str(k));
            }
            p.message = "修改成功";
            return obj();
        });
        ops.put("app/my/updatePhone", p -> {
            Map<String, Object> u = db.user(p);
            if (!s(u, "phone").equals(p.str("oldPhone"))) throw new Fail("原手机号码不正确");
            String phone = p.need("newPhone", "请输入正确的新手机号码");
            if (db.find("users", "phone", phone) != null) throw new Fail("该手机号已被绑定");
            checkCode(db, phone, p.str("smsCode"));
            u.put("phone", phone);
            p.message = "修改成功";
            return obj();
        });
        ops.put("app/my/updatePassword", p -> {
            Map<String, Object> u = db.user(p);
            if (!s(u, "password").equals(p.str("oldPassword"))) throw new Fail("原密码错误");
            u.put("password", p.need("newPassword", "新密码不能为空"));
            p.message = "修改成功";
            return obj();
        });
    }

    /** The SMS code made up for the phone; used once. */
    static void checkCode(Store db, String phone, String code) {
        Object sent = db.map("smsCodes").get(phone);
        if (sent == null) throw new Fail("请先获取验证码");
        if (!sent.equals(code)) throw new Fail("验证码错误");
        db.map("smsCodes").remove(phone);
    }

    static Map<String, Object> newUser(Store db, String phone, String nickname) {
        long id = db.nextId("users", "id");
        return db.add("users", obj("id", id, "phone", phone, "password", "", "nickname", nickname, "headUrl", "",
                "sex", 1L, "email", "", "isShop", 1L, "isPartner", 1L, "partnerID", 0L, "userCode", "" + (100000 + id),
                "score", 0L, "balance", 0.0, "addTime", now(),
                "wechatNickname", "", "wechatHeadUrl", "", "wechatOpenid", "", "wechatToken", ""));
    }

    /** The WeChat profile that an authorisation code stands for (no WeChat server here). */
    static Map<String, Object> wechat(String code) {
        // The profile comes from the code alone, so the same code always gives the same openid.
        // WeChat's OAuth would instead trade the code for an openid and token at WeChat's server.
        // For example, code ab123456 gives openid-ab123456, token-ab123456 and nickname 微信用户3456.
        String tail = code.length() > 4 ? code.substring(code.length() - 4) : code;
        return obj("id", "", "wechatOpenid", "openid-" + code, "wechatToken", "token-" + code,
                "wechatNickname", "微信用户" + tail, "wechatHeadUrl", "http://zkw.oss-cn-beijing.aliyuncs.com/seed/wx-" + tail + ".png");
    }

    private static void linkWechat(Map<String, Object> u, Params p) {
        for (String k : new String[]{"wechatNickname", "wechatHeadUrl", "wechatOpenid", "wechatToken"}) u.put(k, p.str(k));
    }

    /** UserInfo: the profile the app keeps after login. */
    static Map<String, Object> userInfo(Store db, Map<String, Object> u) {
        Map<String, Object> m = obj();
        for (String k : new String[]{"id", "phone", "nickname", "headUrl", "sex", "email", "isShop", "isPartner", "partnerID",
                "userCode", "wechatNickname", "wechatHeadUrl", "wechatOpenid", "wechatToken"}) {
            m.put(k, u.get(k));
        }
        m.put("isSys", db.where("sysMessages", "userID", u.get("id")).size());
        m.put("isNotice", db.list("notices").size());
        return m;
    }

    /** GetMyInfo: counters of the Mine page, score and level, and the app's share data. */
    static Map<String, Object> myInfo(Store db, Map<String, Object> u) {
        Object id = u.get("id");
        long score = l(u, "score");
        Map<String, Object> level = null;
        for (Map<String, Object> lv : db.list("scoreLevels")) {
            if (score >= l(lv, "minScore")) level = lv;
        }
        Map<String, Object> info = obj("userID", id, "userCode", u.get("userCode"), "score", "" + score, "currentScore", "" + score,
                "scoreLevel", level == null ? obj("scoreLevelName", "", "scoreLevelIcon", "")
                        : obj("scoreLevelName", level.get("scoreLevelName"), "scoreLevelIcon", level.get("scoreLevelIcon")),
                "presellNum", GoodsOps.collected(db, id, 1).size(), "shopNum", GoodsOps.collected(db, id, 2).size(),
                "attentionNum", db.where("attentions", "userID", id).size(),
                "payNum", OrderOps.mine(db, id, 1).size(), "sendNum", OrderOps.mine(db, id, 2).size(),
                "takeNum", OrderOps.mine(db, id, 3).size(), "evaluateNum", OrderOps.mine(db, id, 4).size(),
                "refundNum", OrderOps.openRefunds(db, id), "shareCount", "" + db.where("shares", "userID", id).size());
        return share(db, info, s(u, "userCode"));
    }

    /** The app's share data (the link carries the user's code as referrer) and the service chat id. */
    static Map<String, Object> share(Store db, Map<String, Object> info, String userCode) {
        Map<String, Object> config = db.map("config");
        info.put("customerUserCode", config.get("customerUserCode"));
        info.put("shareUrl", config.get("shareUrl") + (userCode.isEmpty() ? "" : "?code=" + userCode));
        for (String k : new String[]{"shareTitle", "shareContent", "shareImgUrl"}) info.put(k, config.get(k));
        return info;
    }
}
