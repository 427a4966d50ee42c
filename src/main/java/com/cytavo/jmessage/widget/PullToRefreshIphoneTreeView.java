/*
 * Combines an ExpandableListView with a pull-down refresh header and a group header pinned over
 * the top of the rows. onTouchEvent drives refreshState (3 hidden, 1 pulling, 0 far enough, 2
 * refreshing), and updateHeaderState sets arrow, text and padding and calls the OnRefreshListener
 * on entering 2. The pinned part needs an adapter that implements both ExpandableListAdapter and
 * HeaderAdapter. onLayout and onScroll ask it for a state for the first visible group and child,
 * updatePinnedHeader places and configures the pinned view, and dispatchDraw paints it over the
 * rows. isAtTop also sets pinnedHeaderSuppressed, which keeps the pinned view from updating or
 * drawing while the list's top is showing.
 */
package com.cytavo.jmessage.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.jmessage.R;

public class PullToRefreshIphoneTreeView extends ExpandableListView implements AbsListView.OnScrollListener {
	
	/**
	 * Called from onScroll after the pinned view has been updated.
	 */
	public interface OnScrollCallback {
		public void onScrolled(int firstVisibleItem, int visibleItemCount, int totalItemCount);
	}
	
	public interface OnRefreshListener {
		public void onRefresh();
	}
	
	/**
	 * getHeaderState answers 0, 1 or 2 as read by updatePinnedHeader; configureHeader fills the
	 * pinned view for a group and child and gets an alpha, 255 when fully shown.
	 */
	public interface HeaderAdapter {
	    int getHeaderState(int groupPosition, int childPosition);

	    void configureHeader(View header, int groupPosition, int childPosition, int alpha);
	}
	
	
	/**
	 * Reports a single tap as handled, so its up event skips the pull logic in onTouchEvent.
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
	
	private TextView headerText;
	private View headerView;
	private ImageView arrowImage;
	private ImageView refreshImage;

	private RotateAnimation flipUpAnimation;
	private RotateAnimation flipDownAnimation;
	private Animation loadingAnimation;
	
	private GestureDetector gestureDetector;
	private TapGestureListener tapListener;
	private boolean touchActive;
	
	private int touchStartY;
	private int headerHeight;
	private int refreshState;
	private boolean readyToRefresh;
	
	private OnScrollCallback scroller;
	private OnRefreshListener refreshListener;
	/**
	 * When true, moves start no pull and onTouchEvent keeps events from the list.
	 */
	private boolean halfShown;
	
	private HeaderAdapter headerAdapter;
	private View pinnedHeader;
	private boolean pinnedHeaderVisible;
	private int pinnedHeaderWidth;
	private int pinnedHeaderMeasuredHeight;
	/**
	 * Set by isAtTop while the first child sits at or below the top padding, cleared when it
	 * scrolls above it or the refresh header hides; while set, the pinned view is neither updated
	 * nor drawn.
	 */
	private boolean pinnedHeaderSuppressed;
	/**
	 * Starts at -1, outside the states 0 to 2 read by updatePinnedHeader.
	 */
	private int lastHeaderState = -1;
	
	public PullToRefreshIphoneTreeView(Context context, AttributeSet attrs) {
		super(context, attrs);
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
        // UNSPECIFIED specs give the natural height; its negative as top padding hides the header
        // above the rows.
        headerHeight = headerView.getMeasuredHeight();
        headerView.setPadding(0, -headerHeight, 0, 0);
        headerView.invalidate();
        
        addHeaderView(headerView, null, false);
        
        // Registers this view as its own scroll listener so onScroll keeps the pinned view in
        // step.
        setOnScrollListener(this);
        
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

        // Starts hidden, matching the padding above.
        refreshState = 3;
        touchActive = false;
        
        bindScrollListener();
        
        tapListener = new TapGestureListener();
        gestureDetector = new GestureDetector(context, tapListener);
	}
	
