/*
 * Singleton context with no elements: fold returns the initial value without calling the
 * operation, get always yields null, and minusKey returns the same instance.
 */
package coroutines;

import java.io.Serializable;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class EmptyCoroutineContext implements CoroutineContext, Serializable {
   public static final EmptyCoroutineContext INSTANCE = new EmptyCoroutineContext();

   @Override
   public <R> R fold(R initial, Function2<? super R, ? super Element, ? extends R> operation) {
      return initial;
   }

   @Override
   public <E extends Element> E get(Key<E> key) {
      Intrinsics.checkNotNullParameter(key, "key");
      return null;
   }

   @Override
   public int hashCode() {
      return 0;
   }

   @Override
   public CoroutineContext minusKey(Key<?> key) {
      Intrinsics.checkNotNullParameter(key, "key");
      // Returning the same instance lets callers such as PlusFold test for emptiness by identity
      // against INSTANCE.
      return this;
   }

   @Override
   public String toString() {
      return "EmptyCoroutineContext";
   }
}
