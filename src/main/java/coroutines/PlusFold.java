/*
 * Combining step used when one context is added to another, invoked once per added element with
 * the context built so far. It removes any element with the same key from the accumulator, then
 * joins the new element to what is left through CombinedContext. When the accumulator holds a
 * ContinuationInterceptor, that interceptor is taken out and placed first in the outer
 * CombinedContext.
 */
package coroutines;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PlusFold extends Lambda
   implements Function2 {
   public static final PlusFold INSTANCE = new PlusFold();

   public PlusFold() {
      super(2);
   }

   @Override
   public final Object invoke(Object acc, Object element) {
       ContinuationInterceptor interceptor;
       CoroutineContext combined;
       CoroutineContext accContext = (CoroutineContext) acc;
       CoroutineContext.Element addedElement = (CoroutineContext.Element) element;
       Intrinsics.checkNotNullParameter(accContext, "acc");
       Intrinsics.checkNotNullParameter(addedElement, "element");
       CoroutineContext remaining = accContext.minusKey(addedElement.getKey());
       // If removing the key empties the accumulator, the added element alone is the result and no
       // CombinedContext is built.
       if (remaining != EmptyCoroutineContext.INSTANCE) {
           interceptor = remaining.get(ContinuationInterceptor.Key.INSTANCE);
           if (interceptor == null) {
               combined = new CombinedContext(addedElement, remaining);
           } else {
               CoroutineContext left = remaining.minusKey(ContinuationInterceptor.Key.INSTANCE);

               if (left == EmptyCoroutineContext.INSTANCE) {
                   combined = new CombinedContext(interceptor, addedElement);
               } else {
                   combined = new CombinedContext(interceptor, new CombinedContext(addedElement, left));
               }
           }
       } else {
           return addedElement;
       }

      return combined;
   }
}
