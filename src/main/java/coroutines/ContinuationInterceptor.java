/*
 * Context element that can wrap a continuation and release a wrapped one; the Key singleton is how
 * PlusFold finds and reorders interceptors.
 */
package coroutines;

public interface ContinuationInterceptor extends CoroutineContext.Element {
    <T> Continuation<T> interceptContinuation(Continuation<T> continuation);

    void releaseInterceptedContinuation(Continuation<?> continuation);

    final class Key implements coroutines.CoroutineContext.Key<ContinuationInterceptor> {

        public static final Key INSTANCE = new Key();
    }
}
