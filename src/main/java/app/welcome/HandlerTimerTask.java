package app.welcome;

import android.os.Handler;


import java.util.TimerTask;

/**
 * TimerTask that posts the given Runnable to a Handler.
 */
public final class HandlerTimerTask extends TimerTask {
    public final Handler handler;
    public final Runnable task;

    public HandlerTimerTask(Handler handler, Runnable task) {
        this.handler = handler;
        this.task = task;
    }

    @Override
    public void run() {
        // TimerTask.run executes on the Timer's thread; posting moves the task onto the handler's
        // thread.
        handler.post(this.task);
    }
}
