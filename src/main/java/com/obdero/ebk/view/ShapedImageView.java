/*
 * Each draw clips the image to a rounded rectangle of the view's current size. Then, if the stroke
 * width is positive, it draws the border over the image inside the bounds. The setters convert dp
 * to pixels and invalidate, so the next draw uses the new values.
 */
package com.obdero.ebk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obdero.ebk.utils.SreenUtil;

/**
 * ImageView with rounded corners (4dp unless setShapeRadius gives another radius in dp, 0 for
 * square) and an optional border from setStroke(color resource, width in dp).
 */
public class ShapedImageView extends ImageView {
    private final Path mClip = new Path();
    private final RectF mBounds = new RectF();
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mRadius;

    public ShapedImageView(Context context) {
        this(context, null);
    }

    public ShapedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = SreenUtil.dip2px(context, 4);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        // A width of 0 means no border: onDraw skips the stroke until setStroke gives a positive
        // width.
        mStrokePaint.setStrokeWidth(0);
    }

    public void setShapeRadius(int radiusDp) {
        mRadius = SreenUtil.dip2px(getContext(), radiusDp);
        invalidate();
    }

    public void setStroke(int colorRes, int widthDp) {
        // Takes a colour resource id, not a colour value.
        mStrokePaint.setColor(getResources().getColor(colorRes));
        mStrokePaint.setStrokeWidth(SreenUtil.dip2px(getContext(), widthDp));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mBounds.set(0, 0, getWidth(), getHeight());
        mClip.reset();
        mClip.addRoundRect(mBounds, mRadius, mRadius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restore();
        float stroke = mStrokePaint.getStrokeWidth();
        if (stroke > 0) {
            // A stroke is centred on its path, so insetting by half its width keeps the whole
            // border inside the view. A 4px stroke on a 100x100 view is drawn along a rectangle
            // from 2 to 98.
            mBounds.inset(stroke / 2, stroke / 2);
            canvas.drawRoundRect(mBounds, mRadius, mRadius, mStrokePaint);
        }
    }
}
