/*
 * Shows an image that can be zoomed and panned, with overlay items drawn on top, and turns the
 * viewed area into a square bitmap crop. Touch input drives both. Two-finger moves pinch-zoom
 * around the fingers' midpoint, a down event picks the overlay handle under the finger, and
 * one-finger moves go to that handle or pan the image. The handler given to setHandler gets
 * message 1 two seconds after a handle is released, and a new touch on a handle cancels it.
 * getDrawCache and getDrawCacheSecret render into an offscreen bitmap and pass it to cropBitmap.
 */
package com.cytavo.jmessage.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class CropView extends ImageViewTouchBase
{
	private GestureDetector gestureDetector;
	private PointF lastTouch;
	/**
	 * These hold the finger distance and zoom scale at the start of the current pinch. A spread of
	 * 0 means the next two-finger move only records a new baseline.
	 */
	float startSpread;
	float startScale;
	/**
	 * The handle that currently receives touches. It is chosen on ACTION_DOWN and kept until
	 * another handle is hit or clearActiveItem is called.
	 */
	private CropOverlay activeHandle;
	private Handler handler;
	
	private List<CropOverlay2> layerItems = new ArrayList<CropOverlay2>();

	public CropView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		if (Build.VERSION.SDK_INT >= 11)
		{
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		gestureDetector = new GestureDetector(getContext(), new CropGestureListener(this));
		lastTouch = new PointF();

	}

	public CropView(Context context)
	{
		super(context);
		gestureDetector = new GestureDetector(getContext(), new CropGestureListener(this));
		lastTouch = new PointF();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		for (int i = 0; i < layerItems.size(); i++)
		{
			CropOverlay2 layerItem = layerItems.get(i);
			layerItem.draw(canvas);
		}
	}
	
	@SuppressLint("WrongCall")
	public Bitmap getDrawCacheSecret()
	{
		Bitmap image = Bitmap.createBitmap(CropOverlay2.viewWidth, CropOverlay2.viewHeight, Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas();
		canvas.setBitmap(image);
		
		// This needs at least one layer item with a non-null highlight. The bitmap size comes from
		// the static CropOverlay2 fields, and the first highlight is left inactive afterwards.
		CropOverlay2 overlay = layerItems.get(0);
		overlay.highlight.active = false;
		onDraw(canvas);
		
		return cropBitmap(image);
	}

    @SuppressLint("WrongCall")
	public Bitmap getDrawCache()
    {
        Bitmap image = Bitmap.createBitmap(CropOverlay2.viewWidth, CropOverlay2.viewHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas();
        canvas.setBitmap(image);
        // Only the base image is rendered here; the overlay items are not drawn.
        super.onDraw(canvas);
        return cropBitmap(image);
    }
	
	public Bitmap cropBitmap(Bitmap bitmap)
	{
		int w = bitmap.getWidth(); // 得到图片的宽，高
		int h = bitmap.getHeight();

		// Cuts a square of side w*2/3, centred horizontally, whose centre is 50 pixels above the
		// one-third height line. For w 900 and h 1500 this gives top 150, bottom 750, left 150 and
		// right 750, for a 600 by 600 output.
		float top = h/3 - w/3 - 50;
		float bottom = h/3 + w/3 - 50;
		float left = w/2 - w/3;
		float right = w/2 + w/3;
		
		float outWidth = w*2/3;
		float outHeight = w*2/3;
		
		Bitmap output = Bitmap.createBitmap(w*2/3,
				w*2/3, Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();
		final Rect sRect = new Rect((int) left, (int) top, (int) right, (int) bottom);
		final Rect dRect = new Rect((int) 0, (int) 0, (int) outWidth, (int) outHeight);
		final RectF rectF = new RectF(dRect);

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(Color.BLACK);
		canvas.drawRoundRect(rectF, 0, 0, paint);

		// SRC_IN keeps the bitmap only where the black rectangle is opaque. With zero corner
		// radius, that covers the whole output.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, sRect, dRect, paint);
		return output;
	}

	public void addLayerItem(CropOverlay2 item)
	{
		layerItems.add(item);
		this.invalidate();
	}
	
	public void clearCropArea()
	{
		layerItems.get(0).highlight = null;
		this.invalidate();
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			startSpread = 0;
			startScale = getScale();
		}

		// A second finger going down, or either finger lifting, restarts the pinch baseline. It
		// also moves lastTouch to a finger that stays down (pointer 1 when pointer 0 lifts,
		// otherwise pointer 0), so panning resumes without a jump.
		if (event.getAction() == MotionEvent.ACTION_POINTER_2_DOWN || event.getAction() == MotionEvent.ACTION_POINTER_UP
				|| event.getAction() == MotionEvent.ACTION_POINTER_2_UP)
		{
			startSpread = 0;
			startScale = getScale();
			
			if (event.getAction() != MotionEvent.ACTION_POINTER_UP)
			{
				lastTouch.x = event.getX(0);
				lastTouch.y = event.getY(0);
			}
			else
			{
				lastTouch.x = event.getX(1);
				lastTouch.y = event.getY(1);
			}
		}
		else
		{
			if (event.getAction() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 2)
			{
				if (event.getPointerCount() == 2)
				{
					float spread = (float) Math.sqrt(Math.pow(event.getX(0) - event.getX(1), 2)
							+ Math.pow(event.getY(0) - event.getY(1), 2));
					if (startSpread == 0)
					{
						startSpread = spread;
					}
					else
					{
						// Scale is relative to the pinch start. A spread going from 200 to 300
						// pixels at start scale 1.5 zooms to 2.25.
						float scale = spread / startSpread;
						float newScale = startScale * scale;
						// Pinches that would go below scale 1 are ignored. The zoom centre is
						// the midpoint between the two fingers.
						if (newScale >= 1)
						{
							float cenX = (event.getX(0) + event.getX(1)) / 2;
							float cenY = (event.getY(0) + event.getY(1)) / 2;
							zoomTo(newScale, cenX, cenY);
						}
					}
				}
			}

			// Events the gesture detector consumes skip handle hit testing and panning.
			if (gestureDetector.onTouchEvent(event))
			{
				return true;
			}
			switch (event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				lastTouch.x = event.getX();
				lastTouch.y = event.getY();

				// find which handle was touched
				for (int i = 0; i < layerItems.size(); i++)
				{
					CropOverlay activeLayer = layerItems.get(i).findHandleAt(lastTouch.x, lastTouch.y);
					if (activeLayer != null)
					{
						handler.removeMessages(1);
						if (activeHandle != null && activeHandle != activeLayer)
							activeHandle.setActive(false);
						activeHandle = activeLayer;
						activeHandle.setActive(true);
						break;
					}
				}
				if (activeHandle != null)
					activeHandle.handleTouch(event);
				break;

			case MotionEvent.ACTION_UP:
				if (activeHandle != null)
				{
					activeHandle.handleTouch(event);
					if (handler != null)
					{
						handler.sendMessageDelayed(handler.obtainMessage(1), 2000);
					}
				}
				break;

			case MotionEvent.ACTION_MOVE:
				// Panning uses the change since the previous event. When the active handle returns
				// false from handleTouch, the image pans instead.
				if(event.getPointerCount() == 1) {
					if (activeHandle != null)
					{
						// 如果被焦点外的区域激活，那么可以移动畫布
						if (!activeHandle.handleTouch(event))
						{
							panBy(event.getX() - lastTouch.x, event.getY() - lastTouch.y);
						}
					}
					else
					{
						panBy(event.getX() - lastTouch.x, event.getY() - lastTouch.y);
					}
					lastTouch.x = event.getX();
					lastTouch.y = event.getY();	
				}
				break;

			}
		}
		return true;
	}
	

	public void setHandler(Handler handler)
	{
		this.handler = handler;
	}

	/**
	 * Returns the handle picked by the last hit, or null.
	 */
	public CropOverlay getLayerItem()
	{
		return activeHandle;
	}

	public void clearActiveItem()
	{
		// Drops the reference without calling setActive(false) on it.
		activeHandle = null;
	}

	public boolean hasMask()
	{
		// True while any layer item still has a highlight; clearCropArea clears only the first
		// item's.
		boolean result = false;
		for (int i = 0; i < layerItems.size(); i++)
		{
			if(layerItems.get(i).highlight != null) {
				result = true;
				break;
			}
		}
		return result;
	}
}
