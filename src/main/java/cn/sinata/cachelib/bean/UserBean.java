package cn.sinata.cachelib.bean;

/**
 * Chat user profile kept in the cache: nickname, avatar and shop of a chat username. sys is the
 * server time of the reply that the profile came from.
 */
public class UserBean {
    private long sys;
    private String userId;
    private String shopID;
    private String nickName;
    private String headUrl;

    public UserBean(long sys) {
        this.sys = sys;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getShopID() {
        return shopID;
    }

    public void setShopID(String shopID) {
        this.shopID = shopID;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    @Override
    public String toString() {
        return "UserBean{" +
                "sys=" + sys +
                ", userId='" + userId + '\'' +
                ", shopID='" + shopID + '\'' +
                ", nickName='" + nickName + '\'' +
                ", headUrl='" + headUrl + '\'' +
                '}';
    }
}
