/*
 * Describes one order three levels deep: the order's totals, times and contact fields, a list of
 * ShopListBean entries each with its own goods lines, and per-goods prices and time windows. Every
 * level is Serializable, so the whole tree can be written out together. A field of a
 * non-Serializable type added at any level would make writing it fail with
 * NotSerializableException.
 */
package cn.jalrator.discount.bean;

import java.io.Serializable;
import java.util.List;

public class MyOrderInfoNew implements Serializable {
    private List<ShopListBean> shopList;
    private int state;
    private String id;
    private String orderNo;
    /**
     * total is a double while goodsMoney, freightPrice and couponMoney are Strings, so deriving
     * total from the parts means parsing them first.
     */
    private double total;
    private int orderType;
    /**
     * addTime and sys are longs and orderExpireMin is an int; this class attaches no unit to any
     * of them.
     */
    private long addTime;
    private int orderExpireMin;
    private long sys;
    private String goodsMoney;
    private String freightPrice;
    private String couponMoney;
    private String name;
    private String phone;
    private String site;

    public List<ShopListBean> getShopList() {
        return shopList;
    }

    public int getState() {
        return state;
    }

    public String getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public double getTotal() {
        return total;
    }

    public int getOrderType() {
        return orderType;
    }

    public long getAddTime() {
        return addTime;
    }

    public int getOrderExpireMin() {
        return orderExpireMin;
    }

    public long getSys() {
        return sys;
    }

    public String getGoodsMoney() {
        return goodsMoney;
    }

    public String getFreightPrice() {
        return freightPrice;
    }

    public String getCouponMoney() {
        return couponMoney;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getSite() {
        return site;
    }

    /**
     * Static, so it is built without an outer instance; its freightPrice is a String per shop,
     * separate from the order-level freightPrice.
     */
    public static class ShopListBean implements Serializable {
        private List<GoodsListBean> goodsList;
        private String name;
        private String freightPrice;
        private String userNote;
        private String orderNo;
        private String id;
        /**
         * A String rather than a boolean, so its text is compared.
         */
        private String isEvaluated;

        public List<GoodsListBean> getGoodsList() {
            return goodsList;
        }

        public String getName() {
            return name;
        }

        public String getFreightPrice() {
            return freightPrice;
        }

        public String getUserNote() {
            return userNote;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getId() {
            return id;
        }

        public String getIsEvaluated() {
            return isEvaluated;
        }

        /**
         * Inside ShopListBean this nested name shadows the top-level GoodsListBean of the same
         * package, so goodsList holds these and not that class.
         */
        public static class GoodsListBean implements Serializable {
            private String imgUrl;
            private String name;
            private int num;
            private double price;
            private String specification;
            private double payPrice;
            /**
             * endPrice is a String while price and payPrice are doubles.
             */
            private String endPrice;
            private long finalStartTime;
            private long finalEndTime;

            public String getImgUrl() {
                return imgUrl;
            }

            public String getName() {
                return name;
            }

            public int getNum() {
                return num;
            }

            public double getPrice() {
                return price;
            }

            public String getSpecification() {
                return specification;
            }

            public double getPayPrice() {
                return payPrice;
            }

            public String getEndPrice() {
                return endPrice;
            }

            public long getFinalStartTime() {
                return finalStartTime;
            }

            public long getFinalEndTime() {
                return finalEndTime;
            }
        }
    }
}
