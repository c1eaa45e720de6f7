/*
 * Builds the payment page URL by adding the order ID and amount as query parameters to the pay
 * endpoint.
 */
package cn.jalrator.discount.utils;

import cn.jalrator.discount.network.ApiCommon;

/**
 * 支付工具
 */
public class PayUtils {

    public static String getPayUrl(String orderid, String amount) {
        return ApiCommon.PAY_URL + "?orderid=" + orderid + "&amount=" + amount;
    }
}
