/*
 * Holds a lazily created, synchronized singleton and a static helper that empties a directory
 * tree.
 */
package com.cytavo.jmessage.utils;

import java.io.File;

public class FileCleaner {

	static FileCleaner instance = null;
	public static int primaryCount = 0;
	public static int secondaryCount = 0;

	
	public static synchronized  FileCleaner getInstance(){
		if(instance == null)
			instance = new FileCleaner();
		return instance;
	}
	
	
	/**
	 * Descends into subdirectories and deletes plain files, leaving the directories themselves in
	 * place. Returns false only when an exception escapes, such as the NullPointerException raised
	 * when listFiles returns null for a plain file. Individual delete results are not checked.
	 */
	public static boolean deleteRecursive(File f) {
			try {
				if (f.exists()) {
					File[] files = f.listFiles();
					for (File file:files) {
						if (file.isDirectory())
							deleteRecursive(file);
						else
							file.delete();
					}
				}
			} catch (Exception e) {
				return false;
			}
		return true;
	}
	
}
