/*
 * Supplier that always returns the object given at construction; equality and hashCode follow that
 * object, with two null instances counting as equal.
 */
package unnamed;

import java.io.Serializable;
import java.util.Arrays;

public final class SupplierOfInstance implements Serializable, Supplier {
    public final Object instance;

    public SupplierOfInstance(Object obj) {
        this.instance = obj;
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof SupplierOfInstance) {
            SupplierOfInstance that = (SupplierOfInstance) other;
            return this.instance == that.instance || (this.instance != null && this.instance.equals(that.instance));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode of one element gives 31 plus the instance's hash, or 31 for null,
        // matching equals.
        return Arrays.hashCode(new Object[]{this.instance});
    }

    @Override
    public String toString() {
        return CanvasUtils.format("Suppliers.ofInstance(", this.instance.toString(), ")");
    }

    @Override
    public Object get() {
        return this.instance;
    }
}
