/*
 * Parses an authorization result map into a status, a result code and an auth code, each left null
 * when absent.
 */
package cn.jalrator.discount.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝授权结果：the map from AuthTask.authV2, whose "result" holds the &-separated fields such
 * as auth_code and result_code. With removeQuotes the quotes around a field's value are dropped.
 */
public class AuthResult {

    private String resultStatus;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeQuotes) {
        // A null map leaves every field null.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        // With no result text, only resultStatus is set.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        for (String field : result.split("&")) {
            // Splits at the first '=', so a value may itself contain '='; a field with no '=' is
            // skipped.
            int eq = field.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String value = field.substring(eq + 1);
            // For example auth_code="ab" yields ab; a lone quote is kept, because the length check
            // needs two characters.
            if (removeQuotes && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            String name = field.substring(0, eq);
            // Other names are ignored, and a repeated name keeps its last value.
            if ("result_code".equals(name)) {
                resultCode = value;
            } else if ("auth_code".equals(name)) {
                authCode = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
