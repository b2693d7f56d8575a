/*
 * Adds to BackgroundJob an await that takes a BaseContinuation, plus getValue.
 */
package unnamed;

public interface Awaitable extends BackgroundJob
{
    Object await(final BaseContinuation continuation);
    
    Object getValue();
}
