/*
 * Holds one person's record: name, phone, card number, address, three card image urls, bank and
 * account, receipt province and city, plus an int state and an int num.
 */
package cn.jalrator.discount.bean;

public class InheritorBean {
    /**
     * state and num are ints that read 0 when unset; their codes are not defined in this class.
     */
    private int state;
    private int num;
    private String id;
    private String name;
    private String userPhone;
    private String cardNo;
    private String address;
    /**
     * These are three separate image urls, each null until filled.
     */
    private String cardUrl;
    private String cardBackUrl;
    private String handsCardUrl;
    private String bank;
    private String account;
    private String receiptProvince;
    private String receiptCity;

    public int getState() {
        return state;
    }

    public int getNum() {
        return num;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getAddress() {
        return address;
    }

    public String getCardUrl() {
        return cardUrl;
    }

    public String getCardBackUrl() {
        return cardBackUrl;
    }

    public String getHandsCardUrl() {
        return handsCardUrl;
    }

    public String getBank() {
        return bank;
    }

    public String getAccount() {
        return account;
    }

    public String getReceiptProvince() {
        return receiptProvince;
    }

    public String getReceiptCity() {
        return receiptCity;
    }
}
