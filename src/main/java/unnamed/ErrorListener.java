/*
 * Callback that receives an exception reported by some operation.
 */
package unnamed;

public interface ErrorListener {
    void onError(Exception error);
}
