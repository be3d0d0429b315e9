/*
 * Draws a bitmap cropped to a circle. setBitmap puts the bitmap in a shader on the shared paint,
 * and each onDraw builds a matrix that scales, centres and rotates that shader, then fills a
 * circle with it. Without a bitmap it draws as a normal ImageView.
 */
package com.alvonia.watch.timo.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形封面，每次重绘按时间转过一个角度（20 秒一圈），由外部不断 invalidate 驱动
 */
public class RoundRotaImageView extends ImageView {

    private static final long ROUND_MS = 20000;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mMatrix = new Matrix();
    private Bitmap mBitmap;

    public RoundRotaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        mPaint.setShader(bitmap == null ? null : new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) {
            super.onDraw(canvas);
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        // Scales the bitmap's shorter side to the diameter so the circle is fully covered; e.g. a
        // 200x300 bitmap in a 100 px circle gets scale 0.5.
        float scale = 2 * radius / Math.min(mBitmap.getWidth(), mBitmap.getHeight());
        // The angle follows the uptime clock; e.g. uptime 25000 ms gives 5000 % 20000 = 5000,
        // which is 90 degrees.
        float degrees = 360f * (SystemClock.uptimeMillis() % ROUND_MS) / ROUND_MS;
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate(cx - mBitmap.getWidth() * scale / 2, cy - mBitmap.getHeight() * scale / 2);
        mMatrix.postRotate(degrees, cx, cy);
        mPaint.getShader().setLocalMatrix(mMatrix);
        canvas.drawCircle(cx, cy, radius, mPaint);
    }
}
