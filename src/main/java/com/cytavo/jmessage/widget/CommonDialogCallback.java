/*
 * Click callback for CommonDialog, with one method per button; each is called just before the
 * dialog closes.
 */
package com.cytavo.jmessage.widget;

/**
 * 通用弹窗点击事件回调
 */
public interface CommonDialogCallback {
	public void onButtonTwo();
	public void onButtonThree();
	public void onButtonOne();
	public void onButtonFour();
}
