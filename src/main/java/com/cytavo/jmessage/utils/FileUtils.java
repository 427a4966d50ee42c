/*
 * File helpers: checking that external storage is mounted writable, reading an asset fully into a
 * string, and copying one file to another.
 */
package com.cytavo.jmessage.utils;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {
	public static boolean isExternalStorageMounted(){
		boolean isMounted = false;
		String state = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts; a read-only mount returns false.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			isMounted = true;
		}
		return isMounted;
	}

	public static String readAssetAsString(Context c, String name) {
		String s = null;
		try {
			InputStream in = c.getAssets().open(name);
			byte[] buf = new byte[1024];
			ByteArrayOutputStream bao = new ByteArrayOutputStream();
			int length = 0;
			while ((length = in.read(buf)) != -1) {
				bao.write(buf, 0, length);
			}
			// Bytes are decoded with the platform default charset; an IOException yields null.
			s = new String(bao.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return s;
	}
	
	public static boolean copyFile(String source, String target) {
        boolean flag = false;
        try {
			File f = new File(target);
			if (!f.exists()) {				
				// Missing parent directories and the target are created first; an existing target
				// is truncated and overwritten.
				if (!f.getParentFile().exists()) {
					f.getParentFile().mkdirs();
				}
				f.createNewFile();
			}
            FileInputStream inputStream = new FileInputStream(source);
            FileOutputStream outputStream = new FileOutputStream(target);
            byte[] buffer = new byte[1024];
            int c = 0;

            while ((c = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, c);
            }
            outputStream.close();
            inputStream.close();
            // Set only after a full copy; any exception, including a target path with no parent,
            // returns false.
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

}
