/*
 * Single-method callback that takes a request and its response together.
 */
package unnamed;

public interface Handler2 {
    void handle(HandlerRequest request, HandlerResponse response);
}