	public boolean onTouchEvent(MotionEvent event) {
		touchActive = true;
		
		// Events the detector handles, such as a tap's up, go straight to ExpandableListView.
		if(gestureDetector.onTouchEvent(event)) {
			return super.onTouchEvent(event);
		}
		
		if(touchActive) {
			switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if(isAtTop()) {
					touchStartY = (int) event.getY();
				}
				break;
			// Only up ends a pull here; a cancelled gesture leaves refreshState as it was.
			case MotionEvent.ACTION_UP:
				if(refreshState != 2) {
                    if(refreshState == 0) {
                        refreshState = 2;
                        updateHeaderState();
                        touchActive = true;
                    } else {
                    	refreshState = 3;
                        updateHeaderState();
                    }
                }
                readyToRefresh = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// The header opens at half the integer travel. Example, once pulling with
				// headerHeight 50 and a start of 0: at y 60 half is 30 and the padding -20; at y
				// 100 half is 50, so the state becomes 0 and the padding 0.
				if(isAtTop() && !halfShown) {
					int y = (int) event.getY();
					if(refreshState == 1) {
						setSelection(0);
						if((y - touchStartY) / 2 >= headerHeight) {
                            refreshState = 0;
                            readyToRefresh = true;
                            updateHeaderState();
                        } else if(y -touchStartY <= 0) {
                            refreshState = 3;
                            updateHeaderState();
                        }
						headerView.setPadding(0, -headerHeight + (y - touchStartY) / 2, 0, 0);
					}
					if(refreshState == 0) {
						setSelection(0);
                        if ((y - touchStartY) / 2 < headerHeight && y - touchStartY > 0) {
                            refreshState = 1;
                            updateHeaderState();
                        }
                        headerView.setPadding(0, -headerHeight + (y - touchStartY) / 2, 0, 0);
                    }
					if(refreshState == 3 && y - touchStartY > 0) {
						refreshState = 1;
						updateHeaderState();
					}
				}
				break;
			}
		}
		
