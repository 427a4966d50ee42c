/*
 * Loads an image file off the UI thread for ImageViewTouchBase: doInBackground reads the EXIF
 * orientation into the rotation field and decodes a subsampled RGB_565 bitmap. onPostExecute then
 * hands it with that rotation to the view on the UI thread. The file path is taken from the view
 * when the task is built.
 */
package com.cytavo.jmessage.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.AsyncTask;

import com.cytavo.jmessage.widget.ImageViewTouchBase;
import com.cytavo.jmessage.widget.RotatedBitmap;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

public class BitmapLoadTask extends AsyncTask {
	private ImageViewTouchBase imageView;
	private int targetWidth;
	private int targetHeight;
	private String filePath;
	/**
	 * Degrees to rotate for display; orientations other than 90, 180 and 270 leave it at 0.
	 */
	private int rotation;

	@Override
	protected Object doInBackground(Object... arg0) {		
		return decodeImage();
	}

	@Override
	protected void onPostExecute(Object result) {
		showBitmap((Bitmap) result);
	}

	public BitmapLoadTask(ImageViewTouchBase imageView, int targetWidth,
			int targetHeight) {
		this.imageView = imageView;
		this.targetWidth = targetWidth;
		this.targetHeight = targetHeight;
		filePath = this.imageView.imagePath;
	}

	protected Bitmap decodeImage(Void... params) {
		Bitmap r = null;
		FileInputStream in = null;
		try {		    
		    ExifInterface exif = new ExifInterface(filePath);   //读取 EXIF 方向以修正图片旋转
		    String orientString = exif.getAttribute(ExifInterface.TAG_ORIENTATION);

		    try {
			    // A missing orientation tag makes parseInt throw, which resets rotation to 0.
			    int orientation = Integer.parseInt(orientString);
			    switch(orientation){
			        case ExifInterface.ORIENTATION_ROTATE_90:
			        	rotation=90;
			        	break;
			        case ExifInterface.ORIENTATION_ROTATE_180:
			        	rotation=180;
			        	break;
			        case ExifInterface.ORIENTATION_ROTATE_270:
			        	rotation=270;
			        	break;
		    
		    	}
		    } catch (Exception e) {
		    	rotation = 0;
		    }
			in = new FileInputStream(filePath);
			r = decodeSampled(in.getFD(), targetWidth, targetHeight, false);
		} catch (Exception e) {
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		// Null after any read or decode failure, in which case showBitmap leaves the view
		// unchanged.
		return r;
	}

	protected void showBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			imageView.setRotatedBitmap(new RotatedBitmap(bitmap, rotation), true);
		}
	}

	public Bitmap decodeSampled(FileDescriptor fd, int w, int h,
			boolean caching) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the image size; the second decodes pixels with the computed
		// sample size, and zero targets skip subsampling. RGB_565 uses two bytes per pixel.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFileDescriptor(fd, null, options);
		if (w != 0 && h != 0) {
			options.inSampleSize = calculateInSampleSize(options, w, h);
		}
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFileDescriptor(fd, null, options);
	}

	public int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		int w = options.outWidth;
		int h = options.outHeight;
		int s = 1;
		if (w > reqWidth || h > reqHeight) {
			// One is added on top of the larger rounded-up ratio, e.g. a 4000x3000 image for
			// 1000x1000 gives max(4, 3) + 1 = 5.
			s = Math.max((int) Math.ceil(1d * options.outWidth / reqWidth),
					(int) Math.ceil(1d * options.outHeight / reqHeight)) + 1;
		}
		return s;
	}
}
