package cn.jalrator.discount.utils;

import android.content.Context;

/**
 * 屏幕尺寸。init() runs once in MyApplication.onCreate, before any activity reads the fields.
 */
public class PtrLocalDisplay {

    public static int SCREEN_WIDTH_PIXELS;

    public static void init(Context context) {
        SCREEN_WIDTH_PIXELS = context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Height of the status bar in pixels, 0 when the system does not define one. Screens that draw
     * under the status bar push their title bar down by it.
     */
    public static int getPixelSize(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
