/*
 * Shows one item at a time and, every slideDelay seconds, slides the next one up from below,
 * looping through count positions. An ItemView callback binds positions to views, and two child
 * views are reused. A Handler runs the slide runnable, computeScroll keeps relaying out while the
 * Scroller animates, and onLayout places both children from its current Y. setItemView must come
 * before setCount for the first view to be created.
 */
package cn.net.evvotor.iframework.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import cn.net.evvotor.iframework.R;

/**
 * Vertically scrolling view that cycles through items supplied by an {@link ItemView}.
 */
public class HorseLamp extends ViewGroup {
	/**
	 * Each slide scrolls currY from 0 to -height over 500 ms, and onLayout reads it as the top of
	 * item1.
	 */
	private Scroller scroller;
	/**
	 * Seconds between slides, 3 by default. Zero turns automatic sliding off.
	 */
	private int slideDelay;

	public HorseLamp(Context context) {
		super(context);
		init(null, 0);
	}

	public HorseLamp(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public HorseLamp(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	private void init(AttributeSet attrs, int defStyle) {
		scroller = new Scroller(getContext());
		// Load attributes
		final TypedArray a = getContext().obtainStyledAttributes(
				attrs, R.styleable.HorseLamp, defStyle, 0);
		setClickable(true);
		slideDelay = a.getInt(R.styleable.HorseLamp_hlSlideDelay, 3);


		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int childCount = getChildCount();
		for(int i=0; i<childCount; i++) {
			// Children get the parent's own specs, so each item fills the whole view.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int cy = getMeasuredHeight();
		int cx = getMeasuredWidth();
		if(item1 != null) {
			// item2 hangs directly below item1, so as currY reaches -height item2 ends where item1
			// started.
			item1.layout(0, scroller.getCurrY(), cx, scroller.getCurrY()+cy);
			if(item2 != null) {
				item2.layout(0, item1.getBottom(), cx, item1.getBottom()+cy);
			}
		}
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		if(scroller.computeScrollOffset()) {
			requestLayout();
			invalidate();
		}
		// computeScroll runs on every draw, so callbacks are removed first to keep only one
		// pending slide.
		if(scroller.isFinished() && slideDelay > 0) {
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, 1000*slideDelay);
		}
	}

	public void stopAutoSlide() {
		handler.removeCallbacks(runnable);
	}

	public void setSlideDelay(int seconds) {
		if(seconds >= 0) {
			slideDelay = seconds;
		}
	}

	/**
	 * index is the position most recently bound; it wraps modulo count.
	 */
	private int index = 0, count = 0;
	public void setCount(int c) {
		if(count != c) {
			count = c;
			index = 0;
			// The first item is laid out at the top again, not where the last slide ended.
			scroller.setFinalY(0);
			scroller.abortAnimation();
			removeAllViews();
			if(itemView != null && c > 0) {
				item1 = itemView.getView(item1, index);
				addView(item1);
				item2 = null;
				requestLayout();
			}
			handler.removeCallbacks(runnable);
			if(slideDelay > 0)
				handler.postDelayed(runnable, 1000*slideDelay);
		}
	}

	public interface ItemView {
		View getView(View convertView, int position);
	}

	public void setItemView(ItemView itemView) {
		this.itemView = itemView;
	}

	private ItemView itemView;
	private View item1, item2;
	private Handler handler = new Handler();
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// A single item never slides.
			if(count > 1 && itemView != null) {
				if(item2 != null) {
					// The swap makes the view now on screen item1 again, so restarting the scroll
					// at 0 shows no jump. The old item1 is reused for the next position, e.g. with
					// count 3 index goes 0, 1, 2, 0.
					View item = item1;
					item1 = item2;
					item2 = item;
					item1 = itemView.getView(item1, index);
					index = (index + 1) % count;
					item2 = itemView.getView(item2, index);
				} else {
					index = (index + 1) % count;
					item2 = itemView.getView(item2, index);
					addView(item2);
				}
				requestLayout();
				scroller.startScroll(0, 0, 0, -getHeight(), 500);
				invalidate();
			}
		}
	};

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopAutoSlide();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Removing first keeps attach after attach from queuing two slides.
		handler.removeCallbacks(runnable);
		if(slideDelay > 0)
			handler.postDelayed(runnable, 1000*slideDelay);
	}
}
