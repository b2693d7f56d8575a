/*
 * Contract for releasable objects, with a shared ObjectPool constant DEFAULT_POOL.
 */
package unnamed;

public interface Releasable {

    ObjectPool DEFAULT_POOL = new ObjectPool(2);

    void release();
}
