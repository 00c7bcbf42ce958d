/*
 * Orders values as Strings through String.compareTo; a non-String argument throws
 * ClassCastException.
 */
package app.concurrent;

import java.util.Comparator;

public final class StringComparator implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        return ((String) a).compareTo((String) b);
    }
}
