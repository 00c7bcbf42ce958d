package app.toast;

import android.content.Context;

public final class ColorUtil {

    public static int getColor(Context context, int id) {
        // ToastHelper uses this to turn R.color ids into the color values it applies.
        Object lock = a0.a_2.a;
        return a0.a_2.d.a(context, id);
    }
}
