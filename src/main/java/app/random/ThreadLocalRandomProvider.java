/*
 * Gives DelegatingRandom the calling thread's ThreadLocalRandom, looked up on every call so that
 * each thread uses its own generator.
 */
package app.random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import app.randombase.DelegatingRandom;

import kotlin.jvm.internal.Intrinsics;

public final class ThreadLocalRandomProvider extends DelegatingRandom {
    @Override
    public final Random delegate() {
        final ThreadLocalRandom current = ThreadLocalRandom.current();
        // Throws if current() ever returned null.
        Intrinsics.checkNotNullExpressionValue(current, "current()");
        return current;
    }
}
