/*
 * Draws a vertical bar at the left edge that grows upward from the bottom toward a target height,
 * measured in quarters of the view height. startAnimation resets the bar and sets the target and
 * the step size. Each onDraw call paints the current height and then adds one step, until the
 * target is reached.
 */
package com.renmevan.slovenskokviz.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.renmevan.slovenskokviz.R;

public class ViewStats extends View {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Context context;

    private float currentHeight = 0, targetHeight = 0;
    private int step;

    public ViewStats(Context context) {
        super(context);

        this.context = context;

        initPaint();
    }

    public ViewStats(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        initPaint();
    }

    public ViewStats(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        initPaint();
    }

    private void initPaint() {
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(0xffe4455b);
        // The stroke width comes from an integer resource and is used as pixels, with no density
        // scaling.
        paint.setStrokeWidth(context.getResources().getInteger(R.integer.stats_stroke));
    }

    public void startAnimation(int quarters, boolean fast) {
        currentHeight = 0;
        // This depends on the view having been measured already. Before layout, getMeasuredHeight
        // is 0 and the target is 0. Integer division truncates first: a height of 203 with
        // quarters=3 gives 50*3 = 150.
        targetHeight = (getMeasuredHeight() / 4) * quarters;
        // The height can pass the target by up to step-1 pixels. For example, a target of 48 with
        // step 5 stops at 50.
        step = fast ? 5 : 2;

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The line is drawn at the height from before this pass's increment, so each frame shows
        // the value reached on the previous call.
        canvas.drawLine(0, getMeasuredHeight(), 0, getMeasuredHeight() - currentHeight, paint);

        if (currentHeight < targetHeight) {
            currentHeight += step;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int defWidth, defHeight;

        defWidth = MeasureSpec.getSize(widthMeasureSpec);
        defHeight = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(defWidth, defHeight);
    }

}
