package app.concurrent;

import java.util.Comparator;

public final class StringComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        // Natural String order; a non-String argument throws ClassCastException and a null throws
        // NullPointerException.
        return ((String) obj).compareTo((String) obj2);
    }
}
