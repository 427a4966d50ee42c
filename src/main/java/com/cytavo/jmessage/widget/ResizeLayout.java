/*
 * Reports layout passes and size changes of a LinearLayout to optional listeners, calling each
 * before the LinearLayout's own handling; with no listener set it lays out like a plain
 * LinearLayout.
 */
package com.cytavo.jmessage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * <p>LinearLayout容器</p>
 * <p>主要监听layout事件</p>
 */
public class ResizeLayout extends LinearLayout {
	
	/**
	 * Layout事件监听接口
	 */
	public interface OnLayoutListener {
		public void onLayoutChanged(boolean changed, int l, int t, int r, int b);
	}
	
	public interface OnResizeListener {
		public void onResized(int w, int h, int ow, int oh);
	}
	
	private static final String logTag = ResizeLayout.class.getSimpleName();
	
	private OnLayoutListener layoutListener;
	
	private OnResizeListener resizeListener = null;
	
	public ResizeLayout(Context context) {
		super(context);
	}
	
	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		layoutListener = null;
	}

	@Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Runs before super.onLayout, so during the callback the children still hold their
		// positions from the previous pass.
		if(layoutListener != null) {
			layoutListener.onLayoutChanged(changed, l, t, r, b);
		}
		
		super.onLayout(changed, l, t, r, b);
    }
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// On the first sizing after being attached, oldw and oldh are 0.
		if(resizeListener != null) {
			resizeListener.onResized(w, h, oldw, oldh);
		}
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public void setResizeListener(OnResizeListener listener) {
		this.resizeListener = listener;
	}
	
	public void setOnLayoutListener(OnLayoutListener listener) {
		this.layoutListener = listener;
	}
}
