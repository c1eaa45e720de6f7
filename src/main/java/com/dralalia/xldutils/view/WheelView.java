/*
 * Draws a vertical list of strings with one selected row at the centre, and lets a drag move the
 * selection. Each touch move adds to a pixel offset that shifts every row. When the offset passes
 * half a row, the selected index steps and the offset is rebased by one row height. onDraw places
 * each row from that index and offset, and a release snaps the offset back to zero.
 */
package com.dralalia.xldutils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动选择，中间一项为选中项
 */
public class WheelView extends View {

    /**
     * selecting fires during a drag each time the index changes; endSelect fires on every release
     * or cancel, even if the index never moved.
     */
    public interface OnSelectListener {
        /**
         * 拖动中选中项变化
         */
        void selecting(int id, String text);

        /**
         * 松手后的选中项
         */
        void endSelect(int id, String text);
    }

    private final List<String> mData = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mItemHeight;
    /**
     * Index of the row drawn at the centre; while the list is non-empty, the touch loops keep it
     * within 0..size-1.
     */
    private int mSelected;
    /**
     * Pixel shift of all rows from their rest positions, clamped to plus or minus half a row.
     */
    private float mOffset;
    private float mLastY;
    private OnSelectListener mListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Row height of 40 density-independent pixels, e.g. 80 px at density 2.
        mItemHeight = (int) (40 * density);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setStrokeWidth(density);
    }

    public void setData(List<String> data) {
        mData.clear();
        mData.addAll(data);
        mSelected = 0;
        mOffset = 0;
        invalidate();
    }

    public String getSelectedText() {
        return mData.isEmpty() ? "" : mData.get(mSelected);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float centerY = getHeight() / 2f;
        mPaint.setColor(0xFFE5E5E5);
        canvas.drawLine(0, centerY - mItemHeight / 2f, getWidth(), centerY - mItemHeight / 2f, mPaint);
        canvas.drawLine(0, centerY + mItemHeight / 2f, getWidth(), centerY + mItemHeight / 2f, mPaint);
        for (int i = 0; i < mData.size(); i++) {
            // Row i sits (i - mSelected) rows from the centre; e.g. with 80 px rows, mSelected 3
            // and offset 20, row 5 is drawn 180 px below the centre.
            float y = centerY + (i - mSelected) * mItemHeight + mOffset;
            if (y < -mItemHeight || y > getHeight() + mItemHeight) {
                continue;
            }
            boolean selected = i == mSelected;
            mPaint.setColor(selected ? Color.BLACK : Color.GRAY);
            mPaint.setTextSize((selected ? 18 : 15) * density);
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Subtracting the mean of ascent and descent puts the text's vertical middle on y, not
            // its baseline.
            canvas.drawText(mData.get(i), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                // Keeps a scrolling parent from taking over the drag once it has started.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                mOffset += event.getY() - mLastY;
                mLastY = event.getY();
                int old = mSelected;
                // A downward drag past half a row brings the previous row to the centre; e.g. with
                // 80 px rows, an offset of 50 becomes index minus one with offset -30.
                while (mOffset > mItemHeight / 2f && mSelected > 0) {
                    mSelected--;
                    mOffset -= mItemHeight;
                }
                while (mOffset < -mItemHeight / 2f && mSelected < mData.size() - 1) {
                    mSelected++;
                    mOffset += mItemHeight;
                }
                // At either end the wheel stops at the last item.
                mOffset = Math.max(-mItemHeight / 2f, Math.min(mItemHeight / 2f, mOffset));
                if (old != mSelected && mListener != null) {
                    mListener.selecting(mSelected, mData.get(mSelected));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mOffset = 0;
                invalidate();
                if (mListener != null) {
                    mListener.endSelect(mSelected, mData.get(mSelected));
                }
                break;
        }
        return true;
    }
}
