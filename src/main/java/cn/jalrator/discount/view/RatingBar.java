/*
 * Custom view that draws five stars from one reused path: each is drawn in the empty colour, then
 * in the fill colour clipped to its filled fraction, so a half star fills its left half. Its size
 * comes from the 16dp star, a quarter-star gap and the padding. starCount is the one piece of
 * state, written only by setStar, from callers or from touch, and read by onDraw.
 */
package cn.jalrator.discount.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import cn.jalrator.discount.R;

/**
 * 五星评分。setStar shows a rating of 0-5 in half-star steps; when clickable (the default) a tap
 * or drag picks whole stars and reports them to the OnRatingChangeListener. setClickable(false)
 * makes it display only.
 */
public class RatingBar extends View {

    private static final int STAR_COUNT = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private final int fillColor;
    private final int emptyColor;
    private final float starSize;
    private final float starPadding;
    /**
     * Always a multiple of 0.5 within 0-5, since setStar is its only writer.
     */
    private float starCount;
    private OnRatingChangeListener onRatingChangeListener;

    public interface OnRatingChangeListener {
        /**
         * Touch always reports a whole number from 1 to 5.
         */
        void onRatingChange(float RatingCount);
    }

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillColor = ContextCompat.getColor(context, R.color.themecolor);
        emptyColor = ContextCompat.getColor(context, R.color.dividing_line_color);
        starSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        starPadding = starSize / 4;
        // Touch is on by default; onTouchEvent checks isClickable on every event.
        setClickable(true);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    /**
     * Rounded down to a half star and kept within 0-5, e.g. 3.7 shows 3.5 stars.
     */
    public void setStar(float starCount) {
        // Doubling, truncating and halving rounds to halves: 3.7 gives 7 then 3.5; -0.3 truncates
        // to 0, and anything above 5 is cut to 5.
        this.starCount = Math.max(0, Math.min(STAR_COUNT, ((int) (starCount * 2)) / 2f));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // E.g. at density 2 a star is 32 px and a gap 8 px: 5*32 + 4*8 = 192 px plus padding.
        int width = (int) (getPaddingLeft() + getPaddingRight() + STAR_COUNT * starSize + (STAR_COUNT - 1) * starPadding);
        int height = (int) (getPaddingTop() + getPaddingBottom() + starSize);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When not clickable, false passes the touch on to the parent.
        if (!isClickable()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE
                || event.getAction() == MotionEvent.ACTION_UP) {
            // The star under the finger and all stars before it, at least one.
            int count = (int) Math.ceil((event.getX() - getPaddingLeft()) / (starSize + starPadding));
            // Each slot is a star plus its following gap; e.g. slot 40 px and x 85 gives
            // ceil(2.125) = 3 stars, while x at or left of the padding is raised to 1.
            count = Math.max(1, Math.min(STAR_COUNT, count));
            // Only a changed count calls setStar and the listener, so dragging within one star
            // reports once; a half-star value set earlier always counts as changed.
            if (count != starCount) {
                setStar(count);
                if (onRatingChangeListener != null) {
                    onRatingChangeListener.onRatingChange(count);
                }
            }
        }
        // Consuming every event while clickable keeps MOVE and UP arriving after DOWN.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (starSize + starPadding);
            buildStar(left, getPaddingTop());
            paint.setColor(emptyColor);
            canvas.drawPath(star, paint);
            // Filled part of star i, e.g. starCount 3.5 gives 0.5 for i=3 (left half) and -0.5 for
            // i=4 (none).
            float filled = Math.min(1f, starCount - i);
            if (filled > 0) {
                // save and restore keep the clip to this one star.
                canvas.save();
                canvas.clipRect(left, getPaddingTop(), left + starSize * filled, getPaddingTop() + starSize);
                paint.setColor(fillColor);
                canvas.drawPath(star, paint);
                canvas.restore();
            }
        }
    }

    /**
     * Five-pointed star in the square starSize box at (left, top).
     */
    private void buildStar(float left, float top) {
        // The path is reused for every star, so the previous one is cleared first.
        star.reset();
        float r = starSize / 2;
        float cx = left + r;
        float cy = top + r;
        for (int p = 0; p < 10; p++) {
            // Ten points 36° apart, starting at -90°, the top since y grows downward; even points
            // sit on the outer radius and odd ones at 40% of it, forming the inner corners.
            double angle = Math.PI / 5 * p - Math.PI / 2;
            float radius = p % 2 == 0 ? r : r * 0.4f;
            float x = cx + (float) (radius * Math.cos(angle));
            float y = cy + (float) (radius * Math.sin(angle));
            if (p == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }
}
