package com.zalvolor.app.sdk.view.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView for a photo preview: the picture starts fitted into the view, two fingers zoom it
 * (up to MAX_ZOOM), one finger moves it while zoomed, and a single tap goes to the
 * OnClickListener.
 */
public class PhotoView extends ImageView {

    private static final float MAX_ZOOM = 3f;

    /**
     * Fits the drawable into the view.
     */
    private final Matrix baseMatrix = new Matrix();

    /**
     * The user's zoom and move, applied after baseMatrix.
     */
    private final Matrix zoomMatrix = new Matrix();

    /**
     * Holds baseMatrix followed by zoomMatrix. keepInside also uses it to measure the picture's
     * bounds, and applyMatrix then rebuilds it before drawing.
     */
    private final Matrix drawMatrix = new Matrix();

    private final RectF rect = new RectF();

    /**
     * Reused for every getValues call, so reading the zoom allocates nothing during a gesture.
     */
    private final float[] values = new float[9];

    private final ScaleGestureDetector scaleDetector;

    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        Gestures gestures = new Gestures();
        scaleDetector = new ScaleGestureDetector(context, gestures);
        gestureDetector = new GestureDetector(context, gestures);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetZoom();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetZoom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While zoomed the picture keeps the drag; otherwise a parent pager may turn the page.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(getZoom() > 1f);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Always true, so this view keeps receiving the rest of every gesture it sees.
        return true;
    }

    private void resetZoom() {
        // Called from the ImageView constructor too, before the fields are set.
        if (zoomMatrix == null) {
            return;
        }
        zoomMatrix.reset();
        baseMatrix.reset();
        Drawable drawable = getDrawable();
        // With no drawable, a drawable of no intrinsic size, or a view not yet measured,
        // baseMatrix stays identity and the picture is drawn at its own size.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && getWidth() > 0 && getHeight() > 0) {
            rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // CENTER keeps the aspect ratio. For example, a 2000x1000 picture in a 1000x1000 view
            // is scaled by 0.5 to 1000x500 and moved down 250.
            baseMatrix.setRectToRect(rect, new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        setImageMatrix(drawMatrix);
    }

    private float getZoom() {
        zoomMatrix.getValues(values);
        // zoomMatrix only ever gets uniform scales and translations, so MSCALE_X is the zoom. A
        // value of 1 means the picture is just fitted.
        return values[Matrix.MSCALE_X];
    }

    /**
     * Moves the picture back so that it covers the view where it is larger than the view, and is
     * centred where it is smaller. Returns the horizontal correction.
     */
    private float keepInside() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0) {
            return 0;
        }
        rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        drawMatrix.mapRect(rect);
        float dx = correction(rect.left, rect.right, getWidth());
        float dy = correction(rect.top, rect.bottom, getHeight());
        // postTranslate works in view pixels, the same space that mapRect measured in.
        zoomMatrix.postTranslate(dx, dy);
        return dx;
    }

    private static float correction(float start, float end, int size) {
        if (end - start <= size) {
            // A picture no wider than the view is centred. For example, 600 wide in a 1000 view
            // with its left edge at 100 gives (1000 - 600) / 2 - 100 = 100.
            return (size - (end - start)) / 2 - start;
        }
        // A picture larger than the view may leave no gap. A gap at the start pulls it back, and a
        // gap at the end pushes it forward.
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }

    private class Gestures extends GestureDetector.SimpleOnGestureListener
            implements ScaleGestureDetector.OnScaleGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            performClick();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // At zoom 1 the picture is fitted and nothing to move, so the drag is left unhandled.
            if (getZoom() <= 1f) {
                return false;
            }
            zoomMatrix.postTranslate(-distanceX, -distanceY);
            float dx = keepInside();
            applyMatrix();
            // At a side edge a sideways drag goes back to the parent.
            if (Math.abs(dx - distanceX) < 1f && Math.abs(distanceX) > Math.abs(distanceY) && getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            if (getParent() != null) {
                // A pinch keeps the parent from taking the gesture, even if it began at zoom 1.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float zoom = getZoom();
            // Clamps the zoom to 1..MAX_ZOOM. The ratio target / zoom is applied about the
            // fingers' focus point, so that point stays still.
            float target = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
            zoomMatrix.postScale(target / zoom, target / zoom, detector.getFocusX(), detector.getFocusY());
            keepInside();
            applyMatrix();
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }
    }
}
