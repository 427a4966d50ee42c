/*
 * A frame layout that stacks its children vertically under a loading header and keeps the header
 * scrolled out of view. The header is inflated lazily and inserted as the first child on the first
 * layout; every layout then scrolls down by the header height. scrollBack animates the content
 * with the Scroller. Once that animation ends, computeScroll blocks touches and starts the
 * refresh, either on the serial BackgroundExecutor or by calling the RefreshListener directly.
 */
package com.cytavo.jmessage.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.utils.BackgroundExecutor;

public class PullDownView extends FrameLayout {
    int topViewHeight;
    private View headerView;
    private Context context;
    private LayoutParams headerLayoutParams;
    /**
     * Stays true until onLayout has added the header, so the header is inserted only once.
     */
    private boolean headerPending = true;
    private boolean refreshPending = false;
    private boolean refreshAllowed = true;
    boolean touchBlocked = false;
    private int topPadding = 0;
    private Scroller scroller;
    private boolean startThreadOnRefresh = true;
    private ResizeListener resizeListener;
    RefreshListener refreshListener;
    Handler handler = new PullDownHandler(this);

    public PullDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullDownView(Context context) {
        this(context, null, 0);
    }

    public PullDownView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        this.scroller = new Scroller(context,
                new AccelerateDecelerateInterpolator());
        this.context = context;
    }

    /**
     * Children are placed one below another at their measured size, skipping GONE ones, rather
     * than overlapping as in a normal frame.
     */
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (this.headerPending) {
            if (this.headerView == null) {
                this.headerView = View.inflate(this.context, R.layout.chat_pulldown_loading, null);
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
                this.headerLayoutParams = new LayoutParams(-1, -2);
                this.headerView.setPadding(0, 0, 0, 0);
            }
            addView(this.headerView, 0, this.headerLayoutParams);
            this.headerPending = false;
        }
        int childCount = getChildCount();
        int offsetY = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int viewHeight = child.getMeasuredHeight();
            if (child.getVisibility() != GONE) {
                child.layout(0, offsetY, child.getMeasuredWidth(), offsetY
                        + viewHeight);
                offsetY += viewHeight;
            }
        }
        // Runs on every layout pass, so any layout hides the header again and resets the scroll
        // position.
        this.topViewHeight = this.headerView.getHeight();
        scrollTo(0, this.topViewHeight);
    }

    public void computeScroll() {
        // While the animation runs, each frame applies the scroller's position and requests
        // another redraw, which calls back here.
        if (this.scroller.computeScrollOffset()) {
            scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
            postInvalidate();
            super.computeScroll();
            return;
        }
        // A pending refresh starts only after the animation has finished; touches stay blocked
        // from here on, and nothing in this class unblocks them.
        if (this.refreshPending) {
            this.refreshPending = false;
            this.touchBlocked = true;
            if (startThreadOnRefresh) {
                BackgroundExecutor.executeSerially(new FinishRefreshTask(this));
            } else {
                // On this path refreshListener must already be set, or this call throws a
                // NullPointerException.
                this.refreshListener.onRefresh();
            }
        }
        super.computeScroll();
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false drops whole event streams, including the down events of new gestures.
        if (this.touchBlocked) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setIsNeedStartThread(boolean start) {
        this.startThreadOnRefresh = start;
    }

    public void scrollBack() {
        if (this.refreshAllowed) {
            // With scrollY 20 and a header height of 80, an invisible header scrolls by 60 and
            // rests at 80, hidden; a visible header scrolls by -20 and rests at 0, shown.
            if (this.headerView.getVisibility() == INVISIBLE) {
                this.scroller.startScroll(0, getScrollY(), 0, -getScrollY()
                        + this.topViewHeight, 200);
            } else if (this.headerView.getVisibility() == VISIBLE) {
                this.scroller.startScroll(0, getScrollY(), 0, -getScrollY(),
                        200);
            }
            this.refreshPending = true;
        } else {
            // With refresh disallowed, the header is hidden again and no refresh is queued.
            this.scroller.startScroll(0, getScrollY(), 0, -getScrollY()
                    + this.topViewHeight, 200);
        }
        postInvalidate();
    }

    public boolean isTouchBlocked() {
        return this.touchBlocked;
    }

    public final void setTopViewInitialize(boolean visibility) {
        int headerVisibility;
        if (visibility) {
            headerVisibility = VISIBLE;
        } else {
            headerVisibility = INVISIBLE;
        }
        // Has no effect until the header exists, that is, after the first layout or a call to
        // setPullDownTopPadding.
        if (this.headerView != null) {
            this.headerView.setVisibility(headerVisibility);
        }
    }

    public final void setAllowRefersh(boolean isAllow) {
        this.refreshAllowed = isAllow;
    }

    public final void setOnRefreshAdapterDataListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    public int getTopViewHeight() {
        return this.topViewHeight;
    }

    /**
     * Called before the first layout, this makes onLayout add this padded header instead of
     * inflating one with zero padding.
     */
    public void setPullDownTopPadding(int topPadding) {
        this.topPadding = topPadding;
        if (this.headerView == null) {
            this.headerView = View.inflate(this.context, R.layout.chat_pulldown_loading, null);
        }
        this.headerLayoutParams = new LayoutParams(-1, -2);
        this.headerView.setPadding(0, topPadding, 0, 0);
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The listener is told before the superclass handles the size change.
        if (this.resizeListener != null) {
            this.resizeListener.onResize(w, h, oldw, oldh);
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setResizeListener(ResizeListener resizeListener) {
        this.resizeListener = resizeListener;
    }

    public interface ResizeListener {
        void onResize(int width, int height, int oldWidth, int oldHeight);
    }

    public interface RefreshListener {
        void onRefresh();
    }
}
