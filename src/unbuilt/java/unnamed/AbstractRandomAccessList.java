/*
 * Abstract BaseList subtype tagged with RandomAccess, which signals fast indexed access to generic
 * list algorithms.
 */
package unnamed;

import java.util.RandomAccess;

public abstract class AbstractRandomAccessList extends BaseList implements RandomAccess {}
