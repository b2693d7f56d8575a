/*
 * Wraps a long and a type tag. With type 3 the long is a native Yoga config that finalize frees
 * once; buildSeriesPoints reads the same long as a time span and turns each sample into a stepped
 * run of points. The long constructor fixes type 1, so handles built with it fall through to
 * super.finalize and are not freed natively.
 */
package unnamed;

import com.facebook.yoga.YogaNative;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class YogaConfigHandle {
    public long nativeConfig;
    public final int type;

    public YogaConfigHandle(final int type) {
        this.type = type;
    }

    public YogaConfigHandle(final long nativeConfig) {
        this.type = 1;
        this.nativeConfig = nativeConfig;
    }

    /**
     * Points are appended sample by sample in list order, with nothing sorted or merged, and
     * source supplies the values at the outer points.
     */
    public final TimeSeries buildSeriesPoints(final ArrayList<DataSample> list, final TimeSeries source, final boolean usePrimary) {
        final TimeSeries series = new TimeSeries(null);
        ArrayList<DataSample> samples = list;
        Iterator<DataSample> iterator = samples.iterator();
        while (iterator.hasNext()) {
            DataSample next = iterator.next();
            float value = usePrimary ? next.primaryValue : next.secondaryValue;
            long timestamp = next.timestamp;
            long span = this.nativeConfig;
            // Each sample becomes four points: the source value before, a plateau at the sample value, and the source value after.
            final long halfWidth = (long) (span * 0.25 / 2.0);
            final long rampStart = timestamp - (span - 2 * halfWidth) - halfWidth;
            final long plateauStart = timestamp - halfWidth;
            final long plateauEnd = timestamp + halfWidth;
            final List times = ListUtils.listOf(new Long[] {rampStart, plateauStart, plateauEnd, plateauEnd + 1L});
            // The outer points take the source value at their own times, so the series returns to
            // the source curve on both sides of each plateau.
            final TimePoint first = new TimePoint(((Number) times.get(0)).longValue(), source.valueAt(((Number) times.get(0)).longValue()));
            final TimePoint second = new TimePoint(((Number) times.get(1)).longValue(), value);
            final TimePoint third = new TimePoint(((Number) times.get(2)).longValue(), value);
            final TimePoint fourth = new TimePoint(((Number) times.get(3)).longValue(), source.valueAt(((Number) times.get(3)).longValue()));
            series.addPoint(first);
            series.addPoint(second);
            series.addPoint(third);
            series.addPoint(fourth);
        }
        return series;
    }

    @Override
    public void finalize() throws Throwable {
        switch (this.type) {
            case 3: {
                final long nativeConfig = this.nativeConfig;
                // The field is zeroed before the native free, so running finalize again on the
                // same object frees nothing a second time.
                if (nativeConfig != 0L) {
                    this.nativeConfig = 0L;
                    YogaNative.jni_YGConfigFreeJNI(nativeConfig);
                    return;
                }
                return;
            }
            default: {
                super.finalize();
            }
        }
    }
}
