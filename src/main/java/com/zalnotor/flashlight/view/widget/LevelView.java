/*
 * Draws a two-axis bubble level: a background bitmap, a center mark and a bubble bitmap.
 * updateBubble turns the x and y inputs into a pixel target and eases the stored position toward
 * it on both axes. It pulls the bubble back onto a circle when it would leave that radius, logs
 * when the bubble is near the middle, and requests a redraw. onDraw paints the background, the
 * mark and, once updateBubble has run, the bubble.
 */
package com.zalnotor.flashlight.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.beiwoshoudiantong.flashlighttool.R;

// 水平仪
public class LevelView extends View{
    public Bitmap bgBitmap, bubbleBitmap, centerBitmap;
    public float bgHalfWidth = 0, bubbleHalfWidth;
    public Paint paint;
    public PointF bubblePos,center;
    /**
     * Smoothed, unclamped position carried between calls, starting at (0, 0), the view's top-left.
     */
    public double smoothedX = 0, smoothedY=0;
    public AccelerateInterpolator interpolator;

    public LevelView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        paint = new Paint();
        center = new PointF();

        bgBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.level_main_bg);
        bubbleBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.level_bubble);
        centerBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.level_center);

        bgHalfWidth = bgBitmap.getWidth()/2;
        bubbleHalfWidth = bubbleBitmap.getWidth()/2;

        // Both coordinates use half the background's width; this is the bubble's top-left corner
        // at rest.
        center.set(bgHalfWidth - bubbleHalfWidth, bgHalfWidth - bubbleHalfWidth);

        interpolator = new AccelerateInterpolator();
    }

    public void updateBubble(double x, double y) {

        float radius = bgHalfWidth - bubbleHalfWidth;

        // Pixels per radian: an input of π/2 on either axis moves the bubble by bgHalfWidth before
        // clamping.
        double currentRad = bgHalfWidth / Math.toRadians(90);


        double newX = x * currentRad;
        double newY = y * currentRad;
        newX = -newX;
        newY = -newY;

        newX = center.x - newX;
        newY = center.y - newY;

        // Both axes cover 0.16 of the gap per call, since the default AccelerateInterpolator gives
        // t².
        newX = smoothedX + (interpolator.getInterpolation(0.4f) * (newX - smoothedX));
        newY = smoothedY + (interpolator.getInterpolation(0.4f) * (newY - smoothedY));

        smoothedX = newX;
        smoothedY = newY;

        bubblePos = new PointF((float)newX, (float)newY);

        float dis_x = bubblePos.x - center.x;
        float dis_y = center.y - bubblePos.y;
        float dis = dis_x * dis_x + dis_y * dis_y;

        // Past radius, the bubble is moved onto the circle in the same direction: with radius 100
        // and an offset of (120, 160), the distance is 200, so it lands at offset (60, 80).
        if(dis - radius * radius > 0) {
            double angle = Math.atan2(bubblePos.y - center.y, bubblePos.x - center.x);
            if (angle < 0) {
                angle += 2 * Math.PI;
            }
            bubblePos.set((float)(center.x + radius * Math.cos(angle)), (float)(center.y + radius * Math.sin(angle)));
        }

        // Being within 3 pixels on both axes counts as centered; the only effect is a debug log
        // line.
        boolean isCenter = (Math.abs(bubblePos.x - center.x) < 3) && (Math.abs(bubblePos.y - center.y) < 3);

        if (isCenter) {
            Log.d("@@center", "cennter");
        }


        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawBitmap(bgBitmap, 0, 0, paint);

        // The mark is centered on center plus bubbleHalfWidth, which is the middle of the bubble
        // when it rests at center.
        canvas.drawBitmap(centerBitmap, center.x - centerBitmap.getWidth()/2 + bubbleHalfWidth, center.y - centerBitmap.getHeight()/2 + bubbleHalfWidth, paint);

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
            widthSize = getPaddingLeft() + bgBitmap.getWidth() + getPaddingRight();
        }

        if (heightMode != MeasureSpec.EXACTLY) {
            heightSize = getPaddingBottom() + bgBitmap.getHeight() + getPaddingTop();
        }

        setMeasuredDimension(widthSize, heightSize);
    }
}
