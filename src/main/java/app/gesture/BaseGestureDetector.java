/*
 * Tracks one pointer through down, move and up events and reports its movement as drag deltas to
 * listener. lastTouchX/Y hold the last reported position, so each onDrag carries the distance
 * since the previous report. listener must be set before the first drag, since it is called
 * without a null check.
 */
package app.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Turns a one-finger move into drags for its listener, once the move passes the touch slop.
 */
public class BaseGestureDetector {
    /** What the detectors report to: drags from here, scales from ScaleTouchDetector. */
    public interface Listener {
        void onDrag(float dx, float dy);

        void onScale(float scaleFactor, float focusX, float focusY);
    }

    public Listener listener;
    public float lastTouchX;
    public float lastTouchY;
    public boolean dragging;
    public final float touchSlop;

    public BaseGestureDetector(Context context) {
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public float getActiveX(MotionEvent motionEvent) {
        return motionEvent.getX();
    }

    public float getActiveY(MotionEvent motionEvent) {
        return motionEvent.getY();
    }

    public void onTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = getActiveX(motionEvent);
                lastTouchY = getActiveY(motionEvent);
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float x = getActiveX(motionEvent);
                float y = getActiveY(motionEvent);
                float dx = x - lastTouchX;
                float dy = y - lastTouchY;
                if (!dragging) {
                    // With a slop of 8, a move to dx 3, dy 4 gives distance 5 and stays idle with
                    // the anchor unchanged; a later move to dx 6, dy 8 gives 10, starts the drag
                    // and reports the full 6, 8 from the down point.
                    dragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
                }
                if (dragging) {
                    listener.onDrag(dx, dy);
                    // The anchor moves only when a drag is reported, so before the slop is passed
                    // the distance is measured from the down point rather than summed from small
                    // steps.
                    lastTouchX = x;
                    lastTouchY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
    }
}
