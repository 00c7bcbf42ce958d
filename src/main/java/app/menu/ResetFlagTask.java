/*
 * Posted with a 500 ms delay after a menu tap, it clears the MenuAdapter's clickLocked flag so
 * taps work again.
 */
package app.menu;

public final class ResetFlagTask implements Runnable {
    public final MenuAdapter menuAdapter;

    public ResetFlagTask(MenuAdapter menuAdapter) {
        this.menuAdapter = menuAdapter;
    }

    @Override
    public final void run() {
        this.menuAdapter.clickLocked = false;
    }
}
