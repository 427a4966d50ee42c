/*
 * Draws page dots for a ViewPager and keeps the filled dot in step with onPageSelected.
 * setViewPager registers this view with the pager, and all three pager callbacks are forwarded to
 * an optional listener. The size comes from the adapter's page count, the radius and the gap, and
 * drawing centres the row in whatever width the layout grants.
 */
package com.cytavo.jmessage.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One circle per page of the bound ViewPager, in a centred row; the current page's circle is
 * filled, the others are outlined. Page changes are passed on to the listener set here.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
	private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float radius;
	private float indicatorPadding;
	private int currentPage;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The radius is 3 dp, and the gap starts equal to it.
		radius = 3 * getResources().getDisplayMetrics().density;
		indicatorPadding = radius;
		pagePaint.setStyle(Paint.Style.STROKE);
		pagePaint.setColor(Color.LTGRAY);
		fillPaint.setColor(Color.WHITE);
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		currentPage = pager.getCurrentItem();
		// Each call adds another registration, so binding the same pager twice reports each page
		// change twice.
		pager.addOnPageChangeListener(this);
		requestLayout();
		invalidate();
	}

	/** The gap between two circles, in pixels. */
	public void setIndicatorPadding(float padding) {
		indicatorPadding = padding;
		requestLayout();
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	private int getPageCount() {
		// No pager or no adapter counts as zero pages, which gives an empty row.
		return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Reserves one step per page, gap included: 4 pages at density 2 means radius 6, gap 6,
		// step 18, so 72 pixels plus padding.
		int width = (int) (getPageCount() * (2 * radius + indicatorPadding)) + getPaddingLeft() + getPaddingRight();
		int height = (int) (2 * radius) + 2 + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getPageCount();
		float step = 2 * radius + indicatorPadding;
		// The row is centred: its width is count circles plus (count - 1) gaps.
		float x = (getWidth() - count * step + indicatorPadding) / 2 + radius;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(x + i * step, y, radius, i == currentPage ? fillPaint : pagePaint);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// The dot is redrawn before the outside listener is told.
		currentPage = position;
		invalidate();
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
