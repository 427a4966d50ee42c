/*
 * LinearLayout whose height is forced to width × 560 / 720, ignoring the parent's height
 * constraint.
 */
package com.cytavo.jmessage.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class FixSizeTopicLayout extends LinearLayout {

	public FixSizeTopicLayout(Context context, AttributeSet attr) {
		super(context, attr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int mWidth = View.MeasureSpec.getSize(widthMeasureSpec);
		//图片比例
		int mHeight = mWidth * 560 / 720;
		// A 720-pixel width yields exactly 560, and a 1080-pixel width yields 604800 / 720 = 840.
		super.onMeasure(widthMeasureSpec,
				mHeight | View.MeasureSpec.EXACTLY);
	}

}
