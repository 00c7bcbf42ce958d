package app.util;

import android.view.View;

/**
 * Shows or hides a view (the expandable rows of the grade lists).
 */
public final class VisibilityUtil {
    public static void expand(View v) {
        v.setVisibility(View.VISIBLE);
    }

    public static void collapse(View v) {
        v.setVisibility(View.GONE);
    }
}
