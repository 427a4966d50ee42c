/*
 * Draws a photo inside a crop square held in a CropRect and fills the area around it. While
 * active, it also shows a border, a close handle at the top-left corner and a resize handle at the
 * bottom-right. setupCrop must run first, because it loads both icons and builds the CropRect that
 * drawing and hit testing read. A touch begins with findHandleAt, which picks the touchAction.
 * handleTouch then applies each event as a move or a resize, or, on release over the close handle,
 * calls the CloseListener.
 */
package com.cytavo.jmessage.widget;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.cytavo.jmessage.R;

/**
 * 裁剪
 *
 */
public class CropOverlay extends CropOverlay2 {

	private Rect closeBounds = new Rect();
	private Rect scaleBounds = new Rect();

	private Drawable photoDrawable;
	private CropRect cropRect;
	private CropRect snapshotRect;
	public Drawable closeIcon;
	public Drawable sizeIcon;

	/**
	 * Set by findHandleAt or setTouchAction, and read by handleTouch to decide what each event
	 * does.
	 */
	private TouchAction touchAction = TouchAction.None;;

	/**
	 * Last pointer position, used to turn move events into per-event deltas.
	 */
	private int lastX;
	private int lastY;

	public boolean active;

	private Paint borderPaint2;
	
	private CloseListener closeListener;

	public enum TouchAction {
		None(0), Move(1), Scale(2), Close(3), LosingFocus(4);

		TouchAction(int value) {
		}
	}

	public interface CloseListener {
		public void onClose(CropOverlay cropOverlay);
	}

	public CropOverlay(View view) {
		super(view);
	}

	public void setTouchAction(TouchAction action) {
		touchAction = action;
	}

	public void setActive(boolean value) {
		active = value;
		view.invalidate();
	}
	
	public void setupCrop(Rect cropRect, int viewRotation) {
		Resources resources = view.getResources();

		closeIcon = resources.getDrawable(R.drawable.photo_pic_close);
		sizeIcon = resources.getDrawable(R.drawable.photo_pic_size);

		this.cropRect = new CropRect();
		this.cropRect.bottomLeft = new Point(cropRect.left, cropRect.bottom);
		this.cropRect.topLeft = new Point(cropRect.left, cropRect.top);
		this.cropRect.topRight = new Point(cropRect.right, cropRect.top);
		this.cropRect.bottomRight = new Point(cropRect.right, cropRect.bottom);
		this.cropRect.center = new Point((cropRect.left + cropRect.right) / 2,
				(cropRect.top + cropRect.bottom) / 2);
		
		// Both fields refer to the same CropRect instance.
		this.snapshotRect = this.cropRect;

		updateBounds();

		borderPaint2 = new Paint();
		borderPaint2.setColor(Color.WHITE);
		borderPaint2.setStrokeWidth(3);
		borderPaint2.setStyle(Paint.Style.STROKE);
		borderPaint2.setAntiAlias(true);
	}

	public void updateBounds() {
		int l = cropRect.topLeft.x, t = cropRect.topLeft.y, r = cropRect.bottomRight.x, b = cropRect.bottomRight.y;
		// Each handle rectangle is centred on its corner at the icon's intrinsic size; a 40x40
		// icon with topLeft (100,200) gives (80,180,120,220).
		closeBounds.left = l - closeIcon.getIntrinsicWidth() / 2;
		closeBounds.top = t - closeIcon.getIntrinsicHeight() / 2;
		closeBounds.right = l + closeIcon.getIntrinsicWidth() / 2;
		closeBounds.bottom = t + closeIcon.getIntrinsicHeight() / 2;

		scaleBounds.left = r - sizeIcon.getIntrinsicWidth() / 2;
		scaleBounds.top = b - sizeIcon.getIntrinsicHeight() / 2;
		scaleBounds.right = r + sizeIcon.getIntrinsicWidth() / 2;
		scaleBounds.bottom = b + sizeIcon.getIntrinsicHeight() / 2;
	}

