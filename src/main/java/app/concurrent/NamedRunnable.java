/*
 * Gives a Runnable a thread name, built once at construction by formatting format with args; run
 * renames the current thread only while execute, which subclasses supply, is running.
 */
package app.concurrent;

import okhttp3.internal.Util;

public abstract class NamedRunnable implements Runnable {
    public final String threadName;

    public NamedRunnable(String format, Object... args) {
        this.threadName = Util.format(format, args);
    }

    public abstract void execute();

    // Runs under threadName and restores the thread's previous name afterwards
    @Override
    public final void run() {
        String name = Thread.currentThread().getName();
        Thread.currentThread().setName(this.threadName);
        try {
            execute();
        } finally {
            Thread.currentThread().setName(name);
        }
    }
}
