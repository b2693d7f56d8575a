/*
 * Builds a fixed set of pool settings in one constructor: four PoolSizing tables, each paired with
 * a pool object obtained from a getInstance call. The small table comes from
 * DefaultPoolBuckets.SIZES. The medium table is generated by a doubling loop, and the large and
 * tiny tables are written out entry by entry. All fields are final, so the values are set once
 * here and only read afterwards.
 */
package unnamed;

import android.util.SparseIntArray;

public final class BitmapPoolConfig
{
    public final int maxSize;
    public final PoolSizing mediumCache;
    public final PoolRegistry mediumPool;
    public final PoolSizing smallCache;
    public final PoolTracker smallPool;
    public final PoolSizing largeCache;
    public final PoolTracker largePool;
    public final PoolSizing tinyCache;
    public final PoolTracker tinyPool;
    public final String policy;
    
    public BitmapPoolConfig(final PoolRegistry registry) {
        TraceState.isTracing();
        this.smallCache = new PoolSizing(DefaultPoolBuckets.SIZES);
        final PoolTracker o = PoolTracker.getInstance();
        this.smallPool = o;
        final int default_MAX_QUEUE_LENGTH = PoolDefaults.MAX_PER_SIZE;
        final SparseIntArray sparseIntArray = new SparseIntArray();
        // Doubling from 131072 to 4194304 gives six keys (131072, 262144, 524288, 1048576, 2097152
        // and 4194304), each mapped to MAX_PER_SIZE.
        for (int n4 = 131072; n4 <= 4194304; n4 *= 2) {
            sparseIntArray.put(n4, default_MAX_QUEUE_LENGTH);
        }
        // The loop's first and last keys are passed again alongside the table.
        this.mediumCache = new PoolSizing(sparseIntArray, 131072, 4194304, default_MAX_QUEUE_LENGTH);
        final PoolRegistry registryInstance = PoolRegistry.getInstance();
        this.mediumPool = registryInstance;
        final SparseIntArray sparseIntArray2 = new SparseIntArray();
        sparseIntArray2.put(1024, 5);
        sparseIntArray2.put(2048, 5);
        sparseIntArray2.put(4096, 5);
        sparseIntArray2.put(8192, 5);
        sparseIntArray2.put(16384, 5);
        sparseIntArray2.put(32768, 5);
        sparseIntArray2.put(65536, 5);
        sparseIntArray2.put(131072, 5);
        // From this key on, the count per key drops from 5 to 2.
        sparseIntArray2.put(262144, 2);
        sparseIntArray2.put(524288, 2);
        sparseIntArray2.put(1048576, 2);
        this.largeCache = new PoolSizing(sparseIntArray2);
        final PoolTracker i = PoolTracker.getInstance();
        this.largePool = i;
        final SparseIntArray sparseIntArray3 = new SparseIntArray();
        sparseIntArray3.put(16384, 5);
        this.tinyCache = new PoolSizing(sparseIntArray3);
        final PoolTracker j = PoolTracker.getInstance();
        this.tinyPool = j;
        this.policy = "legacy";
        this.maxSize = 4194304;
        TraceState.isTracing();
    }
}
