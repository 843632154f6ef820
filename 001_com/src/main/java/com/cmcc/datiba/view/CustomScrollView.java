package com.cmcc.datiba.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroller for a wide table (MultiTableQuestion) placed inside the vertical question
 * ScrollView. A mostly sideways drag is kept from the outer ScrollView; a mostly vertical drag
 * is left to it.
 */
public class CustomScrollView extends HorizontalScrollView {
	private float mDownX;
	private float mDownY;
	private final int mTouchSlop;

	public CustomScrollView(Context context) {
		this(context, null);
	}

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - mDownX);
			float dy = Math.abs(ev.getY() - mDownY);
			if (dy > dx) {
				// Vertical: let the outer ScrollView have the drag
				return false;
			}
			if (dx > mTouchSlop && getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
