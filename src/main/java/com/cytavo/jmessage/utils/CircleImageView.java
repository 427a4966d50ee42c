/*
 * An ImageView that paints its own bitmap. setImageBitmap and setImageDrawable store the bitmap in
 * image and switch the view to a software layer. onDraw replaces image with the output of
 * toCircleBitmap and stretches that over the whole view with an SRC_IN paint. The superclass
 * drawing is never called, so only that bitmap appears.
 */
package com.cytavo.jmessage.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 自定义圆角ImageView为圆形
 */
public class CircleImageView extends ImageView{

    private Bitmap image;

    private PorterDuffXfermode xfermode;
    private Rect srcRect = new Rect();
    private PaintFlagsDrawFilter   drawFilter;
    private Paint paint;

    private Bitmap bitmapCache;

    public CircleImageView(Context context) {
        super(context);
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        bitmapCache = null;

        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        bitmapCache = null;

        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE );
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        bitmapCache = null;

        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        this.image = bm;

        try{
        	// On API 11 and later the view is moved to a software layer, so the custom bitmap
        	// drawing goes through a software canvas instead of hardware acceleration.
        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }catch(Exception e){
        	e.printStackTrace();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
    	// For a TransitionDrawable, the last layer (the image being transitioned to) supplies the
    	// bitmap. Any other drawable must be a BitmapDrawable. A different type throws
    	// ClassCastException, and a null drawable throws NullPointerException before super is
    	// called.
    	if(drawable instanceof TransitionDrawable){
    		TransitionDrawable drawable2 = (TransitionDrawable) drawable;
    		this.image = ((BitmapDrawable)drawable2.getDrawable(drawable2.getNumberOfLayers()-1)).getBitmap();
    	}else{
    		this.image = ((BitmapDrawable)drawable).getBitmap();
    	}
    	try{
    		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	super.setImageDrawable(drawable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if ( image != null ){
            // The destination is the full view bounds, so the bitmap is scaled to fill it whatever
            // its aspect ratio.
            srcRect.set(0, 0, getWidth(), getHeight());
            canvas.save();
            paint.setXfermode(xfermode);
            // image is overwritten, so each later draw starts from the already converted bitmap
            // and allocates another one.
            image = toCircleBitmap(image);
            canvas.drawBitmap(image, null, srcRect, paint);
            canvas.restore();
        }
    }

    public Bitmap toCircleBitmap(Bitmap bitmap) {
    	int width = bitmap.getWidth();
    	// Integer division happens before the float conversion, so a width of 101 gives a radius
    	// of 50.0.
    	float x = width/2;
        // The output is square, with its side equal to the source width. For a 200×300 source the
        // output is 200×200 and only the top 200×200 region of the source is copied. ARGB_4444
        // stores each channel in 4 bits.
        Bitmap output = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect rect1 = new Rect((int)0, (int)0, (int)width, (int)width);
        final Rect rect2 = new Rect((int)0, (int)0, (int)width, (int)width);
        final RectF rectF = new RectF(rect2);

        paint.setAntiAlias(true);
        // Clears the new bitmap to transparent, then fills a black rounded rectangle whose corner
        // radius is half the side, which is a full disc. The source is then drawn on top with the
        // same paint.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.BLACK);
        canvas.drawRoundRect(rectF, x, x, paint);

        canvas.drawBitmap(bitmap, rect1, rect2, paint);

        return output;
    }



}