		// When half shown, events the detector does not handle are consumed here and never reach
		// ExpandableListView, so they do not scroll it.
		if(!halfShown) {
			return super.onTouchEvent(event);
		} else {
			return true;
		}
	}
	
	/**
	 * Besides the answer, this records pinnedHeaderSuppressed. The flag is left as is when the
	 * first visible position is past 1 or there is no child. With no adapter or an empty one the
	 * method returns true without touching it.
	 */
	private boolean isAtTop() {
		boolean atTop = true;
		Adapter adapter = getAdapter();
		if(adapter != null && !adapter.isEmpty()) {
			int firstVisiblePos = getFirstVisiblePosition();
            if(firstVisiblePos <= 1) {
                View firstVisibleChildView = getChildAt(0);
                if(firstVisibleChildView != null) {
                    if (firstVisibleChildView.getTop() >= getPaddingTop()) {
                    	pinnedHeaderSuppressed = true;
                        return atTop;
                    } else {
                    	pinnedHeaderSuppressed = false;
                    }
                }
            }
            atTop = false;
		}
		return atTop;
	}
	
	/**
	 * Callers set refreshState first; this only shows that state on the refresh header.
	 */
	private void updateHeaderState() {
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
                // State 1 always plays the flip-down here, also when entered from hidden.
                arrowImage.startAnimation(flipDownAnimation);
                if(readyToRefresh) {
                    readyToRefresh = false;
                }
                break;
                
            case 2:
            	// The listener runs before the header opens fully with padding 0.
            	if(refreshListener != null) {
            		refreshListener.onRefresh();
            	}
            	
				headerView.setPadding(0, 0, 0, 0);
                arrowImage.clearAnimation();
                arrowImage.setVisibility(View.GONE);

                headerText.setText("正在刷新...");
            	break;
            
            case 3:
            	headerView.setPadding(0, -headerHeight, 0, 0);
                headerText.setText("下拉刷新");
                // Hiding the refresh header lets the pinned view update and draw again.
                pinnedHeaderSuppressed = false;
            	break;
		}
	}
	
	private void bindScrollListener() {
        setOnScrollListener(this);
    }
	
	public OnScrollCallback getScroller() {
        return scroller;
    }

    public void setScroller(OnScrollCallback callback) {
        scroller = callback;
    }
    
    /**
     * A null argument keeps any earlier pinned view. The view gets full width and wrapped height,
     * the fading edge is turned off while a pinned view exists, and requestLayout leads to
     * onMeasure, which sizes it.
     */
    public void setHeaderView(View header) {
    	if(header != null) {
    		pinnedHeader = header;
    		pinnedHeader.setLayoutParams(new AbsListView.LayoutParams(
    				AbsListView.LayoutParams.FILL_PARENT, 
    				AbsListView.LayoutParams.WRAP_CONTENT));
    	}
    	
    	if(pinnedHeader != null) {
    		setFadingEdgeLength(0);
    	}
    	requestLayout();
    }
    
    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
    	super.setAdapter(adapter);
    	// The adapter must also implement HeaderAdapter or this cast throws ClassCastException; a
    	// null adapter passes the cast and leaves the pinned view inactive.
    	headerAdapter = (HeaderAdapter) adapter;
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    	if(pinnedHeader != null) {
    		// Measured with the list's own specs; the size is kept for the layout calls in
    		// onLayout and updatePinnedHeader.
    		measureChild(pinnedHeader, widthMeasureSpec, heightMeasureSpec);
    		pinnedHeaderWidth = pinnedHeader.getMeasuredWidth();
    		pinnedHeaderMeasuredHeight = pinnedHeader.getMeasuredHeight();
    	}
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    	super.onLayout(changed, l, t, r, b);
    	// Turns the first visible flat position into a group and child before asking the adapter
    	// for a state.
    	long flatPosition = getExpandableListPosition(getFirstVisiblePosition());
    	int groupPosition = ExpandableListView.getPackedPositionGroup(flatPosition);
    	int childPosition = ExpandableListView.getPackedPositionChild(flatPosition);
    	int state = 0;
    	if(headerAdapter != null) {
    		state = headerAdapter.getHeaderState(groupPosition, childPosition);
    	}
    	
    	// The pinned view is put back at the top only when the state differs from the one last
    	// seen here.
    	if(pinnedHeader != null && headerAdapter != null && state != lastHeaderState) {
    		lastHeaderState = state;
    		pinnedHeader.layout(0, 0, pinnedHeaderWidth, pinnedHeaderMeasuredHeight);
    	}
    	
    	updatePinnedHeader(groupPosition, childPosition);
    }
    
    public void updatePinnedHeader(int groupPosition, int childPosition) {
    	// Nothing to place while suppressed, or without a pinned view or adapter.
    	if(pinnedHeaderSuppressed || pinnedHeader == null || headerAdapter == null) {
    		return;
    	}
    	
    	// headerAdapter came from an ExpandableListAdapter in setAdapter, so this cast holds.
    	if(((ExpandableListAdapter) headerAdapter).getGroupCount() == 0) {
    		return;
    	}
    	
    	int state = headerAdapter.getHeaderState(groupPosition, childPosition);
    	
    	// 0: hidden, 1: pinned at top, 2: pushed up by the next group
    	switch(state) {
    	case 0:
    		pinnedHeaderVisible = false;
    		break;
    	case 1:
    		headerAdapter.configureHeader(pinnedHeader, groupPosition, childPosition, 0xFF);
    		if(pinnedHeader.getTop() != 0) {
    			pinnedHeader.layout(0, 0, pinnedHeaderWidth, pinnedHeaderMeasuredHeight);
    		}
    		pinnedHeaderVisible = true;
    		break;
    	case 2:
	    	View firstChild = getChildAt(0);
	    	// The first row's bottom decides how far the pinned view is pushed up. Example with a
	    	// pinned height of 40, measured height 40 as well: a bottom of 25 gives y -15 and
	    	// alpha 255 * 25 / 40 = 159 after integer division, so the view spans -15 to 25; a
	    	// bottom of 40 or more gives y 0 and alpha 255.
	    	int bottom = firstChild.getBottom();
	    	// This local is the pinned view's height and hides the refresh header field of the
	    	// same name.
	    	int headerHeight = pinnedHeader.getHeight();
	    	int y;
	    	int alpha;
	    	if (bottom < headerHeight) {
	    		y = (bottom - headerHeight);
	    		alpha = 0xFF * (headerHeight + y) / headerHeight;
	    	} else {
	    		y = 0;
	    		alpha = 0xFF;
	    	}
	    	headerAdapter.configureHeader(pinnedHeader, groupPosition, childPosition, alpha);
	    	if (pinnedHeader.getTop() != y) {
	    		pinnedHeader.layout(0, y, pinnedHeaderWidth, pinnedHeaderMeasuredHeight + y);
	    	}
	    	pinnedHeaderVisible = true;
    		break;
    	}
    }
    
    @Override
    protected void dispatchDraw(Canvas canvas) {
    	super.dispatchDraw(canvas);
    	// The count includes header and footer rows, so the test needs at least one row besides
    	// them.
    	int groupCount = getAdapter() != null ? getAdapter().getCount() : 0;
    	int headerOffset = getFooterViewsCount() + getHeaderViewsCount();
    	if(pinnedHeaderVisible && !pinnedHeaderSuppressed && groupCount > headerOffset) {
    		// Drawn after the rows so it covers them.
    		drawChild(canvas, pinnedHeader, getDrawingTime());
    	}
    }

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Updates the pinned view for the new first visible item before the callback hears of the
		// scroll.
		long flatPosition = getExpandableListPosition(firstVisibleItem);
		int groupPosition = ExpandableListView.getPackedPositionGroup(flatPosition);
    	int childPosition = ExpandableListView.getPackedPositionChild(flatPosition);
    	updatePinnedHeader(groupPosition, childPosition);
		if(scroller != null) {
			scroller.onScrolled(firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/** Ends a refresh: back to idle with the header hidden, so the next pull works again. */
	public void hideHeader() {
		refreshState = 3;
		updateHeaderState();
	}

	/**
	 * 设置是否露出一半区域
	 * @param show
	 */
	public void setHalfShow(boolean show) {
		// When true, pulls are ignored and events the gesture detector does not handle are kept
		// from the list.
		this.halfShown = show;
	}
	
	
}
