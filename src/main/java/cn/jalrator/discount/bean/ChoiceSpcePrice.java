/*
 * Read-only values for one choice: a count, an image, a spec group id and two prices.
 */
package cn.jalrator.discount.bean;

public class ChoiceSpcePrice {
    private int num;
    private String imgUrl;
    /**
     * sellPrice is a double but price is a String, so using price in a sum means parsing it first.
     */
    private double sellPrice;
    private int specGroupID;
    private String price;

    public int getNum() {
        return num;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public double getSellPrice() {
        return sellPrice;
    }

    public int getSpecGroupID() {
        return specGroupID;
    }

    public String getPrice() {
        return price;
    }
}
