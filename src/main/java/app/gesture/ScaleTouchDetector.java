/*
 * Adds pinch scaling on top of pointer tracking: every event goes first to a platform
 * ScaleGestureDetector and then to the pointer-tracking logic. Each finite scale factor is
 * forwarded, with the gesture's focus point, to the inherited listener.
 */
package app.gesture;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

@TargetApi(Build.VERSION_CODES.FROYO)
public final class ScaleTouchDetector extends PointerTrackingDetector {
    public final ScaleGestureDetector scaleDetector;

    public ScaleTouchDetector(final Context context) {
        super(context);
        this.scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {
            public final boolean onScale(final ScaleGestureDetector scaleGestureDetector) {
                final float scaleFactor = scaleGestureDetector.getScaleFactor();
                // Returning false for NaN or infinite factors makes the platform detector keep
                // accumulating movement instead of taking this step as handled.
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
                    return false;
                }
                listener.onScale(scaleFactor, scaleGestureDetector.getFocusX(), scaleGestureDetector.getFocusY());
                return true;
            }

            public final boolean onScaleBegin(final ScaleGestureDetector scaleGestureDetector) {
                // Returning true lets the scale gesture begin; false would make the detector
                // ignore it.
                return true;
            }

            public final void onScaleEnd(final ScaleGestureDetector scaleGestureDetector) {
            }
        });
    }

    @Override
    public final void onTouchEvent(final MotionEvent motionEvent) {
        this.scaleDetector.onTouchEvent(motionEvent);
        super.onTouchEvent(motionEvent);
    }
}
