/*
 * Draws a slider whose thumb bitmap moves along a semicircular arc over a background bitmap and
 * snaps to one entry of sections. The constructor precomputes anchor points on that arc. Touch
 * moves and releases pass the touch x to updateProgress, which turns it into a section index in
 * progress and requests a redraw. onDraw then places the thumb for that index. On release, the
 * index is also reported through the TouchResponse given to setResponseOnTouch.
 */
package com.zalnotor.flashlight.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.beiwoshoudiantong.flashlighttool.R;

import app.text.common.helper.TextBuilder;
import app.ui.touch.seekbar.callback.TouchResponse;

import java.util.ArrayList;

public class CustomRoundSeekBar extends View {

    /**
     * Index into sections, not a percentage; 0 puts the thumb at the left end of the arc.
     */
    public int progress = 0;
    /**
     * Last ACTION_MOVE position; only moveX feeds updateProgress.
     */
    public int moveX, moveY;
    public TouchResponse responseOnTouch;
    public String [] sections = new String[]{"10%", "30%", "50%", "70%", "90%"};
    public Bitmap bgBitmap, thumbBitmap;
    public float radius, thumbRadius;
    public Paint textPaint, bitmapPaint;
    public PointF thumbPoint;
    /**
     * Anchor points in the constructor's arc coordinates, with x growing with the index;
     * updateProgress depends on that order.
     */
    public ArrayList<PointF> sectionPoints = new ArrayList<>();

    // 手指抬起的点击计算坐标
    public int lastUpX, lastUpY;

