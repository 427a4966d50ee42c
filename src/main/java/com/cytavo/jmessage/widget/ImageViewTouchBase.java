package com.cytavo.jmessage.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows a RotatedBitmap fitted into the view (the base matrix), with the user's zoom and pan on
 * top of it (the supplementary matrix).
 */
public class ImageViewTouchBase extends ImageView {
	/** The file the shown image is loaded from (read by BitmapLoadTask). */
	public String imagePath;
	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix displayMatrix = new Matrix();
	private final float[] values = new float[9];
	private Runnable onLayoutRunnable;

	public ImageViewTouchBase(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
	}

	public ImageViewTouchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		Runnable r = onLayoutRunnable;
		if (r != null) {
			onLayoutRunnable = null;
			r.run();
		}
	}

	public void setBitmap(Bitmap bitmap, boolean resetZoom) {
		setRotatedBitmap(new RotatedBitmap(bitmap), resetZoom);
	}

	/** Before the view has its size the bitmap is kept and shown after the first layout. */
	public void setRotatedBitmap(RotatedBitmap bitmap, boolean resetZoom) {
		if (getWidth() <= 0) {
			onLayoutRunnable = new ImageTouchRunnable(this, bitmap, resetZoom);
			return;
		}
		applyRotatedBitmap(bitmap, resetZoom);
	}

	void applyRotatedBitmap(RotatedBitmap bitmap, boolean resetZoom) {
		float w = bitmap.getDisplayWidth();
		float h = bitmap.getDisplayHeight();
		float scale = Math.min(getWidth() / w, getHeight() / h);
		baseMatrix.set(bitmap.buildMatrix());
		baseMatrix.postScale(scale, scale);
		baseMatrix.postTranslate((getWidth() - w * scale) / 2, (getHeight() - h * scale) / 2);
		setImageBitmap(bitmap.getBitmap());
		if (resetZoom) {
			suppMatrix.reset();
		}
		showMatrix();
	}

	private void showMatrix() {
		displayMatrix.set(baseMatrix);
		displayMatrix.postConcat(suppMatrix);
		setImageMatrix(displayMatrix);
	}

	/** The user's zoom; 1 is the fitted size. */
	public float getScale() {
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	public void zoomTo(float scale, float centerX, float centerY) {
		float delta = scale / getScale();
		suppMatrix.postScale(delta, delta, centerX, centerY);
		showMatrix();
	}

	public void panBy(float dx, float dy) {
		suppMatrix.postTranslate(dx, dy);
		showMatrix();
	}
}
