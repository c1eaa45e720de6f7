/*
 * Wraps a Toast that shows a custom view at a fixed top-left spot; show() displays it and posts a
 * cancel on the main looper after duration milliseconds.
 */
package cn.jalrator.discount.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

/**
 * 自定义Toast：shows the given view near the top left of the screen for duration milliseconds.
 */
public class ToastView {

    private final Toast toast;
    private final int duration;

    public ToastView(Context context, View view, int duration) {
        this.duration = duration;
        toast = new Toast(context.getApplicationContext());
        toast.setView(view);
        // The toast is set to the long length, so the delayed cancel can cut it short but cannot
        // keep it on screen past that length.
        toast.setDuration(Toast.LENGTH_LONG);
        int offset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, context.getResources().getDisplayMetrics());
        // 90 dp down and a sixth of that across: at density 2, that is 180 px down and 30 px in.
        toast.setGravity(Gravity.TOP | Gravity.LEFT, offset / 6, offset);
    }

    public void show() {
        toast.show();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, duration);
    }
}
