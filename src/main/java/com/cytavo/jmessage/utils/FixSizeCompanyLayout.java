/*
 * LinearLayout whose height is forced to width × 400 / 686.
 */
package com.cytavo.jmessage.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class FixSizeCompanyLayout extends LinearLayout {

	public FixSizeCompanyLayout(Context context, AttributeSet attr) {
		super(context, attr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int mWidth = View.MeasureSpec.getSize(widthMeasureSpec);
		//图片比例
		int mHeight = mWidth * 400 / 686;
		// OR-ing EXACTLY into the size works because the mode occupies the top bits of the spec. A
		// width of 1080 gives 432000 / 686 = 629 after truncation.
		super.onMeasure(widthMeasureSpec,
				mHeight | View.MeasureSpec.EXACTLY);
	}

}
