// Stand-in for vipulasri's TimelineView (com.github.vipulasri:timelineview): the library is not
// served by the Maven registry. A View that draws a round marker with a line above and below it.

package com.github.vipulasri.timelineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a fixed 20dp marker with grey lines above and below on every row; the layout's attributes
 * reach only View, whereas the library reads marker, colours and line settings from them.
 */
public class TimelineView extends View {

    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float markerSize;

    public TimelineView(Context context) {
        this(context, null);
    }

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        markerSize = 20 * density;
        markerPaint.setColor(Color.rgb(0x3F, 0x51, 0xB5));
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(2 * density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) Math.ceil(markerSize);
        setMeasuredDimension(
                resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centreX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centreY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = markerSize / 2f;
        canvas.drawLine(centreX, 0, centreX, centreY - radius, linePaint);
        canvas.drawLine(centreX, centreY + radius, centreX, getHeight(), linePaint);
        canvas.drawCircle(centreX, centreY, radius, markerPaint);
    }
}
