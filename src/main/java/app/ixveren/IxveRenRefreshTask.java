package app.ixveren;

import com.lorririx.sekolah.info_sekolah.ActivityIxveRen;

/**
 * Runnable form of refresh(), for posting to a Handler or scheduler.
 */
public final class IxveRenRefreshTask implements Runnable {
    public final ActivityIxveRen activity;

    public IxveRenRefreshTask(final ActivityIxveRen activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.refresh();
    }
}
