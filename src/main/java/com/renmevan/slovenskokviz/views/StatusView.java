/*
 * Draws a progress bar: a thin background strip along the bottom edge, and a fill from the left
 * edge whose width is the fraction current / total of the view's width. readAttributes builds both
 * paints from XML attributes, falling back to colour and dimension resources. Callers pass new
 * values through setProgress, which stores them and calls invalidate so that onDraw repaints with
 * them.
 */
package com.renmevan.slovenskokviz.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.renmevan.slovenskokviz.R;

public class StatusView extends View {

    private int backgroundColor;
    private int progressColor;

    private float statusHeight;
    private int tinyHeight;

    private Paint backgroundPaint;
    private Paint progressPaint;

    private boolean hidden;

    private float progress, total;

    public StatusView(Context context) {
        super(context);

        readAttributes(context, null);
    }

    public StatusView(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs);
    }

    public StatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(context, attrs);
    }

    /**
     * Builds both paints. Every constructor calls it, since the first draw needs them.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        // The one-argument constructor passes null attrs here, so every read below can only return
        // its resource default or a theme-supplied value.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.StatusView, 0, 0);

        backgroundColor = array.getColor(R.styleable.StatusView_status_bg, context.getResources().getColor(R.color.status_bg));
        progressColor = array.getColor(R.styleable.StatusView_status_current, context.getResources().getColor(R.color.status_current));
        statusHeight = array.getDimensionPixelSize(R.styleable.StatusView_status_height, context.getResources().getDimensionPixelSize(R.dimen.status_height));

        // recycle must come after the last read from array, because the TypedArray may not be used
        // once it has been recycled.
        array.recycle();

        // tinyHeight has no XML attribute, so only the status_height_tiny resource sets the
        // strip's height.
        tinyHeight = context.getResources().getDimensionPixelSize(R.dimen.status_height_tiny);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(backgroundColor);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(progressColor);
    }

    /**
     * The long values are stored in float fields, so counts above 2^24 lose exact precision. The
     * ratio drawn stays close, though.
     */
    public void setProgress(long current, long total) {
        hidden = false;

        progress = current;
        this.total = total;

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // hidden starts out false and only setProgress writes it, so both rectangles are drawn
        // from the first frame.
        if (!hidden) {
            // The strip covers the bottom tinyHeight pixels across the full width. It is drawn
            // first, so the progress rectangle paints over it wherever progress reaches.
            canvas.drawRect(0, getMeasuredHeight() - tinyHeight, getMeasuredWidth(), getMeasuredHeight(), backgroundPaint);
            // The right edge w - w*(total-progress)/total equals w*progress/total. For w=300,
            // total=10 and progress=4, it is 300 - 180 = 120. Before any setProgress both floats
            // are 0, and 0/0 in float math yields NaN rather than throwing.
            canvas.drawRect(0, 0, getMeasuredWidth() - ((getMeasuredWidth() * (total - progress)) / total), getMeasuredHeight(), progressPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defWidth;
        int defHeight;

        defWidth = MeasureSpec.getSize(widthMeasureSpec);
        defHeight = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(defWidth, defHeight);
    }
}
