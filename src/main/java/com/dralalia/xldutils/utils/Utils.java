/*
 * Static helpers to read the app's versionName, hide the soft keyboard for a view, and print debug
 * text.
 */
package com.dralalia.xldutils.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 杂项工具
 */
public class Utils {

    /**
     * 应用的 versionName，取不到时为 ""
     */
    public static String getAppVersion(Context context) {
        try {
            // Flag 0 asks for no extra package details; only versionName is read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup is for the app's own package, so this path gives "" rather than throwing.
            return "";
        }
    }

    /**
     * 收起 view 所在窗口的软键盘
     */
    public static void hideSoftWindow(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, and then there is nothing to hide.
        if (imm != null) {
            // A view that is not attached to a window has a null token, and then no keyboard is
            // hidden.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 调试输出到 System.err
     */
    public static void systemErr(String message) {
        System.err.println(message);
    }
}
