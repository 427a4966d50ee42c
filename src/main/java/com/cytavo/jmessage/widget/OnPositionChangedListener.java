/*
 * Callback carrying a top padding, a move width and a rotation value.
 */
package com.cytavo.jmessage.widget;

public interface OnPositionChangedListener {
	void onPositionChanged(int paddingTop, int moveWidth, int rotation);
}
