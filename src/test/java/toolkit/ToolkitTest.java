/*
 * Runs Android-side checks under Robolectric on five helpers: styled toasts and their stacking
 * switch, a component factory wrapped in a trace section, an upload body that reports progress to
 * a dialog, a pointer-tracking drag detector, and a zoom controller's scale filter. tint and
 * frameTint let the toast test compare colour filters by value. ev builds the multi-pointer
 * MotionEvents the gesture test feeds in. allowStacking is static state shared across tests, so
 * the toast test restores it before it asserts anything.
 */
package toolkit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.api.UploadRequestBody;
import app.gesture.BaseGestureDetector;
import app.gesture.PointerTrackingDetector;
import app.toast.ToastHelper;
import app.tracing.TracedInterceptor;
import app.zoom.ZoomController;

import com.google.firebase.components.Component;
import com.lorririx.manjeneponto.R;
import com.lorririx.sekolah.surat_ijin.ActivitySuratIjinAjuan;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTrace;

import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class ToolkitTest {

    /**
     * Builds the filter the toasts are expected to carry for a colour resource. SRC_IN keeps the
     * drawable's shape and alpha but paints it in that colour. assertEquals on two of these relies
     * on PorterDuffColorFilter comparing colour and mode.
     */
    static PorterDuffColorFilter tint(Context c, int color) {
        return new PorterDuffColorFilter(ContextCompat.getColor(c, color), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Reads the filter set on the toast frame's nine-patch paint. If the frame is not a
     * NinePatchDrawable, the cast throws and the test fails.
     */
    static Object frameTint(View v) {
        return ((NinePatchDrawable) v.getBackground()).getPaint().getColorFilter();
    }

    @Test
    public void toastsShowOnATintedFrameAndReplaceEachOtherWhenStackingIsOff() {
        Context c = TestSupport.app();
        // An error toast carries its text, a frame tinted errorColor and an icon tinted
        // defaultTextColor.
        ToastHelper.errorToast(Toast.LENGTH_LONG, c, "Gagal").show();
        View v = ShadowToast.getLatestToast().getView();
        assertEquals("Gagal", ((TextView) v.findViewById(R.id.toast_text)).getText().toString());
        assertEquals(tint(c, R.color.errorColor), frameTint(v));
        assertEquals(tint(c, R.color.defaultTextColor), v.findViewById(R.id.toast_icon).getBackground().getColorFilter());
        // A normal toast hides its icon entirely (GONE) and tints its frame normalColor.
        View normal = ToastHelper.normalToast(Toast.LENGTH_SHORT, c, "Info").getView();
        assertEquals(View.GONE, normal.findViewById(R.id.toast_icon).getVisibility());
        assertEquals(tint(c, R.color.normalColor), frameTint(normal));

        // allowStacking is static, so it is set back to true straight after the two shows, before
        // any assertion can fail, and later tests keep the default.
        ToastHelper.allowStacking = false;
        Toast first = ToastHelper.successToast(c, "Satu");
        first.show();
        Toast second = ToastHelper.successToast(c, "Dua");
        second.show();
        ToastHelper.allowStacking = true;
        // With stacking off, showing the second toast cancels the first, which is still on screen.
        assertTrue(shadowOf(first).isCancelled());
        assertFalse(shadowOf(second).isCancelled());
        assertEquals(tint(c, R.color.successColor), frameTint(second.getView()));
        // makeToast rejects a null third argument with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> ToastHelper.makeToast(c, "x", null, 0, 0, 0, true));
    }

    @Test
    public void tracedFactoryCreatesInsideOneSectionEndedEvenWhenItThrows() {
        // The factory returns the trace sections open while it runs, so "[fire-ok]" proves create
        // ran inside exactly one section named by the interceptor.
        Component<String> ok = Component.builder(String.class).factory(c -> ShadowTrace.getCurrentSections().toString()).build();
        assertEquals("[fire-ok]", new TracedInterceptor("fire-ok", ok).create(null));
        Component<String> bad = Component.builder(String.class).factory(c -> {
            throw new IllegalStateException();
        }).build();
        // A throwing factory still has its exception reach the caller. Afterwards no section is
        // left open, and both sections appear as ended, in call order.
        assertThrows(IllegalStateException.class, () -> new TracedInterceptor("fire-bad", bad).create(null));
        assertTrue(ShadowTrace.getCurrentSections().isEmpty());
        assertEquals(Arrays.asList("fire-ok", "fire-bad"), new ArrayList<>(ShadowTrace.getPreviousSections()));
    }

    @Test
    public void uploadWritesTheFileAsAnImageAndPostsProgressToTheDialog() throws Exception {
        // setup() drives the activity through its start. progressDialog is then swapped for one
        // that records each message instead of showing it.
        ActivitySuratIjinAjuan a = Robolectric.buildActivity(ActivitySuratIjinAjuan.class).setup().get();
        List<String> messages = new ArrayList<>();
        a.progressDialog = new ProgressDialog(a) {
            @Override
            public void setMessage(CharSequence m) {
                messages.add(m.toString());
            }
        };
        // The fixed seed gives the same 5000 bytes on every run.
        byte[] data = new byte[5000];
        new Random(1).nextBytes(data);
        File f = new File(a.getCacheDir(), "foto.jpg");
        Files.write(f.toPath(), data);
        UploadRequestBody body = new UploadRequestBody(f, a);
        assertEquals("image/*", body.contentType().toString());
        assertEquals(5000, body.contentLength());
        Buffer sink = new Buffer();
        // writeTo must copy the file's bytes into the sink unchanged.
        body.writeTo(sink);
        assertArrayEquals(data, sink.readByteArray());
        // Progress messages are posted to the main looper, so they appear in the list only after
        // it is idled.
        shadowOf(Looper.getMainLooper()).idle();
        // 40 and 81 are 2048 and 4096 of the 5000 bytes, truncated to whole percent (40.96 and
        // 81.92). No 100% message is expected.
        assertEquals(Arrays.asList("Uploading 0% ...", "Uploading 40% ...", "Uploading 81% ..."), messages);
        // An empty file posts nothing, so nothing divides by zero.
        Files.write(f.toPath(), new byte[0]);
        // The sink was drained by readByteArray above. Only the message count matters for this
        // second write.
        body.writeTo(sink);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, messages.size());
    }

    /** An event of pointers given as id, x pairs (y = x). */
    static MotionEvent ev(int action, float... idX) {
        // Values are read as id, x pairs, so an odd trailing value is dropped by the integer
        // division.
        int n = idX.length / 2;
        MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            pp[i] = new MotionEvent.PointerProperties();
            pp[i].id = (int) idX[2 * i];
            pc[i] = new MotionEvent.PointerCoords();
            // y is set equal to x, so every pointer lies on the diagonal.
            pc[i].x = pc[i].y = idX[2 * i + 1];
        }
        // The arguments after the coordinates are metaState 0, buttonState 0, x and y precision 1,
        // deviceId 0, edgeFlags 0, source 0 and flags 0.
        return MotionEvent.obtain(0, 0, action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void activePointerSwitchesWhenItLiftsAndNonFiniteScalesAreDropped() {
        Context c = TestSupport.app();
        PointerTrackingDetector d = new PointerTrackingDetector(c);
        float[] drag = new float[1];
        // Only horizontal drag is summed. Scale callbacks are ignored in this part.
        d.listener = new BaseGestureDetector.Listener() {
            public void onDrag(float dx, float dy) {
                drag[0] += dx;
            }

            public void onScale(float f, float x, float y) {
            }
        };
        d.onTouchEvent(ev(MotionEvent.ACTION_DOWN, 0, 10));
        // 1 << 8 puts pointer index 1 into the action's index bits, so pointer 1 goes down at 100
        // while pointer 0 stays at 10.
        d.onTouchEvent(ev(MotionEvent.ACTION_POINTER_DOWN | 1 << 8, 0, 10, 1, 100));
        // With no index bits set, POINTER_UP refers to index 0, so pointer 0 lifts and tracking
        // must move to pointer 1.
        d.onTouchEvent(ev(MotionEvent.ACTION_POINTER_UP, 0, 10, 1, 100));
        assertEquals(1, d.activePointerId);
        // Pointer 1 moves from 100 to 150 and the drag is 50, so the reference is pointer 1's own
        // last position, not pointer 0's 10, which would give 140.
        d.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 1, 150));
        assertEquals(50f, drag[0], 0f);

        FrameLayout parent = new FrameLayout(c);
        ImageView image = new ImageView(c);
        parent.addView(image);
        ZoomController zoom = new ZoomController(image);
        // The two pointers' spans grow 200, 400, 600 across the down and the two moves. The
        // expected 1.5 is 600 / 400, so only the second move adds to the scale.
        zoom.scaleDetector.onTouchEvent(ev(MotionEvent.ACTION_DOWN, 0, 100));
        zoom.scaleDetector.onTouchEvent(ev(MotionEvent.ACTION_POINTER_DOWN | 1 << 8, 0, 100, 1, 300));
        zoom.scaleDetector.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 0, 100, 1, 500));
        zoom.scaleDetector.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 0, 100, 1, 700));
        assertEquals(1.5f, zoom.scale, 0.01f);
        // A NaN coordinate, and pointers at minus and plus 3e38, must both leave the scale alone.
        // The second span is 6e38, beyond float's maximum of about 3.4e38, so it overflows to
        // Infinity.
        zoom.scaleDetector.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 0, 100, 1, Float.NaN));
        zoom.scaleDetector.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 0, -3e38f, 1, 3e38f));
        assertEquals(1.5f, zoom.scale, 0.01f);
    }
}
