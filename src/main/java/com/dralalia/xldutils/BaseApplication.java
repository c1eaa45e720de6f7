package com.dralalia.xldutils;

import android.app.Application;

import com.dralalia.xldutils.utils.SPUtils;
import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * 应用基类：设置 SP 文件名并初始化 SPUtils 与 Fresco
 */
public abstract class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        xldUtils.SPNAME = setSharedPreferencesName();
        SPUtils.init(this);
        // Fresco loads its native libraries through SoLoader as it starts.
        Fresco.initialize(this);
    }

    /**
     * @return SharedPreferences 文件名
     */
    protected abstract String setSharedPreferencesName();

    /**
     * 退出登录时清除保存的全部数据
     */
    public static void clearAll() {
        SPUtils.clear();
    }
}
