package com.cmcc.datiba.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.example.datiba.servey.R;

/**
 * A busy indicator: three arcs in color1, color2 and color3 around a circle, which turn once a
 * second after {@link #startAnim()} until the view leaves the window.
 */
public class CircleProgress extends View {
	private static final long ROUND_DURATION = 1000;
	private static final float ARC_SWEEP = 100f;

	private final int[] mColors = new int[3];
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private float mStartAngle = 0f;
	private ValueAnimator mAnimator;

	public CircleProgress(Context context) {
		this(context, null);
	}

	public CircleProgress(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleProgress, defStyleAttr, 0);
		mColors[0] = a.getColor(R.styleable.CircleProgress_color1, Color.parseColor("#3F9BF5"));
		mColors[1] = a.getColor(R.styleable.CircleProgress_color2, Color.parseColor("#FFC13B"));
		mColors[2] = a.getColor(R.styleable.CircleProgress_color3, Color.parseColor("#708090"));
		a.recycle();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	/**
	 * Starts turning the arcs; a second call while turning does nothing.
	 */
	public void startAnim() {
		if (mAnimator != null && mAnimator.isRunning()) {
			return;
		}
		mAnimator = ValueAnimator.ofFloat(0f, 360f);
		mAnimator.setDuration(ROUND_DURATION);
		mAnimator.setRepeatCount(ValueAnimator.INFINITE);
		mAnimator.setInterpolator(new LinearInterpolator());
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mStartAngle = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		mAnimator.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mAnimator != null) {
			mAnimator.cancel();
			mAnimator = null;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		int side = Math.min(w, h);
		if (side <= 0) {
			return;
		}
		float stroke = side / 10f;
		mPaint.setStrokeWidth(stroke);
		float left = getPaddingLeft() + (w - side) / 2f + stroke / 2f;
		float top = getPaddingTop() + (h - side) / 2f + stroke / 2f;
		mOval.set(left, top, left + side - stroke, top + side - stroke);
		// Three arcs 120 degrees apart, each leaving a gap before the next
		for (int i = 0; i < mColors.length; i++) {
			mPaint.setColor(mColors[i]);
			canvas.drawArc(mOval, mStartAngle + i * 120f, ARC_SWEEP, false, mPaint);
		}
	}
}
