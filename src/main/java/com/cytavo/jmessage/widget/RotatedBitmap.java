/*
 * Pairs a bitmap with a rotation in degrees and derives the displayed size, plus a Matrix that
 * draws the bitmap rotated about its centre into those bounds.
 */
package com.cytavo.jmessage.widget;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class RotatedBitmap {
	private int rotation;
	private Bitmap bitmap;

	public RotatedBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		rotation = 0;
	}

	public RotatedBitmap(Bitmap bitmap, int rotation) {
		this.bitmap = bitmap;
		this.rotation = rotation % 360;
	}

	public void setRotation(int rotation) {
		this.rotation = rotation;
	}

	public int getRotation() {
		return rotation;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Matrix buildMatrix() {
		Matrix matrix = new Matrix();

		// For a 100x50 bitmap at 90, the centre moves to the origin by (-50,-25), is rotated, then
		// is moved to (25,50), half the swapped 50x100 display size.
		if (rotation != 0) {
			// put the bitmap's center on the origin
			matrix.preTranslate(-(bitmap.getWidth() / 2),
					-(bitmap.getHeight() / 2));
			// rotate the bitmap around its center
			matrix.postRotate(rotation);
			// translate to the new bounds
			matrix.postTranslate(getDisplayWidth() / 2, getDisplayHeight() / 2);
		}

		return matrix;
	}

	public boolean isSideways() {
		// Odd quarter turns are sideways: 90 gives 1 and 270 gives 3, while 180 gives 2 and 45
		// gives 0.
		return ((rotation / 90) % 2) != 0;
	}

	public int getDisplayHeight() {
		return isSideways() ? bitmap.getWidth() : bitmap.getHeight();
	}

	public int getDisplayWidth() {
		return isSideways() ? bitmap.getHeight() : bitmap.getWidth();
	}
}
