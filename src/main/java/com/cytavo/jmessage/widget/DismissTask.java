/*
 * Runnable that dismisses a LoadingDialog only if it is still showing; dismissSafely posts it to
 * the UI thread.
 */
package com.cytavo.jmessage.widget;

class DismissTask implements Runnable {
	final LoadingDialog loadingDialog;

	DismissTask(LoadingDialog loadingDialog) {
		this.loadingDialog = loadingDialog;
	}

	@Override
	public void run() {
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
}
