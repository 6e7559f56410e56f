/*
 * Replaces ImageView drawing: onDraw skips super and draws the image drawable stretched over the
 * whole view, turned by zero degrees about the view's center inside a save/restore pair.
 */
package com.zalnotor.flashlight.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CompassView extends AppCompatImageView {
    public Drawable drawable = null;

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (drawable == null) {
            this.drawable = getDrawable();
            // Bounds are set only on the first draw, so later size changes are not applied to the
            // cached drawable.
            this.drawable.setBounds(0, 0, getWidth(), getHeight());
        }
        canvas.save();

        canvas.rotate(0, getWidth() / 2, getHeight() / 2);
        drawable.draw(canvas);
        canvas.restore();
    }
}
