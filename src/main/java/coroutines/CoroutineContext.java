/*
 * Defines a keyed, immutable set of elements: fold walks the elements, get finds one by key and
 * minusKey returns a context without it. An Element is itself a one-entry context, and
 * DefaultImpls holds the key-equality rules that elements delegate to.
 */
package coroutines;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public interface CoroutineContext {
   <R> R fold(R initial, Function2<? super R, ? super Element, ? extends R> operation);

   <E extends Element> E get(Key<E> key);

   CoroutineContext minusKey(Key<?> key);

   public interface Element extends CoroutineContext {
      Key<?> getKey();

      @Override
      <E extends Element> E get(Key<E> key);

      final class DefaultImpls {
            public static <E extends Element> E get(Element element, Key<E> key) {
                Intrinsics.checkNotNullParameter(key, "key");
                // A lone element answers get with itself only when its key equals the requested
                // one; any other key yields null.
                return !Intrinsics.areEqual(element.getKey(), key) ? null : (E) element;
            }

             public static CoroutineContext minusKey(Element element, Key<?> key) {
                Intrinsics.checkNotNullParameter(key, "key");
                // Removing its own key leaves the empty context; any other key leaves the element
                // unchanged.
                return Intrinsics.areEqual(element.getKey(), key) ? EmptyCoroutineContext.INSTANCE : element;
            }
        }
   }

   public interface Key<E extends Element> {
   }
}
