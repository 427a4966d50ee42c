/*
 * Draws a dark overlay over the camera preview but leaves a circular window clear. When frameRect
 * is set, onDraw fills it with overlayPaint everywhere except a circle worked out from the rect's
 * right and bottom edges. Nothing is drawn until a caller assigns frameRect.
 */
package com.cytavo.jmessage.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

public class CameraLayer extends View
{
	public Rect frameRect;
	public final Paint fillPaint = new Paint();
	public final Paint overlayPaint = new Paint();
	public final Paint strokePaint = new Paint();

	public CameraLayer(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		setLayerType(View.LAYER_TYPE_HARDWARE, null);
	}

	public CameraLayer(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	public CameraLayer(Context context)
	{
		super(context);
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		if (frameRect != null)
		{
			canvas.save();
			Path p = new Path();
			// The centre is (right/2, bottom/3) and the radius is right/4, all using integer
			// division. For right 1080 and bottom 1920, the circle sits at (540, 640) with radius
			// 270.
			p.addCircle(frameRect.right/2, frameRect.bottom/3, frameRect.right/4, Path.Direction.CW);

			// darken everything outside the circular viewfinder
			canvas.clipPath(p, Region.Op.DIFFERENCE);
			canvas.drawRect(frameRect, overlayPaint);
			
			// Restoring the saved state removes the difference clip, so it does not carry into
			// later drawing on this canvas.
			canvas.restore();
		}
	}
}
