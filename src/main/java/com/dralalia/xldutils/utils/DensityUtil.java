/*
 * Converts dp to pixels and reads the screen width from the display metrics.
 */
package com.dralalia.xldutils.utils;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DensityUtil {

    /**
     * dp 转 px，四舍五入
     */
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncation rounds: 10 dp at density 1.5 gives 15.5, which becomes 15;
        // 1 dp at 2.75 gives 3.25, which becomes 3.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 屏幕宽度（px）
     */
    public static int getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
