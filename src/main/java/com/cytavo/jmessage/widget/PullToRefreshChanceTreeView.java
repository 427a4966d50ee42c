/*
 * Turns a ListView's first row into a pull-down refresh panel, kept out of sight by a negative top
 * padding equal to its measured height. onTouchEvent runs a small state machine in refreshState: 3
 * hidden, 1 pulling, 0 pulled far enough, 2 refreshing. Each transition calls updateHeaderState,
 * which sets the arrow, text and padding, and calls the OnRefreshListener on entering 2. Lifting
 * the finger in state 0 starts a refresh, and lifting it in any other state except 2 collapses the
 * header. hideHeaderDelayed resets the state and posts a task to run later on the UI thread.
 */
package com.cytavo.jmessage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.jmessage.R;

public class PullToRefreshChanceTreeView extends ListView {
	
	/**
	 * Reports a single tap as handled, so onTouchEvent passes the up event of a tap straight to
	 * ListView and the pull state is not touched by it.
	 */
	class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return true;
		}
		
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return true;
		}
	}
	
	private LayoutInflater inflater;
	
	private ImageView arrowImage;
	private ImageView refreshImage;
	private TextView headerText;
	private View headerView;
	private RotateAnimation flipUpAnimation;
	private RotateAnimation flipDownAnimation;
	private Animation loadingAnimation;
	
	private GestureDetector gestureDetector;
	private TapGestureListener tapListener;
	private boolean touchActive;
	
	private int touchStartY;
	/**
	 * True once touchStartY has been taken for the current gesture.
	 */
	private boolean startRecorded;
	/**
	 * Measured height of the refresh header: the hidden padding is its negative, and the halved
	 * pull distance is compared against it.
	 */
	private int headerHeight;
	/**
	 * 0 release to refresh, 1 pulling, 2 refreshing, 3 hidden; starts at 3.
	 */
	private int refreshState;
	/**
	 * Set on entering state 0 so that a drop back to state 1 plays the flip-down animation once;
	 * cleared on up and cancel.
	 */
	private boolean readyToRefresh;
	
	private ScrollerCallback scroller;
	private OnRefreshListener refreshListener;
	
	public PullToRefreshChanceTreeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public PullToRefreshChanceTreeView(Context context) {
		super(context);
		init(context);
	}
	
	public void init(Context context) {
		inflater = LayoutInflater.from(context);
		headerView = inflater.inflate(R.layout.pull_to_refresh_header, null);
		
		headerText = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);
        arrowImage = (ImageView) headerView.findViewById(R.id.iv_arrow);
        refreshImage = (ImageView) headerView.findViewById(R.id.iv_refresh);
        
        // 计算高度
        this.headerView.measure(0, 0);
        // measure(0, 0) passes UNSPECIFIED specs, so this is the header's natural height, and a
        // top padding of its negative moves the whole header above the list.
        headerHeight = headerView.getMeasuredHeight();
        headerView.setPadding(0, -headerHeight, 0, 0);
        headerView.invalidate();
        
        // Added as a non-selectable header, so it takes position 0 ahead of every adapter row.
        addHeaderView(headerView, null, false);
        
        // Turns the arrow 180 degrees about its centre in 250 ms and keeps the end angle; used on
        // entering state 0, while flipDown turns it back in 200 ms.
        flipUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipUpAnimation.setInterpolator(new LinearInterpolator());
        flipUpAnimation.setDuration(250);
        flipUpAnimation.setFillAfter(true);
        
        flipDownAnimation = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipDownAnimation.setInterpolator(new LinearInterpolator());
        flipDownAnimation.setDuration(200);
        flipDownAnimation.setFillAfter(true);
        
        loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.map_refresh);

        // Starts in the hidden state, matching the padding set above.
        refreshState = 3;
        touchActive = false;
        
        tapListener = new TapGestureListener();
        gestureDetector = new GestureDetector(context, tapListener);
	}
	
	public boolean onTouchEvent(MotionEvent event) {
		touchActive = true;
		
		// A handled event, such as the up of a tap, bypasses the pull logic entirely.
		if (gestureDetector.onTouchEvent(event)) {
			return super.onTouchEvent(event);
		}
		
		if (touchActive) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The start Y is taken when the list is at the top. A drag that begins lower takes
				// it when it first reaches the top.
				startRecorded = isAtTop();
				if (startRecorded) {
					touchStartY = (int) event.getY();
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				// A cancelled gesture never starts a refresh; unless one is running, the header
				// collapses.
				if (refreshState != 2) {
					refreshState = 3;
					updateHeaderState(true);
				}
				readyToRefresh = false;
				break;
			case MotionEvent.ACTION_UP:
				// Release in state 0 starts the refresh, release in state 1 or 3 collapses the
				// header, and a running refresh is left alone.
				if (refreshState != 2) {
                    if (refreshState == 0) {
                    	refreshState = 2;
                        updateHeaderState(true);
                        touchActive = true;
                    } else {
                        refreshState = 3;
                        updateHeaderState(true);
                    }
                }
                readyToRefresh = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// The header opens at half the finger's travel, using integer division. Example,
				// once pulling with headerHeight 60 and a start of 100: at y 160 the travel is 60,
				// half is 30, the padding becomes -30 and the state stays 1; at y 220 half is 60,
				// so the state becomes 0 and the padding 0.
				if (isAtTop()) {
					int y = (int) event.getY();
					if (!startRecorded) {
						touchStartY = y;
						startRecorded = true;
					}
					// The three checks run in order on the same event: a switch from 1 to 0 is
					// followed at once by the state-0 block, while a switch from 3 to 1 moves the
					// header only on the next move.
					if (refreshState == 1) {
						// Keeps position 0, the header, selected at the top while it is being
						// pulled.
						setSelection(0);
						if ((y - touchStartY) / 2 >= headerHeight) {
							refreshState = 0;
							readyToRefresh = true;
							updateHeaderState(true);
						} else if (y - touchStartY <= 0) {
                            refreshState = 3;
                            updateHeaderState(true);
                        }
						headerView.setPadding(0, -headerHeight + ((y - touchStartY) / 2), 0, 0);
					}
					if (refreshState == 0) {
						setSelection(0);
						// Dragging back under the threshold while still below the start returns to
						// state 1, where the arrow flips back.
						if ((y - touchStartY) / 2 < headerHeight && y - touchStartY > 0) {
                            refreshState = 1;
                            updateHeaderState(true);
                        }
						headerView.setPadding(0, -headerHeight + ((y - touchStartY) / 2), 0, 0);
					}
					// Any downward travel from the hidden state starts a pull.
					if (refreshState == 3 && y - touchStartY > 0) {
						refreshState = 1;
                        updateHeaderState(true);
					}
				}
				break;
			}
		}
		// super.onTouchEvent(event)方法一般要执行，因为ListView会自己处理滚动消息
		return super.onTouchEvent(event);
	}
	
	/**
	 * True when there is no adapter or it is empty, or when the first visible position is 0 or 1
	 * and the first child's top is not above the top padding. Example: paddingTop 0 and a first
	 * child top of -5 give false, as does a missing child.
	 */
	private boolean isAtTop() {
		boolean atTop = true;
		Adapter adapter = getAdapter();
		if (adapter != null && !adapter.isEmpty()) {
			int firstVisiblePos = getFirstVisiblePosition();
            if(firstVisiblePos <= 1) {
                View firstVisibleChildView = getChildAt(0);
                if((firstVisibleChildView == null) || (firstVisibleChildView.getTop() < getPaddingTop())) {
                    atTop = false;
                }
            } else {
                atTop = false;
            }
		}
		return atTop;
	}
	
	/**
	 * Callers set refreshState first; this only shows that state on the header. isStartRefresh is
	 * used only to pass on to the listener.
	 */
	void updateHeaderState(boolean isStartRefresh) {
		switch(refreshState) {
			case 0:
                arrowImage.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();
                arrowImage.startAnimation(flipUpAnimation);
                headerText.setVisibility(View.VISIBLE);
                headerText.setText("松开刷新");
                break;

            case 1:
            	arrowImage.setVisibility(View.VISIBLE);
            	headerText.setVisibility(View.VISIBLE);
                headerText.setText("下拉刷新");

                arrowImage.clearAnimation();
                // Flips back only when coming down from state 0, so entering 1 from hidden leaves
                // the arrow still.
                if (readyToRefresh) {
                    readyToRefresh = false;
                    arrowImage.startAnimation(flipDownAnimation);
                }
                break;

            case 2:
            	// The listener runs before the header changes; padding 0 then shows the full
            	// header while the refresh runs.
            	if(refreshListener != null) refreshListener.onRefresh(isStartRefresh);
            	
				headerView.setPadding(0, 0, 0, 0);
                arrowImage.clearAnimation();
                arrowImage.setVisibility(View.GONE);

                headerText.setText("正在刷新...");
            	break;
            
            case 3:
            	// Puts the header back above the list.
            	headerView.setPadding(0, -headerHeight, 0, 0);
            	arrowImage.clearAnimation();
                headerText.setText("下拉刷新");
            	break;
		}
	}
	
	public ScrollerCallback getScroller() {
        return scroller;
    }

    public void setScroller(ScrollerCallback callback) {
        scroller = callback;
    }
	
	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}
	
	/**
	 * Only the state changes here; the header views are not updated in this method. With no
	 * argument or false the task is posted with no delay, with true after 300 ms, and either way
	 * it runs on the UI thread.
	 */
	public void hideHeaderDelayed(boolean... animation) {
		refreshState = 3;
		long delayMillis = 0;
		if(animation.length > 0 && animation[0]) {
			delayMillis = 300;
		}
		RefreshTask task = new RefreshTask(this);
		postDelayed(task, delayMillis);
	}
	
	public interface OnRefreshListener {
		public void onRefresh(boolean isStartRefresh);
	}
	
	public interface ScrollerCallback {
    	
    }
}
