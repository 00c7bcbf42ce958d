/*
 * Wraps an ActivityInfoSekolah so that running this task calls its refresh method.
 */
package app.infosekolah;

import com.lorririx.sekolah.info_sekolah.ActivityInfoSekolah;

public final class InfoSekolahRefreshTask implements Runnable {
    public final ActivityInfoSekolah activity;

    public InfoSekolahRefreshTask(final ActivityInfoSekolah activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Runs on whichever thread executes this task.
        this.activity.refresh();
    }
}
