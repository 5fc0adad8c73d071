/*
 * Draws a full base circle and a progress arc over it that starts at twelve o'clock and runs
 * clockwise, with an optional percentage in the middle. Radius, stroke, colors and the text flag
 * are read from attributes once, in the constructor. setProgress clamps the value and asks for a
 * redraw. The radius is either fixed by an attribute or fitted inside the view at draw time.
 */
package com.framework.greendroid.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.framework.R;

/**
 * A ring that fills clockwise from the top with a progress of 0 to 100, optionally with the
 * percentage in its middle.
 */
public class ProgressCircle extends View {

	private final Paint basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private float radius;
	private boolean hasTxt;
	private int progress;

	public ProgressCircle(Context context) {
		this(context, null);
	}

	public ProgressCircle(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.progressCircle);
		// 0, the default, means the circle is fitted to the view at draw time.
		radius = a.getDimension(R.styleable.progressCircle_circleRadius, 0);
		float strokeWidth = a.getDimension(R.styleable.progressCircle_circleStrokeWidth, 3 * density);
		basePaint.setColor(a.getColor(R.styleable.progressCircle_circleBaseColor, Color.LTGRAY));
		progressPaint.setColor(a.getColor(R.styleable.progressCircle_circleProgressColor, Color.RED));
		hasTxt = a.getBoolean(R.styleable.progressCircle_hasTxt, false);
		a.recycle();
		basePaint.setStyle(Paint.Style.STROKE);
		basePaint.setStrokeWidth(strokeWidth);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(strokeWidth);
		// The text takes the progress color as it is at construction.
		textPaint.setColor(progressPaint.getColor());
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(11 * density);
	}

	public void setProgress(int progress) {
		// Out-of-range values are pinned: 150 shows 100 and -5 shows 0.
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		// The fitted radius keeps the stroke inside the view: a 100x80 view with a 6px stroke
		// gives min(50, 40) - 3 = 37.
		float r = radius > 0 ? radius : Math.min(cx, cy) - basePaint.getStrokeWidth() / 2;
		oval.set(cx - r, cy - r, cx + r, cy + r);
		canvas.drawCircle(cx, cy, r, basePaint);
		// -90 degrees is the top; progress 45 sweeps 45 * 360 / 100 = 162 degrees.
		canvas.drawArc(oval, -90, progress * 360 / 100f, false, progressPaint);
		if (hasTxt) {
			// ascent is negative and descent positive, so subtracting half their sum centers the
			// text's height on cy.
			canvas.drawText(progress + "%", cx, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
		}
	}
}
