/*
 * Makes a ListView's first row a pull-down refresh header, kept above the view by a negative top
 * padding equal to its height. onTouchEvent drives refreshState (3 hidden, 1 pulling, 0 far
 * enough, 2 refreshing). For each state, updateHeaderState switches the header image, progress
 * bar, text and padding, and calls the OnRefreshListener when 2 is entered. A refresh starts when
 * the gesture ends or is cancelled in state 0, or from code through startRefresh;
 * hideHeaderDelayed resets the state and posts a task. The pulling text comes from refreshText,
 * which a random tip from the application can replace.
 */
package com.cytavo.jmessage.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.app.JMessageApplication;

public class PullToRefreshChanceTreeView2 extends ListView {
	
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
	private ProgressBar progressBar;
	private TextView headerText;
	private View headerView;
	
	private Animation loadingAnimation;
	
	private GestureDetector gestureDetector;
	private TapGestureListener tapListener;
	private boolean touchActive;
	
	private int touchStartY;
	private int headerHeight;
	private int refreshState;
	private boolean readyToRefresh;
	
	private ScrollerCallback scroller;
	private OnRefreshListener refreshListener;
	
	/**
	 * refreshText is shown while pulling and while hidden, loadingText while refreshing; both
	 * start with the same string.
	 */
	private String refreshText = "拼命加载中...";
	private String loadingText = "拼命加载中...";
	
	public PullToRefreshChanceTreeView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public PullToRefreshChanceTreeView2(Context context) {
		super(context);
		init(context);
	}
	
	public void init(Context context) {
		inflater = LayoutInflater.from(context);
		headerView = inflater.inflate(R.layout.pull_to_refresh_header2, null);
		
		headerText = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);
        arrowImage = (ImageView) headerView.findViewById(R.id.iv_arrow);
        refreshImage = (ImageView) headerView.findViewById(R.id.iv_refresh);
        progressBar = (ProgressBar) headerView.findViewById(R.id.pull_progress);
        
        // 计算高度
        this.headerView.measure(0, 0);
        // UNSPECIFIED specs give the natural height; its negative as top padding hides the header.
        headerHeight = headerView.getMeasuredHeight();
        headerView.setPadding(0, -headerHeight, 0, 0);
        headerView.invalidate();
        
        addHeaderView(headerView, null, false);
          
        loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.map_refresh);

        // Starts hidden, matching the padding above.
        refreshState = 3;
        touchActive = false;
        
        tapListener = new TapGestureListener();
        gestureDetector = new GestureDetector(context, tapListener);
	}
	
	public boolean onTouchEvent(MotionEvent event) {
		touchActive = true;
		
		// A handled event, such as the up of a tap, goes straight to ListView without touching the
		// pull state.
		if (gestureDetector.onTouchEvent(event)) {
			return super.onTouchEvent(event);
		}
		
		if (touchActive) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The start is taken only at the top; otherwise the move branch keeps resetting it
				// until the top is reached.
				if (isAtTop()) {
					touchStartY = (int) event.getY();
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			// Cancel and up share one path, so a cancelled gesture in state 0 also starts a
			// refresh.
			case MotionEvent.ACTION_UP:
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
				if (isAtTop()) {
					int y = (int) event.getY();
					// Half the integer travel opens the header. Example, once pulling with
					// headerHeight 80 and a start of 50: at y 130 half the travel is 40 and the
					// padding -40; at y 210 half is 80, so the state becomes 0 and the padding 0.
					if (refreshState == 1) {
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
					// Checks run in order on one event, so a switch from 1 to 0 is handled again
					// at once by this block.
					if (refreshState == 0) {
						setSelection(0);
						if ((y - touchStartY) / 2 < headerHeight && y - touchStartY > 0) {
                            refreshState = 1;
                            updateHeaderState(true);
                        }
						headerView.setPadding(0, -headerHeight + ((y - touchStartY) / 2), 0, 0);
					}
					if (refreshState == 3 && y - touchStartY > 0) {
						refreshState = 1;
                        updateHeaderState(true);
					}
				} else {
					// While the list is away from its top the start follows the finger, so the
					// pull is measured from where the top was reached.
					touchStartY = (int) event.getY();
				}
				break;
			}
		}
		
		return super.onTouchEvent(event);
	}
	
	/**
	 * 主动开启刷新
	 * @param isStartRefresh
	 */
	public void startRefresh(boolean isStartRefresh) {
		// Scrolls to the header at position 0, then state 2 opens it fully and passes
		// isStartRefresh on to the listener.
		setSelection(0);
		refreshState = 2;
		updateHeaderState(isStartRefresh);
		touchActive = true;
	}
	
	/**
	 * True with no adapter or an empty one, or when the first visible position is 0 or 1 and the
	 * first child's top is not above the top padding; a missing child gives false.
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
	 * Callers set refreshState first; this only shows that state on the header.
	 */
	final void updateHeaderState(boolean isStartRefresh) {
		switch(refreshState) {
			case 0:
                arrowImage.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                arrowImage.setImageResource(R.drawable.pulltorefresh_cat_01);
                headerText.setVisibility(View.VISIBLE);
                headerText.setText(refreshText);
                break;

            case 1:
            	// Each entry into state 1 may replace refreshText with a tip, so a value from
            	// setRefreshText lasts only until a tip is found, and states 0 and 3 then show
            	// that tip too.
            	applyCustomRefreshText();
            	
            	arrowImage.setVisibility(View.VISIBLE);
            	headerText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                headerText.setText(refreshText);

                if (readyToRefresh) {
                    readyToRefresh = false;
                }
                break;

            case 2:
            	// The listener runs before the progress bar shows and the header opens fully with
            	// padding 0.
            	if(refreshListener != null) refreshListener.onRefresh(isStartRefresh);
            	
            	progressBar.setVisibility(View.VISIBLE);
				headerView.setPadding(0, 0, 0, 0);
                
				arrowImage.setImageResource(R.drawable.pulltorefresh_cat_02);
                headerText.setText(loadingText);
            	break;
            
            case 3:
            	progressBar.setVisibility(View.GONE);
            	arrowImage.setImageResource(R.drawable.pulltorefresh_cat_01);
            	// Puts the header back above the list.
            	headerView.setPadding(0, -headerHeight, 0, 0);
                headerText.setText(refreshText);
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
	 * Only the state changes here, not the header views. No argument or false posts the task with
	 * no delay, true with 300 ms; it runs on the UI thread.
	 */
	public void hideHeaderDelayed(boolean... animation) {
		refreshState = 3;
		long delayMillis = 0;
		if(animation.length > 0 && animation[0]) {
			delayMillis = 300;
		}
		ReloadTask task = new ReloadTask(this);
		postDelayed(task, delayMillis);
	}
	
	public interface OnRefreshListener {
		public void onRefresh(boolean isStartRefresh);
	}
	
	public interface ScrollerCallback {
    	
    }
	
	public String getRefreshText() {
		return refreshText;
	}

	public void setRefreshText(String text) {
		this.refreshText = text;
	}
	
	public String getLoadingText() {
		return loadingText;
	}
	
	public void setLoadingText(String text) {
		this.loadingText = text;
	}
	
	/**
	 * Keeps the current refreshText when the tip is null or empty.
	 */
	private void applyCustomRefreshText() {
			JMessageApplication application = JMessageApplication.getInstance();
			String text = application.getRandomTip();
			if(!TextUtils.isEmpty(text)) {
				refreshText = text;
			}
	}
}
