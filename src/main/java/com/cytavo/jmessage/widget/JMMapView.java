/*
 * A Baidu map view that sorts each touch sequence into a tap, double tap, fling or drag, so
 * callers can tell whether the map was moved. onTouchEvent records the down point and feeds every
 * event to a GestureDetector, whose GestureState listener remembers the last gesture it
 * recognized. On release, that gesture is copied into gestureState. A release far from the down
 * point, or a large two-finger move, overrides it with the drag state and sets dragged. The
 * thresholds come from setScreenSize.
 */
package com.cytavo.jmessage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MapView;
import com.cytavo.jmessage.app.JMessageApplication;

public class JMMapView extends MapView {
    private int screenWidth;
    private int screenHeight;
    /**
     * The release-minus-down distance adds up across touch sequences and is cleared only when it
     * passes the half-screen threshold while a MapEventListener is set; on a 1080-wide screen, two
     * 300-pixel swipes give 600, which exceeds 540 and counts as a drag.
     */
    private int offsetX;
    private int offsetY;
    private float downX;
    private float downY;
    /**
     * Start positions of the first and second pointer for the two-finger move test, set on
     * pointer-down events and zeroed on every release.
     */
    private float pointer0X;
    private float pointer0Y;
    private float pointer1X;
    private float pointer1Y;

    /**
     * Set to true when a drag is detected; nothing in this class sets it back to false.
     */
    boolean dragged = false;
    int gestureState = 0;

    GestureState gestureListener;
    private GestureDetector gestureDetector;

    MapRefreshListener mapRefreshListener;
    MapEventListener mapEventListener;

    public JMMapView(Context context) {
        super(context);
        gestureListener = new GestureState();
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    /**
     * This constructor is the one that registers the map view listener; every constructor builds
     * the gestureDetector that onTouchEvent feeds every event to.
     */
    public JMMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerMapListener();
        gestureListener = new GestureState();
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    public JMMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestureListener = new GestureState();
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    public void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    private void registerMapListener() {
        BMapManager mapManager = JMessageApplication.getInstance().getMapManager();
        regMapViewListener(mapManager, new MapViewListener(this));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) event.getX();
            downY = (int) event.getY();
        }

        // The detector runs before the release check, so a tap or fling recognized on this same
        // ACTION_UP is already in the listener's state when it is read below.
        gestureDetector.onTouchEvent(event);

        if (event.getAction() == MotionEvent.ACTION_UP) {
            gestureState = gestureListener.getState();

            offsetX += event.getX() - downX;
            offsetY += event.getY() - downY;

            // If setScreenSize was never called the sizes are zero, and any nonzero offset passes
            // this test; the override and reset happen only with a MapEventListener set.
            if (Math.abs(offsetX) > screenWidth * 0.5 || Math.abs(offsetY) > screenHeight * 0.5) {
                if (mapEventListener != null) {
                    gestureState = gestureListener.stateDrag;
                    dragged = true;
                    offsetX = 0;
                    offsetY = 0;
                }
            }

            pointer1Y = 0;
            pointer0Y = 0;

            pointer1X = 0;
            pointer0X = 0;
        }

        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            pointer0X = event.getX(0);
            pointer0Y = event.getY(0);
        }

        // Compared against the full action value, so this matches only when the pointer going down
        // has index 1.
        if (event.getAction() == MotionEvent.ACTION_POINTER_2_DOWN) {
            pointer1X = event.getX(1);
            pointer1Y = event.getY(1);
        }

        // Counts as a drag once any pointer coordinate has grown past its recorded start by more
        // than a tenth of the screen dimension; the differences are signed, so each test measures
        // rightward or downward movement.
        if (event.getAction() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 2) {
            // pointers' move-distance > 10% screen
            double moveDistance = screenWidth * 0.1;
            if (event.getX(0) - pointer0X > moveDistance
                    || event.getY(0) - pointer0Y > screenHeight * 0.1
                    || event.getX(1) - pointer1X > screenWidth * 0.1
                    || event.getY(1) - pointer1Y > screenHeight * 0.1) {
                gestureState = gestureListener.stateDrag;
                dragged = true;
            }
        }
        return super.onTouchEvent(event);
    }

    public void setMapRefreshListener(
            MapRefreshListener mapRefreshListener) {
        this.mapRefreshListener = mapRefreshListener;
    }

    public void setMapEventListener(MapEventListener listener) {
        mapEventListener = listener;
    }

    public interface MapRefreshListener {
        void onRefresh();
    }

    public interface MapEventListener {
        void onTouchDown();

        void onMapMoved();
    }

    class GestureState extends GestureDetector.SimpleOnGestureListener {
        private final int stateSingleTap = 1;
        private final int stateDoubleTap = 2;
        private final int stateDrag = 3;
        private final int stateFling = 4;

        /**
         * Starts at 0 and is never reset, so getState returns the latest recognized gesture, which
         * may come from an earlier touch sequence.
         */
        private int state = 0;

        public int getState() {
            return state;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            state = stateDoubleTap;
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            if (mapEventListener != null) {
                mapEventListener.onTouchDown();
            }
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            state = stateSingleTap;
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            state = stateFling;
            return true;
        }
    }
}
