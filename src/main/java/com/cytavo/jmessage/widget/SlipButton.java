package com.cytavo.jmessage.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * An on/off switch. A tap flips it and tells the listener (with the id it was registered under)
 * the new state, 1 for on and 0 for off; setChecked only changes what is shown.
 */
public class SlipButton extends View {
	public int checkedState;
	private int listenerId;
	private OnSlipChangeListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public interface OnSlipChangeListener {
		void onSlipChanged(int id, int state);
	}

	/** A listener for the check by touch; it is told the same way as an OnSlipChangeListener. */
	public interface OnSlipCheckListener extends OnSlipChangeListener {
	}

	public SlipButton(Context context) {
		super(context);
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setChecked(boolean checked) {
		checkedState = checked ? 1 : 0;
		invalidate();
	}

	public void setOnSlipChangeListener(int id, OnSlipChangeListener listener) {
		this.listenerId = id;
		this.listener = listener;
	}

	public void setOnSlipCheckListener(int id, OnSlipCheckListener listener) {
		setOnSlipChangeListener(id, listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float h = getHeight();
		rect.set(0, 0, getWidth(), h);
		paint.setColor(checkedState == 1 ? Color.rgb(76, 217, 100) : Color.LTGRAY);
		canvas.drawRoundRect(rect, h / 2, h / 2, paint);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(checkedState == 1 ? getWidth() - h / 2 : h / 2, h / 2, h / 2 - 2, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			performClick();
		}
		return true;
	}

	@Override
	public boolean performClick() {
		checkedState = 1 - checkedState;
		invalidate();
		if (listener != null) {
			listener.onSlipChanged(listenerId, checkedState);
		}
		return super.performClick();
	}
}
