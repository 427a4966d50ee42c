/*
 * Holds a possibly rotated square as four corner points plus a centre, all mutated in place. It
 * supports hit tests, moves and drag-resizes, and derives the bounding square and the angle used
 * to draw the photo.
 */
package com.cytavo.jmessage.widget;

import android.graphics.Point;
import android.graphics.Rect;

public class CropRect {
	public Point bottomLeft;
	public Point topLeft;
	public Point topRight;
	public Point bottomRight;
	public Point center;

	public boolean contains(int x, int y) {
		boolean value = false;

		// The orientation is inferred from the direction of the bottomLeft-to-topRight diagonal,
		// and only the four right-angle orientations are tested. Bounds are strict, so a point on
		// an edge is outside, and coincident corners return false.
		if (bottomLeft.x < topRight.x) {
			// rotation 0
			value = x > bottomLeft.x && x < topRight.x && y > topLeft.y && y < bottomRight.y;
		} else if (bottomLeft.x > topRight.x) {
			// rotation 180
			value = x > topRight.x && x < bottomLeft.x && y > bottomRight.y && y < topLeft.y;
		} else if (bottomLeft.y > topRight.y) {
			// rotation 90
			value = x > topLeft.x && x < bottomRight.x && y > topRight.y && y < bottomLeft.y;
		} else if (bottomLeft.y < topRight.y) {
			// rotation 270
			value = x > bottomRight.x && x < topLeft.x && y > bottomLeft.y && y < topRight.y;
		}

		return value;
	}

	public void translate(int dx, int dy) {
		bottomLeft.x = bottomLeft.x + dx;
		bottomLeft.y = bottomLeft.y + dy;

		topLeft.x = topLeft.x + dx;
		topLeft.y = topLeft.y + dy;

		topRight.x = topRight.x + dx;
		topRight.y = topRight.y + dy;

		bottomRight.x = bottomRight.x + dx;
		bottomRight.y = bottomRight.y + dy;

		// The centre is recomputed from the moved corners; for example, corners at x 50 and 150
		// give 100.
		center.x = (bottomLeft.x + topRight.x) / 2;
		center.y = (topLeft.y + bottomRight.y) / 2;
	}

	public void resizeTo(int x, int y) {
		// (x,y) becomes bottomRight, and topLeft is its mirror through the centre. The other two
		// corners are that offset turned a quarter turn, so the shape stays a square around a
		// fixed centre. For example, centre (100,100) dragged to (170,100) gives topLeft (30,100),
		// bottomLeft (100,170) and topRight (100,30).
		topLeft.x = center.x - (x - center.x);
		topLeft.y = center.y - (y - center.y);
		bottomRight.x =x;
		bottomRight.y =y;
		
		bottomLeft.x = center.x - (y - center.y);
		bottomLeft.y =center.y + (x - center.x);
		topRight.x = center.x + (y - center.y);
		topRight.y = center.y - (x - center.x);
	}

	public Rect getBoundingRect() {
		Rect r = new Rect();

		// Side length is measured along the left edge; a side of 100 around centre (100,100)
		// yields (50,50,150,150).
		int w = (int) distance(bottomLeft.x, bottomLeft.y, topLeft.x, topLeft.y);

		r.left = center.x - (w / 2);
		r.top = center.y - (w / 2);
		r.right = center.x + (w / 2);
		r.bottom = center.y + (w / 2);

		return r;
	}

	/**
	 * Angle of the topLeft-to-topRight edge in degrees, with positive meaning clockwise on screen.
	 * The 45-degree square above gives minus acos(70/99), about -45, and coincident points give 0.
	 */
	public double getRotation() {
		double angle = 0.0;

		if (topRight.x > topLeft.x) {
			if (topRight.y > topLeft.y) {
				// 0 - 90
				angle = Math.acos((double) (Math.abs(topRight.x - topLeft.x))
						/ (distance(topLeft.x, topLeft.y, topRight.x, topRight.y))) * 180 / Math.PI;
			} else if (topRight.y < topLeft.y) {
				// 270 - 360
				angle = -Math.acos((double) (Math.abs(topRight.x - topLeft.x))
						/ (distance(topLeft.x, topLeft.y, topRight.x, topRight.y))) * 180 / Math.PI;
			}
		} else if (topRight.x < topLeft.x) {
			if (topRight.y > topLeft.y) {
				// 90 - 180
				angle = 90 + Math.acos((double) (Math.abs(topRight.y - topLeft.y))
						/ (distance(topLeft.x, topLeft.y, topRight.x, topRight.y))) * 180 / Math.PI;
			} else if (topRight.y < topLeft.y) {
				// 180 - 270
				angle = 180 + Math.acos((double) (Math.abs(topRight.x - topLeft.x))
						/ (distance(topLeft.x, topLeft.y, topRight.x, topRight.y))) * 180 / Math.PI;
			} else {
				angle = 180;
			}
		} else if (topRight.x == topLeft.x) {
			if (topRight.y > topLeft.y) {
				angle = 90;
			} else if (topRight.y < topLeft.y) {
				angle = -90;
			}
		}

		return angle;
	}

	private double distance(int x1, int y1, int x2, int y2) {
		return Math.sqrt(Math.abs(x1 - x2) * Math.abs(x1 - x2) + Math.abs(y1 - y2) * Math.abs(y1 - y2));
	}

	public void copyFrom(CropRect rect) {
	}

}
