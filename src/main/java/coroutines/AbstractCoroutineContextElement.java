package coroutines;

import coroutines.CoroutineContext.Element;
import coroutines.CoroutineContext.Key;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Base for a context that holds exactly one element under a fixed key.
 */
public abstract class AbstractCoroutineContextElement implements Element {
   private final Key<?> key;

   @Override
   public <R> R fold(R initial, Function2<? super R, ? super Element, ? extends R> operation) {
      Intrinsics.checkNotNullParameter(operation, "operation");
      return operation.invoke(initial, this);
   }

   @Override
   public <E extends Element> E get(Key<E> key) {
      // Returns this element only when the key matches, otherwise null.
      return Element.DefaultImpls.get(this, key);
   }

   @Override
   public Key<?> getKey() {
      return this.key;
   }

   @Override
   public CoroutineContext minusKey(Key<?> key) {
      // Removing this element's own key yields the empty context; any other key leaves this
      // element.
      return Element.DefaultImpls.minusKey(this, key);
   }

   public CoroutineContext plus(CoroutineContext context) {
      Intrinsics.checkNotNullParameter(context, "context");
      // Adding the empty context returns this unchanged. Otherwise each element of context is
      // folded onto this through PlusFold, so an element with the same key replaces this one.
      return context == EmptyCoroutineContext.INSTANCE ? this : (CoroutineContext)context.fold(this, PlusFold.INSTANCE);
   }

   public AbstractCoroutineContextElement(Key<?> key) {
      Intrinsics.checkNotNullParameter(key, "key");
      this.key = key;
   }
}
