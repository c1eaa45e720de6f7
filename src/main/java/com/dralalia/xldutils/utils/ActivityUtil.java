/*
 * Fluent launcher that builds one Intent: create picks the starting Context or Fragment, go sets
 * the target class, put adds extras, and start or startForResult launches it. Launching goes
 * through the fragment when one was given, so results come back to that fragment. One instance
 * holds a single Intent, so extras added before a start stay in any later start.
 */
package com.dralalia.xldutils.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import java.io.Serializable;

/**
 * 启动界面的构建器：create(..).go(目标).put(键, 值)...start() / startForResult(请求码)
 */
public class ActivityUtil {
    private final Context context;
    private final Fragment fragment;
    /**
     * Built once per instance; each put adds to it, and a repeated key replaces the earlier value.
     */
    private final Intent intent = new Intent();

    private ActivityUtil(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    public static ActivityUtil create(Context context) {
        return new ActivityUtil(context, null);
    }

    /**
     * 从 fragment 启动，startForResult 的结果回到该 fragment
     */
    public static ActivityUtil create(Fragment fragment) {
        // Uses the fragment's activity as context, so the fragment must be attached, because
        // getActivity() is null otherwise.
        return new ActivityUtil(fragment.getActivity(), fragment);
    }

    public ActivityUtil go(Class<?> clazz) {
        // Uses the context as the package for the target, so the context must be non-null.
        intent.setClass(context, clazz);
        return this;
    }

    public ActivityUtil put(String key, String value) {
        intent.putExtra(key, value);
        return this;
    }

    public ActivityUtil put(String key, int value) {
        intent.putExtra(key, value);
        return this;
    }

    public ActivityUtil put(String key, long value) {
        intent.putExtra(key, value);
        return this;
    }

    public ActivityUtil put(String key, float value) {
        intent.putExtra(key, value);
        return this;
    }

    public ActivityUtil put(String key, double value) {
        intent.putExtra(key, value);
        return this;
    }

    public ActivityUtil put(String key, boolean value) {
        intent.putExtra(key, value);
        return this;
    }

    /**
     * 实体类、ArrayList 等
     */
    public ActivityUtil put(String key, Serializable value) {
        intent.putExtra(key, value);
        return this;
    }

    public void start() {
        // Through the fragment, so the launch is tied to the fragment's host.
        if (fragment != null) {
            fragment.startActivity(intent);
        } else {
            // Starting an activity from a context that is not an Activity, such as the
            // application, requires FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * 需要从 Activity 或 Fragment 创建
     */
    public void startForResult(int requestCode) {
        if (fragment != null) {
            // The result is delivered to the fragment's onActivityResult.
            fragment.startActivityForResult(intent, requestCode);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }
}
