/*
 * Shows a one-axis bubble level where the bubble moves only up and down a vertical track bitmap.
 * updateBubble maps the y input to a pixel target and eases a stored position toward it. It then
 * holds the bubble within halfHeight − bubbleRadius of center and invalidates. onDraw draws the
 * track and, after the first update, the bubble at its top-left position.
 */
package com.zalnotor.flashlight.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import androidx.annotation.Nullable;

import com.beiwoshoudiantong.flashlighttool.R;

public class LevelVerticalView extends View{
    public Bitmap periodBitmap, bubbleBitmap;
    public float bubbleRadius;
    public Paint paint;
    public int halfWidth, halfHeight;
    public PointF bubblePos, center;
    /**
     * Smoothed y before clamping, kept between calls; starting at 0 means early updates approach
     * from the top edge.
     */
    public double smoothedY = 0;
    public AccelerateInterpolator interpolator;

    public LevelVerticalView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);

        paint = new Paint();
        center = new PointF();

        periodBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.level_vertical_period);
        bubbleBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.level_horizontal_bubble);
        bubbleRadius = bubbleBitmap.getWidth()/2;

        halfWidth = periodBitmap.getWidth()/2;
        halfHeight = periodBitmap.getHeight()/2;

        // Top-left corner at which the bubble sits centered on the track.
        center.set(halfWidth - bubbleRadius, halfHeight - bubbleRadius);

        interpolator = new AccelerateInterpolator();
    }

    public void updateBubble(double x, double y) {
        float radius = halfHeight - bubbleRadius;

        // Pixels per radian so that a y of π/2 moves halfHeight; with halfHeight 200, y = 0.1
        // gives about 12.7 pixels. After the double negation the target is center.y + y · scale,
        // and x is ignored.
        double valueY = halfHeight / Math.toRadians(90);

        double newY = y * valueY;

        newY = -newY;
        newY = center.y - newY;
        double newX = center.x;

        // Covers 0.4² = 0.16 of the remaining distance per call, since the default
        // AccelerateInterpolator squares its input.
        newY = smoothedY + (interpolator.getInterpolation(0.4f) * (newY - smoothedY));

        smoothedY = newY;
        bubblePos = new PointF((float)newX, (float)newY);

        float dis_x = bubblePos.x - center.x;
        float dis_y = center.y - bubblePos.y;
        float dis = dis_x * dis_x + dis_y * dis_y;

        // With x fixed at center.x the angle is π/2 or 3π/2, so this only caps y at center.y ±
        // radius.
        if(dis - radius * radius > 0) {
            double angle = Math.atan2(bubblePos.y - center.y, bubblePos.x - center.x);
            if (angle < 0) {
                angle += 2 * Math.PI;
            }
            bubblePos.set((float)(center.x + radius * Math.cos(angle)), (float)(center.y + radius * Math.sin(angle)));
        }

        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawBitmap(periodBitmap, 0, 0, paint);

        if (bubblePos != null) {
            canvas.save();
            canvas.translate(bubblePos.x, bubblePos.y);
            canvas.drawBitmap(bubbleBitmap, 0, 0, paint);
            canvas.restore();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 指定宽高
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode != MeasureSpec.EXACTLY) {
            widthSize = getPaddingLeft() + periodBitmap.getWidth() + getPaddingRight();
        }

        if (heightMode != MeasureSpec.EXACTLY) {
            heightSize = getPaddingBottom() + periodBitmap.getHeight() + getPaddingTop();
        }

        setMeasuredDimension(widthSize, heightSize);
    }
}
