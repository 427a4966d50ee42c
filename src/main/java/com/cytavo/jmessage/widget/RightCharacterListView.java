/*
 * Splits its height into equal rows, one per letter, draws each letter centred in its row, and
 * maps a touch's y to a row index. Only a change of row triggers the listener, and lifting or
 * cancelling the touch clears the remembered row.
 */
package com.cytavo.jmessage.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A column of index letters at the right edge of a list. Touching or sliding over it reports the
 * letter under the finger, with its index, each time that letter changes.
 */
public class RightCharacterListView extends View {
	private ArrayList<String> letters = new ArrayList<String>();
	private LetterChangeListener listener;
	/**
	 * -1 means no row is remembered, so the next touch reports even if it lands on the previous
	 * letter.
	 */
	private int touchedIndex = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public interface LetterChangeListener {
		void onTouchingLetterChanged(String letter, int index);
	}

	public RightCharacterListView(Context context) {
		this(context, null);
	}

	public RightCharacterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.GRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setLetters(ArrayList<String> letters) {
		this.letters = letters;
		invalidate();
	}

	public void setOnTouchingLetterChangedListener(LetterChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (letters.isEmpty()) {
			return;
		}
		// With height 260 and 26 letters, each row is 10 pixels.
		float rowHeight = (float) getHeight() / letters.size();
		for (int i = 0; i < letters.size(); i++) {
			// The baseline sits above the row's bottom by half the space the text size leaves in
			// the row.
			canvas.drawText(letters.get(i), getWidth() / 2f, rowHeight * (i + 1) - (rowHeight - paint.getTextSize()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			touchedIndex = -1;
			// Returning true keeps later events of the gesture coming to this view.
			return true;
		}
		// Here y = 35 with height 260 and 26 letters gives 3.5, truncated to 3; a small negative y
		// truncates to 0.
		int index = (int) (event.getY() / getHeight() * letters.size());
		// Indexes outside the list, such as a finger below the view or an empty letter list,
		// report nothing.
		if (index != touchedIndex && index >= 0 && index < letters.size()) {
			touchedIndex = index;
			if (listener != null) {
				listener.onTouchingLetterChanged(letters.get(index), index);
			}
		}
		return true;
	}
}
