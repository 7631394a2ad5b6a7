/*
 * setProgress clamps its value and schedules a redraw. onDraw then paints a grey full ring, a
 * green arc that starts at twelve o'clock, and the percentage in the middle. For example, progress
 * 25 gives a sweep of 360 * 25 / 100 = 90 degrees, running from -90 to 0, that is from the top
 * round to three o'clock.
 */
package com.lantavel.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise with the progress, 0 to 100, with the percentage in its middle.
 */
public class CircleProgress extends View {

    private int progress;
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(12);
        text.setColor(Color.WHITE);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(36);
    }

    public void setProgress(int progress) {
        // Values outside the range are pinned to its ends: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The arc bounds are inset by the full 12 px stroke width, so the stroke, which is centred
        // on the path, is not clipped at the view's edges.
        float inset = ring.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        ring.setColor(Color.DKGRAY);
        canvas.drawArc(bounds, 0, 360, false, ring);
        ring.setColor(Color.rgb(0x43, 0xA0, 0x47));
        canvas.drawArc(bounds, -90, 360 * progress / 100f, false, ring);
        // Moving the baseline by -(ascent + descent) / 2 centres the glyphs vertically, not just
        // their baseline.
        canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f - (text.ascent() + text.descent()) / 2, text);
    }
}
