/*
 * Holds a partner's name, phone, card number, site, bank, account and card image URL, all Strings
 * with getters only, filled by field name from a reply; any key the reply lacks stays null.
 */
package cn.jalrator.discount.bean;

public class PartnerInfo {
    private String name;
    private String phone;
    private String cardNo;
    private String site;
    private String bank;
    private String account;
    private String cardUrl;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getSite() {
        return site;
    }

    public String getBank() {
        return bank;
    }

    public String getAccount() {
        return account;
    }

    public String getCardUrl() {
        return cardUrl;
    }
}
