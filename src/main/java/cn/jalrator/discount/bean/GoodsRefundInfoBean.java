/*
 * Holds the fields of one goods refund record, such as order and refund numbers, state codes and
 * texts, shop receiving details, prices, times and an optional express trace list, and implements
 * Serializable along with its nested trace holder. Every setter stores its argument as given and
 * almost every getter returns it unchanged, so unset String and object fields read null and unset
 * primitives read 0. The two exceptions are getShopAcceptName and getShopAcceptPhone, which turn
 * null or empty values into "".
 */
package cn.jalrator.discount.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class GoodsRefundInfoBean implements Serializable {
    private String goodsOrderID;
    /**
     * Plain int code with no meaning assigned in this class; stateName and stateDesc are separate
     * strings, each set on its own.
     */
    private int refundState;
    /**
     * Read back through getShopAcceptName, which never returns null.
     */
    private String shopAcceptName;
    private String shopAcceptPhone;
    private String shopAcceptAddress;
    private String refundContent;
    private String refundTips;
    private String refundNotice;
    private String refundTypeName;
    private String stateName;
    private String stateDesc;
    /**
     * Boxed Long, so it reads null when never set, unlike the primitive refundAddTime, which reads
     * 0.
     */
    private Long sys;
    private int refundNum;
    /**
     * Prices and the refund amount are doubles, so a value such as 0.1 holds only its nearest
     * binary approximation.
     */
    private double sellPrice;
    private String shopName;
    private String shopUserNickname;
    private String shopUserCode;
    private long refundAddTime;
    private String refundCause;
    private String goodsRefundID;
    private String refundMark;
    private String goodsOrderNo;
    private String goodsImgUrl;
    private double refundMoney;
    private int refundType;
    private String refundNo;
    private int goodsState;
    /**
     * Typed as Object, so callers must check the runtime type before using it; this class never
     * inspects it.
     */
    private Object refundImgUrl;
    private double payPrice;
    /**
     * Boxed like sys, so it is null when absent, and unboxing that null into a long throws
     * NullPointerException.
     */
    private Long deadline;
    private String specification;
    private String goodsName;

    /**
     * Null until setExpressRecord is called; getExpressRecord returns whatever was stored.
     */
    private ExpressRecordBean expressRecord;

    public ExpressRecordBean getExpressRecord() {
        return expressRecord;
    }

    public void setExpressRecord(ExpressRecordBean expressRecord) {
        this.expressRecord = expressRecord;
    }

    /**
     * A non-static inner class, so each instance holds a reference to an enclosing
     * GoodsRefundInfoBean and can only be created through one; serializing it also serializes that
     * outer object.
     */
    public class ExpressRecordBean implements Serializable{
        /**
         * Trace entries reuse ExpressQueryBean.TracesBean; the list is stored and returned without
         * copying.
         */
        private List<ExpressQueryBean.TracesBean> traces;

        public List<ExpressQueryBean.TracesBean> getTraces() {
            return traces;
        }

        public void setTraces(List<ExpressQueryBean.TracesBean> traces) {
            this.traces = traces;
        }
    }

    public String getShopAcceptName() {
        // TextUtils.isEmpty is true for null and for zero length, so both come back as "", while a
        // string of spaces such as " " is returned unchanged.
        return TextUtils.isEmpty(shopAcceptName) ? "" : shopAcceptName;
    }

    public void setShopAcceptName(String shopAcceptName) {
        this.shopAcceptName = shopAcceptName;
    }

    public String getShopAcceptPhone() {
        // Same rule as getShopAcceptName: null or "" gives "", and any other value is returned as
        // stored.
        return TextUtils.isEmpty(shopAcceptPhone) ? "" : shopAcceptPhone;
    }

    public void setShopAcceptPhone(String shopAcceptPhone) {
        this.shopAcceptPhone = shopAcceptPhone;
    }

    public String getShopAcceptAddress() {
        // Unlike the name and phone getters, this one can return null.
        return shopAcceptAddress;
    }

    public void setShopAcceptAddress(String shopAcceptAddress) {
        this.shopAcceptAddress = shopAcceptAddress;
    }

    public String getRefundTypeName() {
        return refundTypeName;
    }

    public void setRefundTypeName(String refundTypeName) {
        this.refundTypeName = refundTypeName;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getStateDesc() {
        return stateDesc;
    }

    public void setStateDesc(String stateDesc) {
        this.stateDesc = stateDesc;
    }

    public String getRefundTips() {
        return refundTips;
    }

    public void setRefundTips(String refundTips) {
        this.refundTips = refundTips;
    }

    public String getRefundNotice() {
        return refundNotice;
    }

    public void setRefundNotice(String refundNotice) {
        this.refundNotice = refundNotice;
    }

    public Long getSys() {
        return sys;
    }

    public void setSys(Long sys) {
        this.sys = sys;
    }

    public int getRefundNum() {
        return refundNum;
    }

    public void setRefundNum(int refundNum) {
        this.refundNum = refundNum;
    }

    public String getShopUserCode() {
        return shopUserCode;
    }

    public void setShopUserCode(String shopUserCode) {
        this.shopUserCode = shopUserCode;
    }

    /**
     * Primitive long, so an unset add time reads 0.
     */
    public long getRefundAddTime() {
        return refundAddTime;
    }

    public void setRefundAddTime(long refundAddTime) {
        this.refundAddTime = refundAddTime;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public double getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(double sellPrice) {
        this.sellPrice = sellPrice;
    }

    public String getShopUserNickname() {
        return shopUserNickname;
    }

    public void setShopUserNickname(String shopUserNickname) {
        this.shopUserNickname = shopUserNickname;
    }

    public String getRefundContent() {
        return refundContent;
    }

    public void setRefundContent(String refundContent) {
        this.refundContent = refundContent;
    }

    public String getGoodsImgUrl() {
        return goodsImgUrl;
    }

    public void setGoodsImgUrl(String goodsImgUrl) {
        this.goodsImgUrl = goodsImgUrl;
    }

    public String getGoodsOrderID() {
        return goodsOrderID;
    }

    public void setGoodsOrderID(String goodsOrderID) {
        this.goodsOrderID = goodsOrderID;
    }

    public int getRefundType() {
        return refundType;
    }

    public void setRefundType(int refundType) {
        this.refundType = refundType;
    }

    public String getRefundNo() {
        return refundNo;
    }

    public void setRefundNo(String refundNo) {
        this.refundNo = refundNo;
    }

    public int getGoodsState() {
        return goodsState;
    }

    public void setGoodsState(int goodsState) {
        this.goodsState = goodsState;
    }

    public Object getRefundImgUrl() {
        return refundImgUrl;
    }

    public void setRefundImgUrl(Object refundImgUrl) {
        this.refundImgUrl = refundImgUrl;
    }

    public double getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(double payPrice) {
        this.payPrice = payPrice;
    }

    public String getRefundMark() {
        return refundMark;
    }

    public void setRefundMark(String refundMark) {
        this.refundMark = refundMark;
    }

    public String getGoodsOrderNo() {
        return goodsOrderNo;
    }

    public void setGoodsOrderNo(String goodsOrderNo) {
        this.goodsOrderNo = goodsOrderNo;
    }

    public Long getDeadline() {
        return deadline;
    }

    public void setDeadline(Long deadline) {
        this.deadline = deadline;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getRefundState() {
        return refundState;
    }

    public void setRefundState(int refundState) {
        this.refundState = refundState;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public double getRefundMoney() {
        return refundMoney;
    }

    public void setRefundMoney(double refundMoney) {
        this.refundMoney = refundMoney;
    }

    public String getGoodsRefundID() {
        return goodsRefundID;
    }

    public void setGoodsRefundID(String goodsRefundID) {
        this.goodsRefundID = goodsRefundID;
    }

    public String getRefundCause() {
        return refundCause;
    }

    public void setRefundCause(String refundCause) {
        this.refundCause = refundCause;
    }
}
