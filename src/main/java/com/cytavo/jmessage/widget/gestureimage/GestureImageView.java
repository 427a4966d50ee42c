package com.cytavo.jmessage.widget.gestureimage;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image view for full-screen previews: pinch zooms about the fingers, a drag moves the image,
 * a double tap goes back to the fitted size, and a single tap is a click.
 */
public class GestureImageView extends ImageView {
	private final Matrix zoomMatrix = new Matrix();
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public GestureImageView(Context context) {
		this(context, null);
	}

	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
						detector.getFocusX(), detector.getFocusY());
				applyZoom();
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				zoomMatrix.postTranslate(-distanceX, -distanceY);
				applyZoom();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				zoomMatrix.reset();
				setScaleType(ScaleType.FIT_CENTER);
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return performClick();
			}
		});
	}

	/** The first gesture switches from the fitted display to the matrix, starting from the fit. */
	private void applyZoom() {
		if (getScaleType() == ScaleType.FIT_CENTER) {
			zoomMatrix.preConcat(getImageMatrix());
			setScaleType(ScaleType.MATRIX);
		}
		setImageMatrix(zoomMatrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		if (!scaleDetector.isInProgress()) {
			gestureDetector.onTouchEvent(event);
		}
		return true;
	}
}
