/*
 * Formats prices and goods specifications for display. The handlePrice variants format to two
 * decimals and add a unit that depends on the price range. The span variants make the integer
 * digits larger by sizing the text between the leading character and the decimal point. The
 * specification helpers wrap each comma-separated item in quotes.
 */
package cn.jalrator.discount.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

import com.dralalia.xldutils.utils.StringUtils;

import java.text.DecimalFormat;

/**
 * 处理价格
 */
public class PriceUtils {

    /**
     * 判断是否为整数
     */
    public static boolean isIntegerForDouble(double x) {
        // x - floor(x) lies in [0, 1), so only a fraction below 1e-10 counts as whole;
        // 2.9999999999 has a fraction near 1 and gives false.
        return x - Math.floor(x) < 0.0000000001;
    }

    public static String handleSpecification(String goodsSpecifyType) {
        StringBuffer buffer = new StringBuffer();
        if(TextUtils.isEmpty(goodsSpecifyType)){
            return "请选择规格";
        }else{
            // Example "red,XL" gives 已选："red","XL" once the last comma is removed. The input ","
            // splits to no items, leaving the buffer empty, so the emptiness check returns just
            // 已选：.
            String[] split = goodsSpecifyType.split(",");
            for (int i = 0; i < split.length; i++) {
                buffer.append("\"" + split[i] + "\"" + ",");
            }
        }
        return "已选：" + (TextUtils.isEmpty(buffer) ? "" : (buffer.deleteCharAt(buffer.length() - 1).toString()));
    }

    public static String handleSpecificationTwo(String goodsSpecifyType) {
        if(TextUtils.isEmpty(goodsSpecifyType)){
            return "暂无规格";
        }

        String[] split = goodsSpecifyType.split(",");
        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < split.length; i++) {
            // Items are joined with ";" and the trailing one is dropped, so "red,XL" gives
            // "red";"XL".
            buffer.append("\"" + split[i] + "\"");
            buffer.append(";");
        }
        return TextUtils.isEmpty(buffer) ? "" : buffer.deleteCharAt(buffer.length() - 1).toString();
    }

    /**
     * 价格单位处理
     */
    public static String handlePrice(double price) {
        DecimalFormat df = new DecimalFormat("#0.00");
        // The range checks use the raw value, so 999.999 falls in the first branch yet formats as
        // "1000.00元". Values from 10000 up, and any negative value, go to the last branch: 25000
        // gives "2.50万".
        if (price < 1000 && price >= 0) {
            return df.format(price) + "元";
        }
        if (price < 10000 && price >= 1000) {
            return "" + df.format(price);
        }
        double i = price / 10000;
        return df.format(i) + "万";
    }

    /**
     * Same ranges as handlePrice, but the large-value unit is "W".
     */
    public static String handlePriceTwo(double price) {
        DecimalFormat df = new DecimalFormat("#0.00");
        if (price < 1000 && price >= 0) {
            return df.format(price) + "元";
        }
        if (price < 10000 && price >= 1000) {
            return "" + df.format(price);
        }
        double i = price / 10000;
        return df.format(i) + "W";
    }

    public static String handlePriceThree(double price) {
        DecimalFormat df = new DecimalFormat("#0.00");
        // Both lower ranges give the same "¥…元" text; from 10000 up, 25000 gives "¥2.50W".
        if (price < 1000 && price >= 0) {
            return "¥" + df.format(price) + "元";
        }
        if (price < 10000 && price >= 1000) {
            return "¥" + df.format(price) + "元";
        }
        double i = price / 10000;
        return "¥" + df.format(i) + "W";
    }

    public static SpannableStringBuilder handlePriceFour(double price) {
        DecimalFormat df = new DecimalFormat("#0.00");
        // Passes the range from index 1, just after ¥, up to the decimal point with size 20; 12.5
        // gives "¥12.50" and the range 1 to 3 covers "12".
        String str = "¥"+ df.format(price);
        return StringUtils.getSizeSpanString(str, 1,str.indexOf("."), 20,false);
    }

    public static SpannableStringBuilder handlePriceFIVE(double price) {
        String str = "" + handlePrice(price);
        // The span starts at index 0 because handlePrice adds no prefix; 25000 gives "2.50万", with
        // "2" enlarged.
        return getSizeSpanString(str, 0,str.indexOf("."), 20);
    }

    public static SpannableStringBuilder handlePriceSix(double price) {
        DecimalFormat df = new DecimalFormat("#0.00");
        String str = "¥"  + df.format(price);
        return StringUtils.getSizeSpanString(str, 1,str.indexOf("."), 20,false);
    }

    public static SpannableStringBuilder handlePriceSeven(double price) {
        DecimalFormat df = new DecimalFormat("#0.00");
        String str = "¥"  + df.format(price);
        return StringUtils.getSizeSpanString(str, 1,str.indexOf("."), 20,false);
    }

    public static SpannableStringBuilder handlePriceNight(double price) {
        DecimalFormat df = new DecimalFormat("#0.00");
        // "起" is added after the price and lies outside the range that ends at the decimal point.
        String str = "¥"  + df.format(price) + "起";
        return StringUtils.getSizeSpanString(str, 1,str.indexOf("."), 20,false);
    }

    public static SpannableStringBuilder getSizeSpanString(String txt, int start, int end, int size) {
        SpannableStringBuilder builder = new SpannableStringBuilder(txt);
        // AbsoluteSizeSpan with dip true reads size as dp, and EXCLUSIVE_EXCLUSIVE keeps text
        // inserted at either edge outside the span.
        builder.setSpan(new AbsoluteSizeSpan(size,true),start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    public static String handlePriceEight(double price) {
        // Plain two-decimal text with no symbol or unit; 7 gives "7.00".
        DecimalFormat df = new DecimalFormat("#0.00");
        return  df.format(price) + "";
    }
}
