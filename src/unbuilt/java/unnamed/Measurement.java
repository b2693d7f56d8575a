/*
 * Immutable length in a LengthUnit. Equality, ordering and hashing work on the base value, which
 * is value times the unit's factor, except that same-unit pairs compare raw values. A static map
 * holds one zero Measurement per unit.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class Measurement implements Comparable {
    public static final MeasurementCompanion COMPANION = new MeasurementCompanion();
    public static final LinkedHashMap zeroByUnit;
    public final double value;
    public final LengthUnit unit;

    static {
        LengthUnit[] lengthUnitArr = LengthUnit.values();
        int i = CapacityUtils.capacityFor(lengthUnitArr.length);
        // Capacity comes from CapacityUtils but is never below 16; entries follow the enum's
        // declared order.
        LinkedHashMap linkedHashMap = new LinkedHashMap(i < 16 ? 16 : i);
        for (LengthUnit lengthUnit : lengthUnitArr) {
            linkedHashMap.put(lengthUnit, new Measurement(0.0d, lengthUnit));
        }
        zeroByUnit = linkedHashMap;
    }

    public Measurement(double d, LengthUnit lengthUnit) {
        this.value = d;
        this.unit = lengthUnit;
    }

    public final double convertTo(LengthUnit lengthUnit) {
        if (this.unit == lengthUnit) {
            return this.value;
        }
        // Converts through the base value, e.g. 2 in a unit with factor 1000 becomes 2000 in a
        // unit with factor 1.
        return getBaseValue() / lengthUnit.factor();
    }

    public final int compareTo(Object obj) {
        Measurement measurement = (Measurement) obj;
        if (this.unit == measurement.unit) {
            // Same-unit comparison skips the multiplication, so no rounding from the factor enters
            // the result.
            return Double.compare(this.value, measurement.value);
        }
        return Double.compare(getBaseValue(), measurement.getBaseValue());
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Measurement)) {
            return false;
        }
        LengthUnit lengthUnit2 = this.unit;
        LengthUnit unit = ((Measurement) obj).unit;
        if (lengthUnit2 == unit) {
            return this.value == ((Measurement) obj).value;
        }
        return getBaseValue() == ((Measurement) obj).getBaseValue();
    }

    public final double getBaseValue() {
        return this.unit.factor() * this.value;
    }

    public final int hashCode() {
        // Hashing the base value keeps hashCode consistent with equals across units, e.g. two
        // measurements whose base values are both 2000 hash alike.
        return Double.hashCode(getBaseValue());
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.value);
        sb.append(" ");
        sb.append(this.unit.symbol());
        return sb.toString();
    }
}
