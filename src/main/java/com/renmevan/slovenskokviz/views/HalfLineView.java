/*
 * Draws one white horizontal line across the middle half of the view's width, at half its height.
 * Each constructor stores the context before calling initPaint, because initPaint reads the stroke
 * width through that context. onDraw then uses the paint and the size fixed by onMeasure.
 */
package com.renmevan.slovenskokviz.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.renmevan.slovenskokviz.R;

public class HalfLineView extends View {

    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Context context;

    public HalfLineView(Context context) {
        super(context);

        this.context = context;

        initPaint();
    }

    public HalfLineView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        initPaint();
    }

    public HalfLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        initPaint();
    }

    private void initPaint() {

        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        linePaint.setColor(Color.WHITE);
        // getDimension returns the halfline_h resource already converted to pixels for the screen
        // density, so the line's thickness follows the device.
        linePaint.setStrokeWidth(context.getResources().getDimension(R.dimen.halfline_h));

    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The x ends use integer division. For a width of 403 they come out as 100 and 300,
        // leaving a 103-pixel margin on the right. The y value divides by 2f, so an odd height
        // such as 21 gives 10.5.
        canvas.drawLine(getMeasuredWidth() / 4, getMeasuredHeight() / 2f,
                (getMeasuredWidth() / 4) * 3, getMeasuredHeight() / 2f, linePaint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int defWidth, defHeight;

        // getSize ignores the measure mode, so wrap_content still takes the whole size the parent
        // offers.
        defWidth = MeasureSpec.getSize(widthMeasureSpec);
        defHeight = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(defWidth, defHeight);
    }

}
