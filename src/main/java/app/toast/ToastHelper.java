/*
 * Builds custom toasts by inflating toast_layout, tinting a nine-patch frame with a background
 * color, and styling the text and optional icon from static settings shared by all toasts. The
 * error, success and normal helpers each pick an icon and color, then delegate to makeToast. Each
 * helper returns the toast unshown, so the caller must call show(). When stacking is disabled, the
 * newest toast cancels the one before it.
 */
package app.toast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorririx.manjeneponto.R;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * A Helper class for showing fancy Toasts. Returns the reference to the toast itself,
 * so any changes such as changing the text or adding views can be done later.
 */

@SuppressLint("InflateParams")

public final class ToastHelper {

    /**
     * Process-wide settings read on every makeToast call; changing them affects all later toasts,
     * not ones already built.
     */
    public static Typeface typeface = Typeface.create("sans-serif-condensed", Typeface.NORMAL);
    public static int textSize = 16;
    public static boolean tintIcon = true;
    public static boolean allowStacking = true;
    /**
     * Updated only while allowStacking is false; with stacking on, it keeps whatever toast was
     * last tracked.
     */
    public static Toast currentToast = null;

    @SuppressLint("ShowToast")
    public static Toast makeToast(Context context, String message, Drawable icon, int color, int textColor, int duration, boolean withIcon) {

        // Empty text because the custom view set below replaces the default toast content.
        final Toast toast = Toast.makeText(context, "", duration);
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, since a toast view has no container to attach to.
        final View customView = inflater.inflate(R.layout.toast_layout, null);
        final ImageView imageView = customView.findViewById(R.id.toast_icon);
        final TextView textView = customView.findViewById(R.id.toast_text);

        // The cast fails with ClassCastException if toast_frame is not a nine-patch. SRC_IN keeps
        // the frame's shape and fills it with the given color.
        Drawable toastFrame = (NinePatchDrawable) AppCompatResources.getDrawable(context, R.drawable.toast_frame);
        toastFrame.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        customView.setBackground(toastFrame);

        if (withIcon) {
            // Throws when an icon is requested but none is given; the error and success helpers
            // always pass a drawable, and normalToast passes false.
            if (icon == null) {
                throw new IllegalArgumentException("Avoid passing 'icon' as null if 'withIcon' is set to true");
            }
            if (tintIcon) {
                // Tints the icon with the text color so icon and text match on the colored frame.
                icon.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
            }
            imageView.setBackground(icon);
        } else {
            // GONE removes the icon from layout entirely, rather than leaving an empty gap.
            imageView.setVisibility(View.GONE);
        }

        textView.setText(message);
        textView.setTextColor(textColor);
        textView.setTypeface(typeface);
        // The size is interpreted in sp, so 16 scales with the user's font setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        toast.setView(customView);

        // When stacking is off, cancel the previous toast so the new one replaces it
        if (!allowStacking) {
            if (currentToast != null) {
                currentToast.cancel();
            }
            // The new toast becomes the one a later call will cancel; it is tracked before it is
            // even shown.
            currentToast = toast;
        }

        return toast;

    } // end of makeToast()

    /**
     * Takes duration first and context second, unlike makeToast; the icon and error color are
     * fixed.
     */
    public static Toast errorToast(int duration, Context context, String message) {

        return makeToast(context, message, AppCompatResources.getDrawable(context, R.drawable.ic_clear_white_24dp), ColorUtil.getColor(context, R.color.errorColor), ColorUtil.getColor(context, R.color.defaultTextColor), duration, true);

    }

    /**
     * The duration is fixed at LENGTH_SHORT, so this helper takes no duration argument.
     */
    public static Toast successToast(Context context, String message) {

        return makeToast(context, message, AppCompatResources.getDrawable(context, R.drawable.ic_check_white_24dp), ColorUtil.getColor(context, R.color.successColor), ColorUtil.getColor(context, R.color.defaultTextColor), Toast.LENGTH_SHORT, true);

    }

    public static Toast normalToast(int duration, Context context, String message) {

        // Passes a null icon with withIcon false, which hides the image and skips the null check.
        return makeToast(context, message, null, ColorUtil.getColor(context, R.color.normalColor), ColorUtil.getColor(context, R.color.defaultTextColor), duration, false);

    }

} // end of ToastHelper class
