package cn.jalrator.discount.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 弹幕行：one line of text that runs from the right edge of the screen to the left, speed pixels
 * every frame, and starts again from the right once it has left the view. Uses the TextView's
 * text size and colour.
 */
public class FiveTextView extends TextView {

    private static final long FRAME_MS = 16;

    private String text = "";
    private float x;
    private float textWidth;
    private float screenWidth;
    private int speed;
    private boolean scrolling;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            x -= speed;
            if (x < -textWidth) {
                x = Math.max(getWidth(), screenWidth);
            }
            invalidate();
            if (scrolling) {
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public FiveTextView(Context context) {
        super(context);
    }

    public FiveTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the text and puts it at the right edge of the screen; a running scroll goes on with the
     * new text.
     */
    public void initScrollTextView(WindowManager windowManager, String text, int speed) {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        this.screenWidth = metrics.widthPixels;
        this.text = text == null ? "" : text;
        this.speed = speed;
        this.textWidth = getPaint().measureText(this.text);
        this.x = screenWidth;
        invalidate();
    }

    public void starScroll() {
        if (!scrolling) {
            scrolling = true;
            post(step);
        }
    }

    public void stopScroll() {
        scrolling = false;
        removeCallbacks(step);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        float baseline = (getHeight() - paint.descent() - paint.ascent()) / 2;
        canvas.drawText(text, x, baseline, paint);
    }
}
