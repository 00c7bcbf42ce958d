package app.zoom;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import app.gesture.BaseGestureDetector;
import app.gesture.ScaleTouchDetector;

/**
 * Zooms and pans an ImageView inside its parent: pinches scale it (1x to 4x) around the focus,
 * drags move it within the parent's bounds, a tap goes to the tap listener. Touches are read on
 * the parent, whose coordinates do not move with the image.
 */
public final class ZoomController implements View.OnTouchListener, BaseGestureDetector.Listener {
    /** Told of a single tap on the image. */
    public interface TapListener {
        void onTap();
    }

    public static final float MIN_SCALE = 1f;
    public static final float MAX_SCALE = 4f;

    public final ImageView imageView;
    public final ScaleTouchDetector scaleDetector;
    public final GestureDetector tapDetector;
    public TapListener tapListener;
    public float scale = 1f;

    public ZoomController(ImageView imageView) {
        this.imageView = imageView;
        imageView.setPivotX(0f);
        imageView.setPivotY(0f);
        scaleDetector = new ScaleTouchDetector(imageView.getContext());
        scaleDetector.listener = this;
        tapDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (tapListener != null) tapListener.onTap();
                return true;
            }
        });
        ((View) imageView.getParent()).setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * scaleFactor));
        float factor = newScale / scale;
        scale = newScale;
        // The point under the focus stays where it is.
        imageView.setScaleX(scale);
        imageView.setScaleY(scale);
        moveTo(focusX - factor * (focusX - imageView.getTranslationX()),
                focusY - factor * (focusY - imageView.getTranslationY()));
    }

    @Override
    public void onDrag(float dx, float dy) {
        moveTo(imageView.getTranslationX() + dx, imageView.getTranslationY() + dy);
    }

    /** Moves the image, keeping the parent covered by it. */
    public void moveTo(float x, float y) {
        float minX = imageView.getWidth() * (1 - scale);
        float minY = imageView.getHeight() * (1 - scale);
        imageView.setTranslationX(Math.max(minX, Math.min(0f, x)));
        imageView.setTranslationY(Math.max(minY, Math.min(0f, y)));
    }
}
