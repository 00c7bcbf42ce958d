/*
 * Callback through which a suspended computation resumes, taking its result as a plain Object and
 * exposing its context.
 */
package coroutines;

public interface Continuation<T> {
    void resumeWith(Object result);

    CoroutineContext getContext();
}