    public CustomRoundSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);

        this.progress = 0;

        bgBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.round_seekbar_bg);
        thumbBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.round_seekbar_thumb);
        // Both radii come from bitmap widths, so the arc follows the image sizes and not the
        // measured view size.
        radius = (float)bgBitmap.getWidth()/2;
        thumbRadius = (float)thumbBitmap.getWidth()/2;
        bitmapPaint = new Paint();

        textPaint = new Paint(Paint.DITHER_FLAG);
        textPaint.setAntiAlias(true);

        int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30,
                getResources().getDisplayMetrics());
        int circleTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
                getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setFakeBoldText(true);
        textPaint.setColor(getResources().getColor(R.color.colorPrimary));

        // 计算每一个锚点的坐标
        int anchorCount = (sections.length - 1)*2;

        // anchorCount and the anchors use the sections array present at construction; a later
        // setSections does not rebuild them.
        sectionPoints = new ArrayList<>();
        // With five sections anchorCount is 8, so anchors sit every PI/8 from 0 up to 7PI/8. The point
        // at PI is not added.
        for (int i = 0; i < anchorCount; i++) {
            // The x formula reduces to L·(1 − cos α) and y is L·sin α, with L = radius − thumb
            // width, so anchors lie on a circle of radius L starting at (0, 0); α = π/2 gives (L,
            // L) and α = π would give (2L, 0).
            PointF point = new PointF();
            // 计算该点弧度
            double alpha = i * Math.PI / anchorCount;

            // 计算锚点坐标
            float x = (float)((radius - thumbBitmap.getWidth()) * Math.sin(alpha) / Math.tan((Math.PI - alpha)/2));
            float y = (float)((radius - thumbBitmap.getWidth()) * Math.sin(alpha));
            point.set(x, y);
            sectionPoints.add(point);
        }

    }

    /**
     * thumbPoint is the thumb bitmap's top-left corner; nothing is drawn until onDraw has set it.
     */
    public final void drawThumb(Canvas canvas) {
        if (thumbPoint != null) {
            canvas.save();
            canvas.translate(thumbPoint.x, thumbPoint.y);
            canvas.drawBitmap(thumbBitmap, 0, 0, bitmapPaint);
            canvas.restore();
        }
    }

    public final void updateProgress(int x) {
        // The touch x is shifted left by 30 pixels, and a result at or below 0 becomes 0, which
        // selects the first section.
        x -= 30;
        if (x <= 0) {
            x = 0;
        }

        if (x == 0) {
            progress = 0;
        } else {
            // Beyond the x returned by TextBuilder.computeEndX, the last section is chosen without
            // scanning the anchors.
            if (x > TextBuilder.computeEndX(radius, thumbBitmap.getWidth(), 2, thumbRadius)) {
                progress = sections.length -1;
            } else {
                // Interval i between anchors i and i + 1 (strict bounds) gives section (i + 1) /
                // 2: intervals 1–2 give 1, 3–4 give 2, 5–6 give 3, so section k spans anchor 2k −
                // 1 to 2k + 1 around anchor 2k.
                for (int i = 0; i < sectionPoints.size(); i++) {
                    if (i != sectionPoints.size() -1) {
                        if (x > sectionPoints.get(i).x && x < sectionPoints.get(i + 1).x) {
                            progress = (i + 1)/2;
                            break;
                        }
                    } else {
                        // Reached only when no interval matched, including an x past the last
                        // anchor; the last section is then chosen.
                        progress = sections.length -1;
                    }
                }
            }
        }

        // Redraws even when the index did not change.
        invalidate();
    }

    public String[] getSections() {
        return sections;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawBitmap(bgBitmap, 0, 0, bitmapPaint);

        // 计算滑块位置
        if (progress != sections.length -1) {
            thumbPoint = new PointF();
            // Each section step is π/4, which equals two anchor steps of π/8 only while
            // anchorCount is 8. For progress 2, α = π/2 puts the thumb at x = L + thumbRadius, y =
            // radius − thumbRadius − 8 − L; y grows downward, so the arc rises from the base line.
            double alpha = (Math.PI / 4) * progress;

            float x = (float)((radius - thumbBitmap.getWidth()) * Math.sin(alpha) / Math.tan((Math.PI - alpha)/2)) + thumbRadius;
            float y = radius - thumbRadius - 8 - (float)((radius - thumbBitmap.getWidth()) * Math.sin(alpha));

            thumbPoint.set(x, y);
        } else {
            thumbPoint = new PointF();
            double alpha = (Math.PI / 4) * progress;
            float x = (float)((radius - thumbBitmap.getWidth()) * Math.sin(alpha) / Math.tan((Math.PI - alpha)/2)) + thumbRadius;
            float y = radius - thumbRadius - 8 - (float)((radius - thumbBitmap.getWidth()) * Math.sin(alpha));
            // For the last section x is the same computeEndX bound that updateProgress uses; with
            // five sections α is π, sin α is about 0, and the thumb sits on the base line.
            x = TextBuilder.computeEndX(radius, thumbBitmap.getWidth(), 2, thumbRadius);
            y = radius - thumbRadius - 8 - (float)((radius - thumbBitmap.getWidth()) * Math.sin(alpha));
            thumbPoint.set(x, y);
        }

        drawThumb(canvas);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 指定宽高
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // In any mode other than EXACTLY, AT_MOST included, the size is the background bitmap plus
        // padding, whatever size was offered.
        if (widthMode != MeasureSpec.EXACTLY) {
            widthSize = getPaddingLeft() + bgBitmap.getWidth() + getPaddingRight();
        }

        if (heightMode != MeasureSpec.EXACTLY) {
            heightSize = getPaddingBottom() + bgBitmap.getHeight() + getPaddingTop();
        }

        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:

                moveX = (int)event.getX();
                moveY = (int)event.getY();
                updateProgress(moveX);
                break;
            case MotionEvent.ACTION_UP:
                lastUpX = (int)event.getX();
                lastUpY = (int)event.getY();
                updateProgress(lastUpX);

                // The listener is called without a null check, so setResponseOnTouch must have
                // been called before the first release.
                responseOnTouch.onSeekBarProgressChange(CustomRoundSeekBar.this, progress);

                break;
        }
        // Returning true on ACTION_DOWN is what keeps the later MOVE and UP events coming to this
        // view, even though DOWN itself changes nothing.
        return true;
    }

    /**
     * Expects 0 to sections.length − 1; the value is stored unchecked and holds until the next
     * touch overwrites it.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * Replaces only the array: anchors, the π/4 step in onDraw and progress stay as they are, and
     * no redraw is requested.
     */
    public void setSections(String [] sections) {
        this.sections = sections;
    }

    public void setResponseOnTouch(TouchResponse responseOnTouch) {
        this.responseOnTouch = responseOnTouch;
    }
}
