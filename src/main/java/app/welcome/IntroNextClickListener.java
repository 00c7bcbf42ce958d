/*
 * Click listener that ends the intro screen by calling finishIntro; it does the same as the skip
 * listener.
 */
package app.welcome;

import android.view.View;

import com.lorririx.sekolah.welcome.ActivityIntro;

public final class IntroNextClickListener implements View.OnClickListener {
    public final ActivityIntro intro;

    public IntroNextClickListener(ActivityIntro intro) { this.intro = intro; }

    @Override
    public void onClick(View v) {
        intro.finishIntro();
    }
}
