/*
 * Draws a one-month calendar with a title, previous and next month labels, a weekday row and a
 * grid of 5 or 6 weeks starting on Sunday. The month shown is today's month shifted by addMonth. A
 * touch either selects a day of that month or moves the month by one. An IDateSelectChanged
 * listener hears each selection change and can supply a background per day. onDraw and
 * getTouchPosition repeat the same grid arithmetic, so a change to the layout in one must be made
 * in the other.
 */
package cn.net.evvotor.iframework.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.net.evvotor.iframework.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class IFCalendarView extends View {

	/**
	 * Column order follows Calendar.DAY_OF_WEEK minus one, Sunday first.
	 */
	private String[] weekText = new String[]{"日", "一", "二", "三", "四", "五", "六"};
	private Drawable selectedBackground, todayBackground;
	private TextPaint dateTextPaint, dateTextSelectedPaint;
	private Paint blockPaint, blockOutPaint, linePaint;
	private TextPaint titleTextPaint;
	private TextPaint buttonTextPaint;

	private float dateHeight;
	private float titleHeight;
	private float headerHeight, weekHeaderHeight;
	private float buttonWidth, buttonHeight;

	private Calendar today;
	/**
	 * Month offset from today's month. The two header buttons change it by one, and onDraw and
	 * getTouchPosition add it to today.
	 */
	private int addMonth = 0;
	/**
	 * Starts as today. The month buttons shift it along with the page, so a selection stays in the
	 * month shown.
	 */
	private Calendar selectedDay = null;
	IDateSelectChanged dateSelectChanged;

	public IFCalendarView(Context context) {
		super(context);
		init(null, 0);
	}

	public IFCalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public IFCalendarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	private void init(AttributeSet attrs, int defStyle) {
		final TypedArray a = getContext().obtainStyledAttributes(
				attrs, R.styleable.IFCalendarView, defStyle, 0);

		// setCallback lets the drawable request redraws of this view.
		if(a.hasValue(R.styleable.IFCalendarView_selectedBackground)) {
			selectedBackground = a.getDrawable(R.styleable.IFCalendarView_selectedBackground);
			selectedBackground.setCallback(this);
		}
		if(a.hasValue(R.styleable.IFCalendarView_todayBackground)) {
			todayBackground = a.getDrawable(R.styleable.IFCalendarView_todayBackground);
			todayBackground.setCallback(this);
		}

		a.recycle();

		// Set up a default TextPaint object
		dateTextPaint = new TextPaint();
		dateTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		dateTextPaint.setColor(Color.rgb(0x4f, 0x4f, 0x4f));
		dateTextPaint.setTextSize(getResources().getDisplayMetrics().density*14);
		dateTextPaint.setTextAlign(Paint.Align.CENTER);
		dateTextSelectedPaint = new TextPaint();
		dateTextSelectedPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		dateTextSelectedPaint.setColor(Color.WHITE);
		dateTextSelectedPaint.setTextSize(getResources().getDisplayMetrics().density*14);
		dateTextSelectedPaint.setTextAlign(Paint.Align.CENTER);
		titleTextPaint = new TextPaint();
		titleTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		titleTextPaint.setColor(Color.rgb(0x4f, 0x4f, 0x4f));
		titleTextPaint.setTextSize(getResources().getDisplayMetrics().density*16);
		titleTextPaint.setTextAlign(Paint.Align.CENTER);
		buttonTextPaint = new TextPaint();
		buttonTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		buttonTextPaint.setColor(Color.rgb(0x4f, 0x4f, 0x4f));
		buttonTextPaint.setTextSize(getResources().getDisplayMetrics().density*12);
		buttonTextPaint.setTextAlign(Paint.Align.CENTER);
		// Plain drawing paints: grid lines one dp wide, white cells for the shown month, gray
		// cells for the days of the months around it.
		linePaint = new TextPaint();
		linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
		linePaint.setColor(Color.rgb(0xe6, 0xe5, 0xe6));
		blockPaint = new TextPaint();
		blockPaint.setStyle(Paint.Style.FILL);
		blockPaint.setColor(Color.WHITE);
		blockOutPaint = new TextPaint();
		blockOutPaint.setStyle(Paint.Style.FILL);
		blockOutPaint.setColor(Color.rgb(0xf2, 0xf2, 0xf2));

		// Update text measurements from the paints
		invalidateTextPaintAndMeasurements();

		// today is taken once here and is used for both the highlight and the month offset.
		today = Calendar.getInstance();
		today.setTimeInMillis(System.currentTimeMillis());
		selectedDay = Calendar.getInstance();
		selectedDay.setTime(today.getTime());
		// Sizes in dp turned into pixels.
		headerHeight = 44*getResources().getDisplayMetrics().density;
		weekHeaderHeight = 32*getResources().getDisplayMetrics().density;
		buttonWidth = 60*getResources().getDisplayMetrics().density;
	}

	/**
	 * Each value is the font's bottom metric, which is added to a center y to place the text
	 * baseline.
	 */
	private void invalidateTextPaintAndMeasurements() {
		dateHeight = dateTextPaint.getFontMetrics().bottom;
		titleHeight = titleTextPaint.getFontMetrics().bottom;
		buttonHeight = buttonTextPaint.getFontMetrics().bottom;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int paddingLeft = getPaddingLeft();
		int paddingTop = getPaddingTop();
		int paddingRight = getPaddingRight();
		int paddingBottom = getPaddingBottom();

		int contentWidth = getWidth() - paddingLeft - paddingRight;
		int contentHeight = getHeight() - paddingTop - paddingBottom;

		Calendar displayMonth = Calendar.getInstance();
		displayMonth.setTime(today.getTime());
		displayMonth.add(Calendar.MONTH, addMonth);
		Calendar tmp = Calendar.getInstance();
		// First day of the displayed month at midnight.
		tmp.set(displayMonth.get(Calendar.YEAR), displayMonth.get(Calendar.MONTH), 1, 0, 0, 0);
		int line = 5;
		// A sixth row is needed when the blank leading days plus the month overflow 35 cells, e.g.
		// a 31-day month starting on Saturday gives 7 + 31 - 1 = 37.
		if(tmp.get(Calendar.DAY_OF_WEEK)+getDays(displayMonth.get(Calendar.YEAR), displayMonth.get(Calendar.MONTH))-1>35)
			line = 6;
		// Moves back to the Sunday that opens the first row, e.g. a month starting on Wednesday
		// (day of week 4) goes back 3 days.
		tmp.add(Calendar.DATE, 1-tmp.get(Calendar.DAY_OF_WEEK));
		float weekWidth = contentWidth / 7.0f;
		// The rows share the height left below the header and weekday row.
		float weekHeight = (contentHeight-headerHeight-weekHeaderHeight)*1.0f / line;
		String month = new SimpleDateFormat("yyyy年MM月").format(displayMonth.getTime());
		canvas.drawText(month, paddingLeft+contentWidth/2, paddingTop+headerHeight/2+titleHeight, titleTextPaint);
		canvas.drawText("上一月", paddingLeft+buttonWidth/2, paddingTop+headerHeight/2+buttonHeight, buttonTextPaint);
		canvas.drawText("下一月", getWidth()-paddingRight-buttonWidth/2, paddingTop+headerHeight/2+buttonHeight, buttonTextPaint);
		for(int i=0; i<weekText.length; i++) {
			canvas.drawText(weekText[i], paddingLeft+i*weekWidth+weekWidth/2, paddingTop+headerHeight+weekHeaderHeight/2+dateHeight, dateTextPaint);
		}

		// Cells go row by row: week is the column and day is the row, while tmp moves one date per
		// cell.
		for(int d=0; d<line*7; d++) {
			int week = d%7;
			int day = d/7;
			int date = tmp.get(Calendar.DATE);
			String dateText = String.valueOf(date);
			Drawable drawable = null;
			float density = getResources().getDisplayMetrics().density;
			boolean selected = false;
			canvas.drawRect(Math.round(paddingLeft+week*weekWidth), Math.round(paddingTop+headerHeight+weekHeaderHeight+day*weekHeight), Math.round(paddingLeft+(week+1)*weekWidth), Math.round(paddingTop+headerHeight+weekHeaderHeight+(day+1)*weekHeight), tmp.get(Calendar.MONTH) == displayMonth.get(Calendar.MONTH) ? blockPaint : blockOutPaint);
			// Background priority is selected, then today, then whatever the listener returns.
			// Each one is inset by half a dp on every side so grid lines stay visible.
			if(dateEqual(selectedDay, tmp) && selectedBackground != null) {
				drawable = selectedBackground;
				selected = true;
				drawable.setBounds(Math.round(paddingLeft+week*weekWidth+density/2), Math.round(paddingTop+headerHeight+weekHeaderHeight+day*weekHeight+density/2), Math.round(paddingLeft+(week+1)*weekWidth-density/2), Math.round(paddingTop+headerHeight+weekHeaderHeight+(day+1)*weekHeight-density/2));
				drawable.draw(canvas);
			} else if(dateEqual(today, tmp) && todayBackground != null) {
				drawable = todayBackground;
				drawable.setBounds(Math.round(paddingLeft+week*weekWidth+density/2), Math.round(paddingTop+headerHeight+weekHeaderHeight+day*weekHeight+density/2), Math.round(paddingLeft+(week+1)*weekWidth-density/2), Math.round(paddingTop+headerHeight+weekHeaderHeight+(day+1)*weekHeight-density/2));
				drawable.draw(canvas);
			} else if(dateSelectChanged != null) {
				drawable = dateSelectChanged.getDateBg(tmp);
				if(drawable != null) {
					drawable.setBounds(Math.round(paddingLeft+week*weekWidth+density/2), Math.round(paddingTop+headerHeight+weekHeaderHeight+day*weekHeight+density/2), Math.round(paddingLeft+(week+1)*weekWidth-density/2), Math.round(paddingTop+headerHeight+weekHeaderHeight+(day+1)*weekHeight-density/2));
					drawable.draw(canvas);
				}
			}
			// The selected day uses white text, drawn over the selected background.
			canvas.drawText(dateText, paddingLeft+week*weekWidth+weekWidth/2, paddingTop+headerHeight+weekHeaderHeight+day*weekHeight+weekHeight/2+dateHeight, selected ? dateTextSelectedPaint : dateTextPaint);
			tmp.add(Calendar.DATE, 1);
		}
		// Six lines split the seven columns, and one line is drawn at the top of each row.
		for(int l=1;l<7;l++) {
			canvas.drawLine(paddingLeft+l*weekWidth, paddingTop+headerHeight+weekHeaderHeight, paddingLeft+l*weekWidth, getHeight()-paddingBottom, linePaint);
		}
		for(int l=0;l<line;l++) {
			canvas.drawLine(paddingLeft, paddingTop+headerHeight+weekHeaderHeight+l*weekHeight, getWidth()-paddingRight, paddingTop+headerHeight+weekHeaderHeight+l*weekHeight, linePaint);
		}
	}

	/**
	 * Maps a point to the date in that cell, or null when the point is outside the grid or the
	 * cell shows a day of the month before or after.
	 */
	private Calendar getTouchPosition(float x, float y) {
		float top = getPaddingTop()+headerHeight+weekHeaderHeight;
		float left = getPaddingLeft();
		float right = getWidth()-getPaddingRight();
		float bottom = getHeight()-getPaddingBottom();
		if(x>left && x<right && y>top && y<bottom) {
			Calendar displayMonth = Calendar.getInstance();
			displayMonth.setTime(today.getTime());
			displayMonth.add(Calendar.MONTH, addMonth);
			Calendar tmp = Calendar.getInstance();
			tmp.set(displayMonth.get(Calendar.YEAR), displayMonth.get(Calendar.MONTH), 1, 0, 0, 0);
			int line = 5;
			if(tmp.get(Calendar.DAY_OF_WEEK)+getDays(displayMonth.get(Calendar.YEAR), displayMonth.get(Calendar.MONTH))-1>35)
				line = 6;
			float weekWidth = (right-left) / 7.0f;
			float weekHeight = (bottom-top)*1.0f / line;
			Calendar clicked = Calendar.getInstance();
			// Only the date fields are set, so the time of day stays that of now, which dateEqual
			// ignores.
			clicked.set(displayMonth.get(Calendar.YEAR), displayMonth.get(Calendar.MONTH), 1);
			clicked.add(Calendar.DATE, 1-clicked.get(Calendar.DAY_OF_WEEK));
			// Column from x, e.g. with a 700 px wide grid each column is 100 px and x = 250 falls
			// in column 2.
			int week = (int)((x-left)/weekWidth);
			int day = (int)((y-top)/weekHeight);
			if(week >= 7)
				week = 6;
			if(day >= 7)
				day = 4;
			clicked.add(Calendar.DATE, day*7+week);
			// Leading and trailing days from other months do not select anything.
			return clicked.get(Calendar.MONTH)==displayMonth.get(Calendar.MONTH) ? clicked : null;
		}
		return null;
	}

	/**
	 * Returns 1 for the left button, 2 for the right one and 0 elsewhere. Each zone is buttonWidth
	 * wide and as tall as the header.
	 */
	private int getTouchButton(float x, float y) {
		float top = getPaddingTop();
		float left = getPaddingLeft();
		float right = getWidth()-getPaddingRight();
		float bottom = top+headerHeight;
		if(x>left && x<left+buttonWidth && y>top && y<bottom)
			return 1;
		if(x>right-buttonWidth && x<right && y>top && y<bottom)
			return 2;
		return 0;
	}

	/**
	 * Compares year, month and day only. It is false when either side is null.
	 */
	private boolean dateEqual(Calendar c1, Calendar c2) {
		return c1 != null && c2 != null &&
				c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) &&
				c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH) &&
				c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN is handled. A tap on the day already selected goes to neither branch
		// and changes nothing.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Calendar clicked = getTouchPosition(event.getX(), event.getY());
			if(clicked != null && !dateEqual(selectedDay, clicked)) {
				selectedDay = clicked;
				invalidate();
				if(dateSelectChanged != null)
					dateSelectChanged.onDateChanged(selectedDay);
				return true;
			} else if(clicked == null) {
				int clickedButton = getTouchButton(event.getX(), event.getY());
				if(clickedButton == 1) {
					addMonth--;
					// Calendar.add clamps the day to the new month's length, e.g. March 31 minus
					// one month becomes the last day of February.
					selectedDay.add(Calendar.MONTH, -1);
					invalidate();
					if(dateSelectChanged != null)
						dateSelectChanged.onDateChanged(selectedDay);
				}else if(clickedButton == 2) {
					addMonth++;
					selectedDay.add(Calendar.MONTH, 1);
					invalidate();
					if(dateSelectChanged != null)
						dateSelectChanged.onDateChanged(selectedDay);
				}

			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * The listener is called at once with the current selection, so it starts in step with the
	 * view.
	 */
	public void setDateSelectChanged(IDateSelectChanged dateSelectChanged) {
		this.dateSelectChanged = dateSelectChanged;
		if(this.dateSelectChanged != null)
			this.dateSelectChanged.onDateChanged(selectedDay);
	}

	public interface IDateSelectChanged {
		void onDateChanged(Calendar selectedDay);
		Drawable getDateBg(Calendar day);
	}

	/**
	 * Redraws so that getDateBg is asked again for each visible day.
	 */
	public void updateRemindDate() {
		invalidate();
	}

	/**
	 * Gregorian rule: a year divisible by 100 must also be divisible by 400 to be a leap year, and
	 * any other year must be divisible by 4.
	 */
	public static boolean isLeap(int year)
	{
		return (year % 100 == 0 && year % 400 == 0)
				|| (year % 100 != 0 && year % 4 == 0);
	}

	/**
	 * month is zero-based as in Calendar. The 31-day months fall through into FEBRUARY's break and
	 * keep 31, February keeps the 28 or 29 set first, and any value outside 0 to 11 gives 0.
	 */
	public static int getDays(int year, int month)
	{
		int days = isLeap(year) ? 29 : 28;
		switch (month)
		{
			case Calendar.JANUARY:
			case Calendar.MARCH:
			case Calendar.MAY:
			case Calendar.JULY:
			case Calendar.AUGUST:
			case Calendar.OCTOBER:
			case Calendar.DECEMBER:
				days = 31;
			case Calendar.FEBRUARY:
				break;
			case Calendar.APRIL:
			case Calendar.JUNE:
			case Calendar.SEPTEMBER:
			case Calendar.NOVEMBER:
				days = 30;
				break;
			default:
				days = 0;
				break;
		}
		return days;
	}

}
