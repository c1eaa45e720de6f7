/*
 * Shows a short platform toast using the context passed to create.
 */
package com.dralalia.xldutils.utils;

import android.content.Context;

/**
 * 短提示
 */
public class Toast {
    private Context context;

    private Toast(Context context) {
        this.context = context;
    }

    public static Toast create(Context context) {
        return new Toast(context);
    }

    public void show(String message) {
        // LENGTH_SHORT and the stored context on every call.
        android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_SHORT).show();
    }
}
