/*
 * Runs submitted tasks one at a time, in submission order, on a single lazily created background
 * thread.
 */
package com.cytavo.jmessage.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundExecutor {
	private static ExecutorService executor;
	public static synchronized void executeSerially(Runnable task) {
		if (executor == null){
			executor = Executors.newSingleThreadExecutor();
		}
		
		executor.execute(task);
	}
}
