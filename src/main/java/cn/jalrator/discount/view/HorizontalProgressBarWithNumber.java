/*
 * Measures to the full given width and a height fitting the taller of text and bar plus padding,
 * then draws itself in three parts: the reached line and the percentage in the theme colour, then
 * the unreached line in the divider colour. The text's position comes from the progress ratio
 * applied to the width minus the text and its gap, so at full progress the text ends at the right
 * edge.
 */
package cn.jalrator.discount.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import cn.jalrator.discount.R;

/**
 * Horizontal progress bar (0-100 by default) with the percentage drawn where the reached part
 * ends: reached bar, "N%", unreached bar.
 */
public class HorizontalProgressBarWithNumber extends ProgressBar {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int reachedColor;
    private final int unreachedColor;
    private final float barHeight;
    private final float textOffset;

    public HorizontalProgressBarWithNumber(Context context) {
        this(context, null);
    }

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
        // The horizontal style is passed as the default style attribute so the base bar behaves as
        // a determinate horizontal bar.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        reachedColor = ContextCompat.getColor(context, R.color.themecolor);
        unreachedColor = ContextCompat.getColor(context, R.color.dividing_line_color);
        barHeight = dp(2);
        textOffset = dp(6);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int textHeight = (int) (paint.descent() - paint.ascent());
        int height = resolveSize(getPaddingTop() + getPaddingBottom() + Math.max(textHeight, (int) barHeight), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Integer percent; Math.max keeps a max of 0 from dividing by zero. E.g. progress 37 of
        // max 200 gives 18%.
        String text = getProgress() * 100 / Math.max(getMax(), 1) + "%";
        float textWidth = paint.measureText(text);

        float reachedEnd = getPaddingLeft() + (width - textWidth - textOffset) * getProgress() / Math.max(getMax(), 1);
        paint.setStrokeWidth(barHeight);
        // At zero progress no reached line is drawn and the text starts at the left edge without a
        // gap.
        if (reachedEnd > getPaddingLeft()) {
            paint.setColor(reachedColor);
            canvas.drawLine(getPaddingLeft(), centerY, reachedEnd, centerY, paint);
        }
        paint.setColor(reachedColor);
        float textStart = reachedEnd + (reachedEnd > getPaddingLeft() ? textOffset / 2 : 0);
        canvas.drawText(text, textStart, centerY - (paint.descent() + paint.ascent()) / 2, paint);
        // Half the gap after the text, then the unreached line to the right edge, skipped when no
        // room is left.
        float unreachedStart = textStart + textWidth + textOffset / 2;
        if (unreachedStart < getPaddingLeft() + width) {
            paint.setColor(unreachedColor);
            canvas.drawLine(unreachedStart, centerY, getPaddingLeft() + width, centerY, paint);
        }
    }
}
