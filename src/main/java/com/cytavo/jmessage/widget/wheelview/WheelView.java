package com.cytavo.jmessage.widget.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: shows the visible number of rows with the current item in the middle.
 * Dragging up or down by one row height moves the current item by one.
 */
public class WheelView extends LinearLayout {
	private WheelAdapter adapter;
	private int visibleItems = 5;
	private int currentItem;
	private float lastY;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setViewAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		currentItem = Math.max(0, Math.min(currentItem, adapter.getItemsCount() - 1));
		showRows();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		showRows();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** An index outside the items is ignored; a change is told to the changing listeners. */
	public void setCurrentItem(int index) {
		if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		showRows();
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, old, index);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	private void showRows() {
		removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int i = currentItem - visibleItems / 2; i <= currentItem + visibleItems / 2; i++) {
			View row = adapter.getItem(i, this);
			// The rows around the current one are dimmed.
			row.setAlpha(i == currentItem ? 1f : 0.4f);
			addView(row);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			lastY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && getChildCount() > 0) {
			float rowHeight = getChildAt(0).getHeight();
			if (rowHeight > 0 && Math.abs(event.getY() - lastY) >= rowHeight) {
				// Dragging down brings the item above into the middle.
				setCurrentItem(currentItem + (event.getY() > lastY ? -1 : 1));
				lastY = event.getY();
			}
		}
		return true;
	}
}
