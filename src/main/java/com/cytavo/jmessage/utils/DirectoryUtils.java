/*
 * Ensures a directory path exists, creating missing parents; true when any path already exists.
 */
package com.cytavo.jmessage.utils;

import java.io.File;

public class DirectoryUtils {
	/**
	 * 判断目录是否存在，不存在创建目录
	 */
	public static boolean ensureDirectoryExists(String dir) {
		File file = new File(dir);
		return file.exists() ? true : file.mkdirs();

	}
}
