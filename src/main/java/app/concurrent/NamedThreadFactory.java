/*
 * Creates threads that all share the one name prefix, with no counter added, and marks each as
 * daemon or not according to the daemon flag.
 */
package app.concurrent;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final String prefix;
    public final boolean daemon;

    public NamedThreadFactory(String prefix, boolean daemon) {
        this.prefix = prefix;
        this.daemon = daemon;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, prefix);
        thread.setDaemon(daemon);
        return thread;
    }
}
