/*
 * FrameLayout whose height is forced to three eighths of the width the parent offers.
 */
package com.cytavo.jmessage.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class FixSizeRateFrameLayout extends FrameLayout {

	public FixSizeRateFrameLayout(Context context, AttributeSet attr) {
		super(context, attr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int mWidth = View.MeasureSpec.getSize(widthMeasureSpec);
		int mHeight = mWidth * 3 / 8;
		// The height is passed as an EXACTLY spec, so a 1080-pixel width gives 1080 × 3 / 8 = 405.
		super.onMeasure(widthMeasureSpec,
				mHeight | View.MeasureSpec.EXACTLY);
	}

}
