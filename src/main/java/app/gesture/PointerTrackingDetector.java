/*
 * Tracks one "active" pointer through a multi-touch gesture so coordinate reads follow a single
 * finger. onTouchEvent updates activePointerId from each action: the first finger on down, none on
 * up or cancel, and another finger when the active one lifts. It then resolves that id to an index
 * in the current event before passing the event to the base detector. getActiveX and getActiveY
 * read at that index and fall back to the primary pointer when the indexed read throws.
 */
package app.gesture;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;

@TargetApi(Build.VERSION_CODES.ECLAIR)
public class PointerTrackingDetector extends BaseGestureDetector {
    /**
     * -1 means no pointer is tracked; it is set before the first down and again on up or cancel.
     */
    public int activePointerId;
    /**
     * Index of the active pointer in the latest event; recomputed on every event because indices
     * can shift between events while ids stay fixed.
     */
    public int activePointerIndex;

    public PointerTrackingDetector(final Context context) {
        super(context);
        this.activePointerId = -1;
        this.activePointerIndex = 0;
    }

    @Override
    public final float getActiveX(final MotionEvent motionEvent) {
        // An invalid stored index, such as -1 from findPointerIndex, makes the indexed getter
        // throw, so the first pointer's X is used instead.
        try {
            return motionEvent.getX(this.activePointerIndex);
        }
        catch (Exception ex) {
            return motionEvent.getX();
        }
    }

    @Override
    public final float getActiveY(final MotionEvent motionEvent) {
        try {
            return motionEvent.getY(this.activePointerIndex);
        }
        catch (Exception ex) {
            return motionEvent.getY();
        }
    }

    @Override
    public void onTouchEvent(final MotionEvent motionEvent) {
        // The mask keeps only the action code.
        final int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
        // Id looked up when no pointer is active, so the index then resolves to pointer id 0.
        int fallbackPointerId = 0;
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
                if (action == MotionEvent.ACTION_POINTER_UP) {
                    // The active pointer went up: continue tracking with the other pointer
                    final int pointerIndex = (motionEvent.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    if (motionEvent.getPointerId(pointerIndex) == this.activePointerId) {
                        int newPointerIndex;
                        // The replacement is taken from indices 0 and 1 only: if index 0 lifts,
                        // tracking moves to index 1, otherwise to index 0.
                        if (pointerIndex == 0) {
                            newPointerIndex = 1;
                        }
                        else {
                            newPointerIndex = 0;
                        }
                        this.activePointerId = motionEvent.getPointerId(newPointerIndex);
                        // Records the new pointer's coordinates as the last touch position, so the
                        // stored position matches the finger now tracked.
                        this.lastTouchX = motionEvent.getX(newPointerIndex);
                        this.lastTouchY = motionEvent.getY(newPointerIndex);
                    }
                }
            }
            else {
                this.activePointerId = -1;
            }
        }
        else {
            this.activePointerId = motionEvent.getPointerId(0);
        }
        int pointerId = this.activePointerId;
        if (pointerId == -1) {
            pointerId = fallbackPointerId;
        }
        // Set before super.onTouchEvent runs, so any getActiveX/getActiveY call for this event
        // uses an index taken from this event.
        this.activePointerIndex = motionEvent.findPointerIndex(pointerId);
        super.onTouchEvent(motionEvent);
    }
}
