/*
 * An ImageView that sizes itself to its drawable's aspect ratio within the limits given to
 * setMaxWidth and setMaxHeight, but only when the parent fixes neither dimension.
 */
package com.cytavo.jmessage.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cytavo.jmessage.utils.DensityUtils;

public class MsgResizingImageView extends ImageView {

    /**
     * Kept for onMeasure; both stay 0 until the setters are called, which makes the resizing
     * branch measure the view as 0 by 0.
     */
    private int maxWidth;
    private int maxHeight;

    public MsgResizingImageView(Context context) {
        super(context);
    }

    public MsgResizingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MsgResizingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setMaxWidth(int maxWidth) {
        super.setMaxWidth(maxWidth);
        this.maxWidth = maxWidth;
    }

    @Override
    public void setMaxHeight(int maxHeight) {
        super.setMaxHeight(maxHeight);
        this.maxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        Drawable drawable = getDrawable();
        if (drawable != null) {
            int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

            // If either dimension is EXACTLY, the size from super.onMeasure is kept.
            if (widthSpecMode != MeasureSpec.EXACTLY && heightSpecMode != MeasureSpec.EXACTLY) {
                // 确定最大尺寸
                int mW = maxWidth;
                if (widthSpecMode == MeasureSpec.AT_MOST) {
                    mW = Math.min(MeasureSpec.getSize(widthMeasureSpec), maxWidth);
                }
                int mH = maxHeight;
                if (heightSpecMode == MeasureSpec.AT_MOST) {
                    mH = Math.min(MeasureSpec.getSize(heightMeasureSpec), maxHeight);
                }

                // 获取图片的宽高比
                int aW = drawable.getIntrinsicWidth();
                // Intrinsic sizes go through dip2px before being compared with the pixel limits.
                aW = DensityUtils.dip2px(getContext(), aW);
                int aH = drawable.getIntrinsicHeight();
                aH = DensityUtils.dip2px(getContext(), aH);
                float aRatio = aW / (float) aH;

                // 从最小宽度和最大宽度间选一个可用的宽度，最小高度和最大高度间选一个可用的高度
                int lW = Math.max(aW, getSuggestedMinimumWidth());
                lW = Math.min(lW, mW);
                int lH = (int) (lW / aRatio);
                lH = Math.max(lH, getSuggestedMinimumHeight());
                lH = Math.min(lH, mH);

                int rW = (int) (lH * aRatio);
                int rH;

                // 由于上一步操作，可用的宽度和高度对应的长和宽的比例有可能倒置，重新计算
                if (rW > mW) {
                    rW = mW;
                    rH = (int) (rW / aRatio);
                } else {
                    rH = lH;
                }

                setMeasuredDimension(rW, rH);
            }
        }
    }
}
