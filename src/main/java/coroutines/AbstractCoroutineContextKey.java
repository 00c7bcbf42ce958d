/*
 * Key for an element type derived from a base key: the constructor stores a safeCast function and
 * resolves topKey, and tryCast applies safeCast to an element. The topKey is followed through any
 * base key that is itself an AbstractCoroutineContextKey, so a chain of such keys shares one root.
 */
package coroutines;

import coroutines.CoroutineContext.Element;
import coroutines.CoroutineContext.Key;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public abstract class AbstractCoroutineContextKey<B extends Element, E extends B> implements Key<E> {
   public final Function1<Element, E> safeCast;
   public final Key<?> topKey;

   public AbstractCoroutineContextKey(Key<B> baseKey, Function1<? super Element, ? extends E> safeCast) {
      Intrinsics.checkNotNullParameter(baseKey, "baseKey");
      this.safeCast = (Function1<Element, E>) (Function1) safeCast;
      Key<?> resolvedKey;
      // Example: if key A is built on plain key K and B on A, then A.topKey is K and B.topKey is
      // A.topKey, which is also K.
      if (baseKey instanceof AbstractCoroutineContextKey) {
         resolvedKey = ((AbstractCoroutineContextKey) baseKey).topKey;
      } else {
         resolvedKey = baseKey;
      }

      this.topKey = resolvedKey;
   }

   public final E tryCast(Element element) {
      Intrinsics.checkNotNullParameter(element, "element");
      return (E)this.safeCast.invoke(element);
   }
}
