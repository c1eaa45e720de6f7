/*
 * Draws a rounded progress bar. onDraw paints the full-width grey track first, then a fill over
 * its left part whose width is current / total of the view width. Both setters store their values
 * and invalidate, so the bar always redraws from the last values set; finish and state only choose
 * the fill colour.
 */
package cn.jalrator.discount.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import cn.jalrator.discount.R;

/**
 * 预售进度条：a rounded bar filled by current/total. The fill is the theme colour while the
 * pre-sale runs (state 2), orange before it starts (state 1) and grey once finished.
 */
public class SaleProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean finish;
    private int state;
    private int total;
    private int current;

    public SaleProgressView(Context context) {
        super(context);
    }

    public SaleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
        invalidate();
    }

    public void setTotalAndCurrentCount(int state, int total, int current) {
        this.state = state;
        this.total = total;
        this.current = current;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(ContextCompat.getColor(getContext(), R.color.dividing_line_color));
        canvas.drawRoundRect(rect, radius, radius, paint);
        // No fill when either count is zero or less; this also keeps total out of the division
        // below.
        if (total <= 0 || current <= 0) {
            return;
        }
        int color;
        // finish outranks state: a finished sale is grey whatever its state.
        if (finish) {
            color = R.color.list_itease_secondary_color;
        } else if (state == 1) {
            color = R.color.main_medium_A;
        } else {
            color = R.color.themecolor;
        }
        paint.setColor(ContextCompat.getColor(getContext(), color));
        // Capped at full width: total 200, current 50 and a 300 px view give a 75 px fill; current
        // 250 still gives 300 px.
        rect.right = getWidth() * Math.min(1f, (float) current / total);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
