/*
 * Holds app-wide static settings and picks a working directory when the class loads. The static
 * block uses a "data/zhsq" folder on external storage when it is mounted, otherwise the app's own
 * files folder, and creates it if missing.
 */
package cn.jalrator.discount.utils;

import android.os.Environment;

import java.io.File;

public class Constants {

    public static int MAX_PIC = 6;

    /**
     * Filled by the static block below before any code can read it.
     */
    public static String FilePath = "";

    public static boolean jumpDetail = true;

    /**微信APPID**/
    public static final String WEIIN_APPID = "YOUR_WECHAT_APP_ID";
    /**微信APPKEY**/
    public static final String WEIIN_APPKEY = "YOUR_WECHAT_APP_KEY";

    public static final int ENV_TYPE = 1;

    static {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            FilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "data" + File.separator + "zhsq";
        } else {
            FilePath = "/data/data/" + "cn.jalrator.discount" + "/files";
        }
        File file = new File(FilePath);
        // mkdirs also creates any missing parent folders.
        if (!file.exists())
            file.mkdirs();
    }

}
