/*
 * Contract for mapping an EventValue to a result within a TransformScope.
 */
package unnamed;

public interface ValueTransformer {
    Object transform(EventValue eventValue, final TransformScope scope);
}
