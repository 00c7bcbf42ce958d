/*
 * Checks coroutine context composition (plus, get, minusKey, fold), key narrowing through
 * AbstractCoroutineContextKey, a runnable that renames its thread while it runs, a thread factory,
 * a string comparator and a thread-local random provider. Each test builds its own objects. The
 * only shared state is the three static keys, which the first test uses to file its elements.
 */
package toolkit;

import static org.junit.Assert.*;

import app.concurrent.NamedRunnable;
import app.concurrent.NamedThreadFactory;
import app.concurrent.StringComparator;
import app.random.ThreadLocalRandomProvider;

import coroutines.*;
import coroutines.CoroutineContext.Key;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoreToolkitTest {
    /**
     * Each anonymous subclass is its own key object, so A, B and C are three different keys in the
     * assertions below.
     */
    static final Key<El> A = new Key<El>() {}, B = new Key<El>() {}, C = new Key<El>() {};

    /**
     * Holds no state but the key it is filed under, so the test can make several distinct elements
     * under one key.
     */
    static class El extends AbstractCoroutineContextElement {
        El(Key<?> key) {
            super(key);
        }
    }

    /**
     * Filed under the interceptor key, with an interceptContinuation that returns its argument
     * unchanged; it exists only to show where an interceptor ends up in a combined context.
     */
    static class Icp extends El implements ContinuationInterceptor {
        Icp() {
            super(ContinuationInterceptor.Key.INSTANCE);
        }

        public <T> Continuation<T> interceptContinuation(Continuation<T> c) {
            return c;
        }

        public void releaseInterceptedContinuation(Continuation<?> c) {
        }
    }

    /**
     * Collects a context's elements in fold order, starting from an empty list. For the combined
     * context below this yields b, a2, i, so the left part is visited before the outer element.
     */
    static List<Object> elements(CoroutineContext c) {
        return c.fold(new ArrayList<>(), (l, e) -> {
            l.add(e);
            return l;
        });
    }

    @Test
    public void plusReplacesTheSameKeyAndKeepsTheInterceptorOutermost() {
        El a1 = new El(A), a2 = new El(A), b = new El(B);
        Icp i = new Icp();
        // Adding an element under the same key yields the right-hand element, and adding the empty
        // context gives back the receiver itself.
        assertSame(a2, a1.plus(a2));
        assertSame(a1, a1.plus(EmptyCoroutineContext.INSTANCE));
        // Folded onto i: a1, b, then a2, which replaces a1.
        CombinedContext ctx = (CombinedContext) i.plus(new CombinedContext(a2, a1.plus(b)));
        // The interceptor was on the left of plus, yet it is the outer element, and b and a2 sit
        // inside it in fold order.
        assertSame(i, ctx.element);
        assertEquals(Arrays.asList(b, a2, i), elements(ctx));
        assertSame(a2, ctx.get(A));
        assertSame(i, ctx.get(ContinuationInterceptor.Key.INSTANCE));
        assertNull(ctx.get(C));
        // Removing an absent key returns the same instance, and removing the interceptor returns
        // the inner part untouched rather than a copy.
        assertSame(ctx, ctx.minusKey(C));
        assertSame(ctx.left, ctx.minusKey(ContinuationInterceptor.Key.INSTANCE));
        assertEquals(Arrays.asList(a2, i), elements(ctx.minusKey(B)));
        // On a single element, removing its own key leaves the empty context, and removing any
        // other key returns the element.
        assertSame(EmptyCoroutineContext.INSTANCE, a1.minusKey(A));
        assertSame(a1, a1.minusKey(B));
        assertEquals(Arrays.asList(), elements(EmptyCoroutineContext.INSTANCE));
        assertNull(EmptyCoroutineContext.INSTANCE.get(A));
        assertSame(EmptyCoroutineContext.INSTANCE, EmptyCoroutineContext.INSTANCE.minusKey(A));

        // k1 casts every element to El except an Icp, which maps to null. k2 is built on k1, yet
        // its topKey is A, so the base key is followed through k1 to the key at the bottom.
        AbstractCoroutineContextKey<El, El> k1 = new AbstractCoroutineContextKey<El, El>(A, e -> e instanceof Icp ? null : (El) e) {};
        AbstractCoroutineContextKey<El, El> k2 = new AbstractCoroutineContextKey<El, El>(k1, e -> null) {};
        assertSame(A, k2.topKey);
        assertSame(a1, k1.tryCast(a1));
        assertNull(k1.tryCast(i));
    }

    @Test
    public void namedRunnableRestoresTheNameEvenWhenItThrows() {
        // Saved so the last check can prove the runnable put the name back.
        String before = Thread.currentThread().getName();
        String[] seen = new String[1];
        // The format is filled with the arguments, giving "OkHttp upload #2" while execute runs.
        // execute throws, so the restore is checked on the failure path.
        NamedRunnable r = new NamedRunnable("OkHttp %s #%d", "upload", 2) {
            public void execute() {
                seen[0] = Thread.currentThread().getName();
                throw new IllegalStateException();
            }
        };
        assertThrows(IllegalStateException.class, r::run);
        assertEquals("OkHttp upload #2", seen[0]);
        assertEquals(before, Thread.currentThread().getName());

        // The factory gives the thread the name exactly as passed, and sets the daemon flag from
        // the second argument; both values are checked.
        Thread t = new NamedThreadFactory("OkHttp Dispatcher", true).newThread(r);
        assertEquals("OkHttp Dispatcher", t.getName());
        assertTrue(t.isDaemon());
        assertFalse(new NamedThreadFactory("x", false).newThread(r).isDaemon());
        // The expected order B, a, b matches ordering by char code: 'B' is 66, 'a' is 97 and 'b'
        // is 98.
        List<String> l = new ArrayList<>(Arrays.asList("b", "a", "B"));
        l.sort(new StringComparator());
        assertEquals(Arrays.asList("B", "a", "b"), l);
    }

    @Test
    public void randomDrawsFromTheCurrentThreadsGenerator() throws Exception {
        // On the test thread, delegate() is the same object ThreadLocalRandom.current() returns
        // there.
        ThreadLocalRandomProvider p = new ThreadLocalRandomProvider();
        assertSame(ThreadLocalRandom.current(), p.delegate());
        Object[] other = new Object[2];
        // The second thread compares the two from its own side. join makes its writes to other
        // visible before the assertion reads them.
        Thread t = new Thread(() -> {
            other[0] = p.delegate();
            other[1] = ThreadLocalRandom.current();
        });
        t.start();
        t.join();
        assertSame(other[1], other[0]);
        // nextInt(6) must land in 0 to 5, like ThreadLocalRandom's bounded nextInt.
        int n = p.nextInt(6);
        assertTrue(n >= 0 && n < 6);
    }
}
