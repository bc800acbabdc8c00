/*
 * Clips each draw of the image to a rounded rectangle the size of the view, with 10 dp corners
 * converted to pixels for the screen.
 */
package com.hi.earthonline.livestreetview.liveworldwebcams.utils.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture is clipped to rounded corners.
 */
public class RoundRectCornerImageView extends ImageView {
    private static final float RADIUS_DP = 10f;
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public RoundRectCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Converts the radius on each draw: at density 2.0 it is 20 px.
        float radius = RADIUS_DP * getResources().getDisplayMetrics().density;
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // The clip must be set before super.onDraw so the image is drawn inside the rounded
        // outline; after it, the corners would stay square.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
