package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The home's content: a vertical layout. */
public class ContentLayout extends LinearLayout {
    /** A holder of the screen that owns the layout. */
    public interface Listener {
    }

    public ContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
