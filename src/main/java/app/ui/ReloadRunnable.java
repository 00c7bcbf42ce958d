package app.ui;

public final class ReloadRunnable implements Runnable {
    public final NilaiEkstraFragment fragment;

    public ReloadRunnable(NilaiEkstraFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Loads only when autoLoad is true, otherwise setUserVisibleHint loads on visibility; a null autoLoad throws.
     */
    @Override
    public final void run() {
        if (this.fragment.autoLoad.booleanValue()) {
            this.fragment.loadData();
        }
    }
}
