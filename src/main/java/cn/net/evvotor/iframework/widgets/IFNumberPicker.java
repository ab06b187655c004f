/*
 * A NumberPicker whose EditText children are disabled, made unfocusable and set to dark gray text
 * as each is added, so values change only through the picker's own scrolling.
 */
package cn.net.evvotor.iframework.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

public class IFNumberPicker extends NumberPicker {
	public IFNumberPicker(Context context) {
		super(context);
	}

	public IFNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IFNumberPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void addView(View child) {
		super.addView(child);
		updateView(child);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// Here the child is changed before the superclass adds it.
		updateView(child);
		super.addView(child, index, params);
	}

	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		updateView(child);
		super.addView(child, params);
	}

	public void updateView(View view) {
		if (view instanceof EditText) {
			view.setEnabled(false);
			view.setFocusable(false);
			((EditText) view).setTextColor(Color.parseColor("#FF4F4F4F"));
		}
	}
}
