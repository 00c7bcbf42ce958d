package app.concurrent;

import d9.v_2$a;

public abstract class ServiceLocator {
    /**
     * Static slot shared process-wide; it stays null until something assigns it.
     */
    public static v_2$a factory;
}
