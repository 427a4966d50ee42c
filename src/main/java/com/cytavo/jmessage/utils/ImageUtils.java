/*
 * Decodes, downsamples and saves images as JPEG files. loadScaledBitmap and createThumbnail each
 * read the image size first, then either copy a small original through FileUtils.copyFile or
 * decode a reduced bitmap and write it to the target path; saveBitmap does the writing for
 * thumbnails.
 */
package com.cytavo.jmessage.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class ImageUtils {
	public static Bitmap loadScaledBitmap(String path, String targetPath,
			int targetWidth, int targetHeight, int qulity) {
		Bitmap scaledBitmap = null;
		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		bitmapOptions.inJustDecodeBounds = true; // obtain the size of the image
		// , not the image itself

		try {
			BitmapFactory.decodeFile(path, bitmapOptions);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		int imageHeight = bitmapOptions.outHeight;
		int imageWidth = bitmapOptions.outWidth;
		int max = Math.max(imageWidth, imageHeight);
		// An image whose longer side is below either target dimension is kept as is: the file is
		// copied unchanged and decoded at full size.
		if (max < targetWidth || max < targetHeight) {
			if (targetPath != null) {
				FileUtils.copyFile(path, targetPath);
			}
			scaledBitmap = BitmapFactory.decodeFile(path);
			return scaledBitmap;
		}
		int inSampleSize = 1;
		if (imageWidth > imageHeight) {
			// landscape
			int ratio = imageWidth > targetWidth ? (targetHeight > targetWidth ? imageWidth
					/ targetHeight
					: imageWidth / targetWidth)
					: 1;
			inSampleSize = ratio > 0 ? ratio : 1;
		} else {
			// portrait
			int ratio = imageHeight > targetHeight ? (targetWidth > targetHeight ? imageHeight
					/ targetWidth
					: imageHeight / targetHeight)
					: 1;
			inSampleSize = ratio > 0 ? ratio : 1;
		}

		bitmapOptions.inSampleSize = inSampleSize;
		bitmapOptions.inJustDecodeBounds = false;
		scaledBitmap = BitmapFactory.decodeFile(path, bitmapOptions);
		if (targetPath != null) {
			try {

				File f = new File(targetPath);
				if (!f.exists()) {
					f.createNewFile();
				}

				FileOutputStream out = new FileOutputStream(targetPath);
				scaledBitmap.compress(Bitmap.CompressFormat.JPEG, qulity, out);
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
				// A failed write returns null even though decoding succeeded.
				scaledBitmap = null;
			}
		}
		return scaledBitmap;
	}

	public static void saveBitmap(Bitmap bitmap, String path) {
		try {
			File imageFile = new File(path);
			BufferedOutputStream b = new BufferedOutputStream(
					new FileOutputStream(imageFile));
			// JPEG at quality 100; an existing file at the path is overwritten and failures are
			// only printed.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);
			b.flush();
			b.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void createThumbnail(Context context, String path,
			String targetPath) {
		int defaultThumbHeight = 180;
		int defaultThumbWidth = 240;
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, newOpts);
		// 得到图片的宽，高
		int imageHeight = newOpts.outHeight;
		int imageWidth = newOpts.outWidth;
		// Images of 180 pixels or more on the longer side are cropped to 240x180, 180x240 when
		// portrait, or 240x240 when square; smaller ones are copied unchanged.
		if (Math.max(imageHeight, imageWidth) >= defaultThumbHeight
				|| targetPath == null) {
			if (imageWidth < imageHeight) {
				defaultThumbWidth = 180;
				defaultThumbHeight = 240;
			} else if (imageWidth == imageHeight) {
				defaultThumbHeight = 240;
			}
			newOpts.inJustDecodeBounds = false;
			Bitmap srcBitmap = BitmapFactory.decodeFile(path, newOpts);
			srcBitmap = ThumbnailUtils.extractThumbnail(srcBitmap,
					defaultThumbWidth, defaultThumbHeight);
			saveBitmap(srcBitmap, targetPath);
		} else {
			FileUtils.copyFile(path, targetPath);
		}
	}

}