	public void setImageResource(int resourceId) {
		photoDrawable = view.getResources().getDrawable(resourceId);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.save();

		Path darkenArea = new Path();
		darkenArea.moveTo(cropRect.bottomLeft.x, cropRect.bottomLeft.y);
		darkenArea.lineTo(cropRect.topLeft.x, cropRect.topLeft.y);
		darkenArea.lineTo(cropRect.topRight.x, cropRect.topRight.y);
		darkenArea.lineTo(cropRect.bottomRight.x, cropRect.bottomRight.y);
		darkenArea.close();
		// Limits drawing to the area outside the crop quad before filling with the inherited
		// fillPaint. save and restore end that clip, so the border, photo and handles drawn later
		// are not clipped.
		canvas.clipPath(darkenArea, Region.Op.DIFFERENCE);
		canvas.drawPath(darkenArea, fillPaint);

		canvas.restore();
		
		if (active) {
			canvas.drawPath(darkenArea, borderPaint2);
		}

		canvas.save();
		// The photo is drawn into the unrotated bounding square while the canvas is rotated by the
		// quad's angle about its centre, so the image follows the quad.
		canvas.rotate((float) cropRect.getRotation(), cropRect.center.x, cropRect.center.y);
		photoDrawable.setBounds(cropRect.getBoundingRect());
		photoDrawable.draw(canvas);
		canvas.restore();

		if (active) {
			closeIcon.setBounds(closeBounds);
			closeIcon.draw(canvas);

			sizeIcon.setBounds(scaleBounds);
			sizeIcon.draw(canvas);
		}
	}

	@Override
	public CropOverlay findHandleAt(float x, float y) {
		// Handle rectangles are refreshed first, so the test uses the current corners. Close takes
		// priority over resize, and resize over the body. A miss returns null and leaves
		// touchAction unchanged.
		updateBounds();

		CropOverlay result = null;

		if (closeBounds.contains((int) x, (int) y)) {
			touchAction = TouchAction.Close;
			result = this;
		} else if (scaleBounds.contains((int) x, (int) y)) {
			touchAction = TouchAction.Scale;
			result = this;
		} else if (cropRect.contains((int) x, (int) y)) {
			touchAction = TouchAction.Move;
			result = this;
		}

		return result;
	}

	public boolean handleTouch(MotionEvent event) {
		boolean value = false;

		int dx = 0;
		int dy = 0;

		// dx and dy stay 0 except on move events, so a Move action does not shift anything on down
		// or up.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = (int) event.getX();
			lastY = (int) event.getY();
			break;

		case MotionEvent.ACTION_MOVE:
			int x = (int) event.getX();
			int y = (int) event.getY();

			dx = x - lastX;
			dy = y - lastY;

			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_UP:
			// Release fires the close callback only when the touch began on the close handle and
			// the overlay is active. Any other release switches to LosingFocus, so the second
			// switch then does nothing.
			if (this.touchAction == TouchAction.Close
					&& this.active) {
				if (closeListener != null) {
					closeListener.onClose((CropOverlay) this);
				}
				value = true;
			}
			else{
				setTouchAction(TouchAction.LosingFocus);
			}
			break;
		}

		switch (touchAction) {
		case Move:
			moveBy(dx, dy);
			value = true;
			break;
		case Scale:
			// Resize follows the absolute pointer position, which becomes the new bottomRight
			// corner.
			scaleTo((int) event.getX(), (int) event.getY());
			value = true;
			break;
		}

		return value;
	}

	public void moveBy(int dx, int dy) {
		cropRect.translate(dx, dy);
		updateBounds();
		view.invalidate();
	}

	public void scaleTo(int x, int y) {
		this.cropRect.resizeTo(x, y);
		this.snapshotRect.copyFrom(cropRect);
		updateBounds();
		view.invalidate();
	}
	
	public void setCloseListener(CloseListener listener){
		this.closeListener = listener;
	}
}
