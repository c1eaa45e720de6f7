package com.dralalia.xldutils;

/**
 * 库的全局配置
 */
public class xldUtils {
    /**
     * SharedPreferences 文件名，由 BaseApplication 在启动时设置；为空时 SPUtils 用包名。
     */
    public static String SPNAME;
}
