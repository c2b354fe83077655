/*
 * Custom view that draws a gauge. A grey base arc is drawn, then a coloured arc and a pointer
 * sized by realTimeValue over maxValue, then 11 ticks, labels on every other tick, and the value
 * as text. The setters only store the value and call invalidate; onDraw recomputes all the
 * geometry from the view's current size, so there is no layout state to keep in sync.
 */
package com.draderio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 仪表盘：270度的刻度弧，从0到最大值，指针和中间的数字表示当前值
 */
public class DashboardView extends View {
	/**
	 * Angles follow Canvas: clockwise from 3 o'clock with y pointing down. So 135 is lower-left,
	 * and a 270-degree sweep ends at lower-right, leaving the gap at the bottom.
	 */
	private static final float START_ANGLE = 135f;
	private static final float SWEEP_ANGLE = 270f;
	/**
	 * 10 sections give 11 tick marks, from i = 0 through 10.
	 */
	private static final int SECTIONS = 10;

	private int maxValue = 500;
	private float realTimeValue = 0f;

	private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF arcRect = new RectF();

	public DashboardView(Context context) {
		this(context, null);
	}

	public DashboardView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DashboardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setColor(Color.parseColor("#D5DCE4"));
		valuePaint.setStyle(Paint.Style.STROKE);
		valuePaint.setColor(Color.parseColor("#1E6FD9"));
		tickPaint.setColor(Color.parseColor("#8A8F96"));
		textPaint.setColor(Color.parseColor("#2B3A4A"));
		textPaint.setTextAlign(Paint.Align.CENTER);
		pointerPaint.setColor(Color.parseColor("#D93A2B"));
	}

	// 量程上限，不大于0时按1计
	public void setMaxValue(int maxValue) {
		// Values of 1 or more are kept, and anything lower is forced to 1. This keeps the
		// divisions in onDraw away from zero and from a negative range.
		this.maxValue = maxValue > 0 ? maxValue : 1;
		invalidate();
	}

	// 当前值，超出量程时指针停在两端，数字照实显示
	public void setRealTimeValue(float realTimeValue) {
		this.realTimeValue = realTimeValue;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// When the layout gives no exact size, the view asks for 120dp square.
		int defSize = (int) (120 * getResources().getDisplayMetrics().density);
		int width = resolveSize(defSize, widthMeasureSpec);
		int height = resolveSize(defSize, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom());
		// Padding larger than the view leaves nothing to draw.
		if (size <= 0) {
			return;
		}
		float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		// Every dimension scales from the smaller inner side. For example, size 280 gives stroke
		// 20 and radius 120, so the thick stroke stays inside the square.
		float stroke = size / 14f;
		float radius = size / 2f - stroke;

		// 底弧和当前值弧
		arcPaint.setStrokeWidth(stroke);
		valuePaint.setStrokeWidth(stroke);
		arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
		canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, arcPaint);
		// The ratio is clamped to 0..1; with the default max of 500, a value of 250 sweeps 135
		// degrees, and 600 sweeps the full 270.
		float percent = Math.max(0f, Math.min(1f, realTimeValue / maxValue));
		canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE * percent, false, valuePaint);

		// 刻度和刻度值
		tickPaint.setStrokeWidth(stroke / 4f);
		textPaint.setTextSize(size / 12f);
		for (int i = 0; i <= SECTIONS; i++) {
			double angle = Math.toRadians(START_ANGLE + SWEEP_ANGLE * i / SECTIONS);
			float cos = (float) Math.cos(angle);
			float sin = (float) Math.sin(angle);
			float inner = radius - stroke * 1.5f;
			// Ticks run inward from the middle of the arc stroke to 1.5 strokes inside the radius.
			canvas.drawLine(cx + cos * (radius - stroke / 2f), cy + sin * (radius - stroke / 2f),
					cx + cos * inner, cy + sin * inner, tickPaint);
			// Labels go on even ticks only, so with a max of 500 they read 0, 100, …, 500.
			if (i % 2 == 0) {
				float textR = radius - stroke * 2.6f;
				// This is integer division, so uneven ranges truncate; a max of 7 labels tick 2 as
				// 14/10 = 1. The textSize/3 offset roughly centres the baseline on the tick
				// direction.
				canvas.drawText(String.valueOf(maxValue * i / SECTIONS), cx + cos * textR,
						cy + sin * textR + textPaint.getTextSize() / 3f, textPaint);
			}
		}

		// 指针
		double pointerAngle = Math.toRadians(START_ANGLE + SWEEP_ANGLE * percent);
		float pointerLen = radius - stroke * 2f;
		pointerPaint.setStrokeWidth(stroke / 3f);
		canvas.drawLine(cx, cy, cx + (float) Math.cos(pointerAngle) * pointerLen,
				cy + (float) Math.sin(pointerAngle) * pointerLen, pointerPaint);
		canvas.drawCircle(cx, cy, stroke / 2f, pointerPaint);

		// 当前值
		textPaint.setTextSize(size / 7f);
		// Whole numbers print without ".0", so 42.0 shows as "42" and 42.5 shows as "42.5".
		String text = realTimeValue == (int) realTimeValue
				? String.valueOf((int) realTimeValue) : String.valueOf(realTimeValue);
		canvas.drawText(text, cx, cy + radius * 0.6f, textPaint);
	}
}
