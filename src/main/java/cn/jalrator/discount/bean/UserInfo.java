/*
 * Holds the signed-in user's profile: WeChat name, avatar, openid and token, the app's user code,
 * id, nickname, avatar, sex and phone, and int flags for system, notice, shop and partner status
 * plus a partner id. It is Serializable, so the whole profile can go in an Intent or Bundle.
 */
package cn.jalrator.discount.bean;

import java.io.Serializable;

public class UserInfo implements Serializable {
    private String wechatNickname;
    private String wechatHeadUrl;
    private String wechatOpenid;
    private String wechatToken;
    private String userCode;
    /**
     * isSys, isNotice, isShop and isPartner are int flags, not booleans; a missing key leaves 0.
     */
    private int isSys;
    private int isNotice;
    /**
     * id is a String while partnerID is an int.
     */
    private String id;
    private String nickname;
    private String headUrl;
    private int sex;
    private String phone;
    private int isShop;
    private int isPartner;
    /**
     * An int, matching the int that YyhhrActivity reads back with SPUtils.getInt("partnerID").
     */
    private int partnerID;

    public String getWechatNickname() {
        return wechatNickname;
    }

    public String getWechatHeadUrl() {
        return wechatHeadUrl;
    }

    public String getWechatOpenid() {
        return wechatOpenid;
    }

    public String getWechatToken() {
        return wechatToken;
    }

    public String getUserCode() {
        return userCode;
    }

    public int getIsSys() {
        return isSys;
    }

    public int getIsNotice() {
        return isNotice;
    }

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public int getSex() {
        return sex;
    }

    public String getPhone() {
        return phone;
    }

    public int getIsShop() {
        return isShop;
    }

    public int getIsPartner() {
        return isPartner;
    }

    public int getPartnerID() {
        return partnerID;
    }
}
