/*
 * Reads an image file at a reduced size and shows it in CropView under a fixed-ratio frame that
 * the user drags. On the confirm button it cuts out the framed part, shrinks it to at most
 * MAX_SIDE on its longer side and writes it as a JPEG to the cache folder. CropView keeps the
 * image and frame in view pixels, and crop() maps the frame back to bitmap pixels. A failed read
 * ends the screen with a toast and no result.
 */
package com.dralalia.xldutils.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dralalia.xldutils.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 裁剪图片。extra：uri 图片文件路径；mode 1 为正方形（头像），0 为宽高比 scale（宽/高）的矩形。
 * 拖动选框选择区域，点“确定”后保存，setResult(RESULT_OK)，extra "path" 为裁剪后的文件路径。
 */
public class CropImageActivity extends TitleActivity {
    /**
     * 保存的图片最长边
     */
    private static final int MAX_SIDE = 1080;
    private CropView mCropView;

    @Override
    protected int setContentId() {
        return R.layout.xld_activity_crop_image;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("裁剪图片");
        mCropView = bind(R.id.xld_crop_view);
        // The ratio is width over height: mode 1 forces a square, scale 1.5 gives a frame 1.5
        // times as wide as tall, and a missing scale gives a square.
        float ratio = getIntent().getIntExtra("mode", 0) == 1 ? 1f : getIntent().getFloatExtra("scale", 1f);
        Bitmap bitmap = decode(getIntent().getStringExtra("uri"));
        if (bitmap == null) {
            showToast("图片读取失败");
            finish();
            return;
        }
        mCropView.setImage(bitmap, ratio);
        addRightButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * 按不超过 2 倍 MAX_SIDE 的尺寸读取图片
     */
    private Bitmap decode(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample size until the longest side fits in 2160 px: 5000 px becomes 2500
        // with 2, then 1250 with 4, where the loop stops. An unreadable file reports -1 sizes, the
        // size stays 1, and the decode below returns null.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE * 2) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private void save() {
        Bitmap cropped = mCropView.crop();
        // Only shrinks: a 1250 px square gives 1080 / 1250 = 0.864 and is saved at 1080 px, while
        // smaller crops keep their size.
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(cropped.getWidth(), cropped.getHeight()));
        if (scale < 1f) {
            cropped = Bitmap.createScaledBitmap(cropped, Math.round(cropped.getWidth() * scale),
                    Math.round(cropped.getHeight() * scale), true);
        }
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        // A timestamped name keeps each save apart.
        File file = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
            showToast("图片保存失败");
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath()));
        finish();
    }

    /**
     * 居中显示图片，上面一个可拖动的固定比例选框
     */
    public static class CropView extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Bitmap mBitmap;
        private float mRatio = 1f;
        /**
         * 图片在 View 中的位置
         */
        private final RectF mImageRect = new RectF();
        /**
         * 选框在 View 中的位置
         */
        private final RectF mFrame = new RectF();
        private float mLastX, mLastY;

        public CropView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        void setImage(Bitmap bitmap, float ratio) {
            mBitmap = bitmap;
            mRatio = ratio;
            // Repeats the layout maths for a view that already has a size. Before the first layout
            // the width is 0, and the real onSizeChanged does the work later.
            onSizeChanged(getWidth(), getHeight(), 0, 0);
            invalidate();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            if (mBitmap == null || w == 0 || h == 0) {
                return;
            }
            // Fit-centre: a 1080 × 1500 view and a 1250 × 2000 image give scale min(0.864, 0.75) =
            // 0.75, so the image is drawn at 937.5 × 1500 with 71.25 px margins on both sides.
            float scale = Math.min((float) w / mBitmap.getWidth(), (float) h / mBitmap.getHeight());
            float bw = mBitmap.getWidth() * scale;
            float bh = mBitmap.getHeight() * scale;
            mImageRect.set((w - bw) / 2, (h - bh) / 2, (w + bw) / 2, (h + bh) / 2);
            // The largest frame of the ratio that fits in the image, centred.
            float fw = Math.min(bw, bh * mRatio);
            // In the example above with ratio 1, fw = min(937.5, 1500) = 937.5, so the frame is a
            // 937.5 px square centred top to bottom.
            float fh = fw / mRatio;
            mFrame.set(mImageRect.centerX() - fw / 2, mImageRect.centerY() - fh / 2,
                    mImageRect.centerX() + fw / 2, mImageRect.centerY() + fh / 2);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (mBitmap == null) {
                return;
            }
            canvas.drawBitmap(mBitmap, null, mImageRect, null);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(0x99000000);
            canvas.drawRect(0, 0, getWidth(), mFrame.top, mPaint);
            canvas.drawRect(0, mFrame.bottom, getWidth(), getHeight(), mPaint);
            canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom, mPaint);
            canvas.drawRect(mFrame.right, mFrame.top, getWidth(), mFrame.bottom, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
            mPaint.setColor(Color.WHITE);
            canvas.drawRect(mFrame, mPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Each step is clamped so the frame stays inside the image: with the frame's left
                // at 100 and the image's left at 71.25, a 50 px drag to the left moves it only
                // 28.75 px. The frame keeps its size and only its place changes.
                float dx = Math.max(mImageRect.left - mFrame.left, Math.min(mImageRect.right - mFrame.right, event.getX() - mLastX));
                float dy = Math.max(mImageRect.top - mFrame.top, Math.min(mImageRect.bottom - mFrame.bottom, event.getY() - mLastY));
                mFrame.offset(dx, dy);
                invalidate();
            }
            // Updated on every event, including the first touch, so the first move is measured
            // from where the finger went down.
            mLastX = event.getX();
            mLastY = event.getY();
            return true;
        }

        /**
         * 选框内的原图部分
         */
        Bitmap crop() {
            // A view that was never laid out has an empty image rect; the whole bitmap is then
            // returned.
            if (mImageRect.isEmpty()) {
                return mBitmap;
            }
            // One factor serves both axes because the fit keeps the image's aspect: 1250 / 937.5 ≈
            // 1.333, so a 937.5 px frame maps to 1250 px.
            float scale = mBitmap.getWidth() / mImageRect.width();
            int x = Math.max(0, Math.round((mFrame.left - mImageRect.left) * scale));
            int y = Math.max(0, Math.round((mFrame.top - mImageRect.top) * scale));
            // The minimums keep the cut inside the bitmap when rounding overshoots the edge, and
            // at least 1 px in size.
            int w = Math.max(1, Math.min(mBitmap.getWidth() - x, Math.round(mFrame.width() * scale)));
            int h = Math.max(1, Math.min(mBitmap.getHeight() - y, Math.round(mFrame.height() * scale)));
            return Bitmap.createBitmap(mBitmap, x, y, w, h);
        }
    }
}
