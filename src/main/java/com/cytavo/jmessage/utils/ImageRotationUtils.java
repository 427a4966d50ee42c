/*
 * Reads a photo's EXIF rotation and turns a bitmap by a given number of degrees, so an image can
 * be shown upright.
 */
package com.cytavo.jmessage.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

public class ImageRotationUtils {

    /**
     * The rotation stored in the photo's EXIF data: 0, 90, 180 or 270; 0 when it cannot be read.
     */
    public static int readDegree(String path) {
        try {
            // A missing tag reads as ORIENTATION_NORMAL; flipped and other values fall through to
            // 0, and so does any exception.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (Exception e) {
        }
        return 0;
    }

    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Returns a new bitmap sized to the rotated content, so 90 or 270 swaps width and height;
        // true asks for filtering.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
