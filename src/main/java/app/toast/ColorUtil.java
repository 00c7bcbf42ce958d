/*
 * Resolves a color resource id to its ARGB int through ContextCompat, which handles the
 * theme-aware lookup across Android API levels.
 */
package app.toast;

import android.content.Context;

import androidx.core.content.ContextCompat;

public final class ColorUtil {

    public static int getColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }
}
