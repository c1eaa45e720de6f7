/*
 * Holds a shop id, a name and a head image url, each read through a getter.
 */
package cn.jalrator.discount.bean;

public class MessageUserinfo {
    private String shopID;
    private String name;
    private String headUrl;

    public String getShopID() {
        return shopID;
    }

    public String getName() {
        return name;
    }

    public String getHeadUrl() {
        return headUrl;
    }
}
