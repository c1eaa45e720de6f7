/*
 * Groups cart goods by shop: a shop id and name, its GoodCarInfo list, and a checked flag. The
 * flag is the only field with a setter, so it can change after parsing.
 */
package cn.jalrator.discount.bean;

import java.io.Serializable;
import java.util.List;

public class ShopCarInfo implements Serializable {
    private List<GoodCarInfo> goodsList;
    private boolean checked;
    private String shopID;
    private String shopName;

    public List<GoodCarInfo> getGoodsList() {
        return goodsList;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getShopID() {
        return shopID;
    }

    public String getShopName() {
        return shopName;
    }
}
