/*
 * Paints a crop mask for a host view: a grey fill everywhere except a circle, with the current
 * CropOverlay highlight drawn on top. init() must run after the view has its size, since it
 * captures the rectangle that draw() uses for both the fill and the circle. init() also stores
 * width and height in static fields shared by all instances.
 */
package com.cytavo.jmessage.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.view.View;

/**
 * Draws a translucent mask over the view with a circular area cut out, and draws the current highlight on top.
 */
public class CropOverlay2 {

    public final Paint dimPaint = new Paint();
    public final Paint fillPaint = new Paint();
    public final Paint borderPaint = new Paint();
    public CropOverlay highlight;
public Rect drawRect;
    public static int viewWidth;
    public static int viewHeight;

    public View view;
    public CropOverlay2(View view) {
        this.view=view;
    }

    public void init() {
        // Alpha 125 of 255 makes the grey fill about half transparent.
        dimPaint.setARGB(125, 50, 50, 50);
        fillPaint.setARGB(125, 50, 50, 50);
        borderPaint.setStrokeWidth(3.0f);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);

        drawRect=new Rect();
        view.getDrawingRect(drawRect);
        // getDrawingRect includes the scroll offset, so right and bottom equal width and height
        // only when the view is not scrolled.
        viewWidth = drawRect.right;
        viewHeight = drawRect.bottom;
    }

    public CropOverlay findHandleAt(float x, float y) {
        // Returns the highlight itself, not the handle that was hit. It returns null when there is
        // no highlight or no handle at the point.
        if (highlight != null && highlight.findHandleAt(x, y) != null) {
            return highlight;
        }
        return null;
    }

    public void setHighlight(CropOverlay handle) {
        highlight = handle;
        view.invalidate();
    }

    public void clearHighlight(CropOverlay handle) {
        highlight = null;
        view.invalidate();
    }

    public void draw(Canvas canvas) {
        canvas.save();
        Path path = new Path();

        // The circle's center is at half the width and a third of the height minus 50 px, and its
        // radius is a third of the width. For example, a 900 x 1200 rectangle gives center (450,
        // 350) and radius 300, using integer division.
        path.addCircle(drawRect.right / 2,
                drawRect.bottom / 3-50,
                drawRect.right / 3,
                Path.Direction.CW);
        // DIFFERENCE clipping leaves the circle out, so the fill dims everything except the hole.
        // save and restore keep this clip from affecting the highlight drawn next.
        canvas.clipPath(path, Region.Op.DIFFERENCE);
        canvas.drawRect(drawRect, fillPaint);
        canvas.restore();

        if (highlight != null) {
            highlight.draw(canvas);
        }
    }

}
