package cn.jalrator.discount.bean;

/**
 * 我的预售商品订单
 */
public class MyPreOrderInfo {
}
