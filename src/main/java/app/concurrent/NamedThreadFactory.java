package app.concurrent;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final String prefix;
    public final boolean daemon;

    public NamedThreadFactory(String str, boolean z) {
        this.prefix = str;
        this.daemon = z;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        String str = this.prefix;
        boolean z = this.daemon;
        // Every thread gets exactly prefix as its name, with no counter appended.
        Thread thread = new Thread(runnable, str);
        // Set before start; daemon threads do not keep the JVM alive.
        thread.setDaemon(z);
        return thread;
    }
}
