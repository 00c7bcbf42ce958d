package app.welcome;

import com.lorririx.sekolah.welcome.ActivityMain;

import app.widget.ContentLayout;

/**
 * Holds only a reference to ActivityMain and declares no methods of its own.
 */
public final class MainRefHolder implements ContentLayout.Listener {
    public final ActivityMain main;

    public MainRefHolder(ActivityMain main) { this.main = main; }
}
