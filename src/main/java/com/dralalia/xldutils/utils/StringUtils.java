/*
 * Static helpers for emptiness checks, building query strings, validating phone, password and
 * email formats, masking phone numbers and sizing a span.
 */
package com.dralalia.xldutils.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 字符串工具
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * 把参数拼成 URL 串 k1=v1&k2=v2
     *
     * @param paraMap    参数
     * @param urlEncode  值是否按 UTF-8 做 URL 编码
     * @param keyToLower 键是否转为小写
     * @param sort       是否按键的字典序排列，否则按 map 的顺序
     */
    public static String formatUrlMap(Map<String, String> paraMap, boolean urlEncode, boolean keyToLower, boolean sort) {
        // Copies the keys, so sorting never reorders the map.
        List<String> keys = new ArrayList<>(paraMap.keySet());
        if (sort) {
            // Natural String order is case-sensitive: "B" sorts before "a".
            Collections.sort(keys);
        }
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            // A null value becomes an empty one, giving "key=".
            String value = paraMap.get(key);
            if (value == null) {
                value = "";
            }
            if (urlEncode) {
                try {
                    // Form encoding: a space becomes "+". Only values are encoded, never keys.
                    value = URLEncoder.encode(value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 must be supported by every Java platform, so this branch is not
                    // expected to run.
                    throw new IllegalStateException(e);
                }
            }
            // "&" goes only between pairs; an empty map gives "".
            if (sb.length() > 0) {
                sb.append("&");
            }
            // Example with encoding, lowercase keys and sorting: {b=2, A=x y} sorts to A, b and
            // gives "a=x+y&b=2".
            sb.append(keyToLower ? key.toLowerCase() : key).append("=").append(value);
        }
        return sb.toString();
    }

    /**
     * 手机号：1 开头的 11 位数字
     */
    public static boolean isPhoneNumberValid(String phone) {
        // matches needs the whole string to match: "13812345678" passes, while a number with a
        // country prefix or spaces fails.
        return phone != null && phone.matches("1\\d{10}");
    }

    /**
     * 密码：6-18 位，只能是数字和字母，且必须同时包含数字和字母
     */
    public static boolean isPwdValid(String pwd) {
        // The lookaheads need at least one digit and one letter: "abc123" passes, "123456" and
        // "abcdef" fail, and any symbol fails.
        return pwd != null && pwd.matches("(?=.*\\d)(?=.*[A-Za-z])[0-9A-Za-z]{6,18}");
    }

    public static boolean isEmailValid(String email) {
        // The domain needs at least one dot after the @, so a name with only a host part fails.
        return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    /**
     * 手机号中间四位显示为 ****，如 138****5678；不是 11 位时原样返回（null 返回 ""）
     */
    public static String hidePhoneNumber(String phone) {
        if (phone == null) {
            return "";
        }
        if (phone.length() != 11) {
            return phone;
        }
        // Keeps characters 0–2 and 7–10: "13812345678" becomes "138****5678".
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * 把 [start, end) 的文字设为 size 大小
     *
     * @param dip size 的单位是否为 dip，否则为 px
     */
    public static SpannableStringBuilder getSizeSpanString(String txt, int start, int end, int size, boolean dip) {
        SpannableStringBuilder builder = new SpannableStringBuilder(txt);
        // start and end must lie within txt, with start not after end, or setSpan throws.
        builder.setSpan(new AbsoluteSizeSpan(size, dip), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
