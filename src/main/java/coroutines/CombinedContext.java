/*
 * Nodes form a chain that runs from the newest element leftward. minusKey rebuilds only the nodes
 * in front of the removed element and reuses the rest of the chain unchanged, while fold recurses
 * to the end of left before applying operation on the way back.
 */
package coroutines;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * A context of one element over the context left of it. Lookups try the element first, then left;
 * fold visits left first, so the element is folded last.
 */
public final class CombinedContext implements CoroutineContext {
    public final Element element;
    public final CoroutineContext left;

    public CombinedContext(Element element, CoroutineContext left) {
        Intrinsics.checkNotNullParameter(element, "element");
        Intrinsics.checkNotNullParameter(left, "left");
        this.element = element;
        this.left = left;
    }

    @Override
    public <R> R fold(R initial, Function2<? super R, ? super Element, ? extends R> operation) {
        Intrinsics.checkNotNullParameter(operation, "operation");
        return operation.invoke(left.fold(initial, operation), element);
    }

    @Override
    public <E extends Element> E get(Key<E> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        E found = element.get(key);
        return found != null ? found : left.get(key);
    }

    @Override
    public CoroutineContext minusKey(Key<?> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        if (element.get(key) != null) {
            return left;
        }
        CoroutineContext newLeft = left.minusKey(key);
        // The same object means left held no element with this key, so this node is returned as
        // is; this line relies on that identity one level down.
        if (newLeft == left) {
            return this;
        }
        // Example: C(a, C(b, c)).minusKey(b's key) finds b in the inner node, which returns c, so
        // the result is the new node C(a, c).
        return newLeft == EmptyCoroutineContext.INSTANCE ? element : new CombinedContext(element, newLeft);
    }
}
