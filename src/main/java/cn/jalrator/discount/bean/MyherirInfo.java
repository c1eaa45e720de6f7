/*
 * Holds one record: its own id and a partnerID, a name, a card number and a card image, plus int
 * num, isDelete and state; being Serializable, it can be passed on whole.
 */
package cn.jalrator.discount.bean;

import java.io.Serializable;

public class MyherirInfo implements Serializable {
    private int num;
    /**
     * isDelete is an int, not a boolean, and reads 0 when unset.
     */
    private int isDelete;
    private int state;
    private String id;
    private String partnerID;
    private String name;
    private String cardNo;
    private String cardUrl;

    public int getNum() {
        return num;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public int getState() {
        return state;
    }

    public String getId() {
        return id;
    }

    public String getPartnerID() {
        return partnerID;
    }

    public String getName() {
        return name;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCardUrl() {
        return cardUrl;
    }
}
