/*
 * Immutable value holding the size and duration limits, an optional location and the target file
 * of a file output. equals, hashCode and toString are all derived from the four fields, so two
 * configs built from the same values are interchangeable as map keys. The file must be non-null,
 * because equals and hashCode call methods on it; location may be null.
 */
package unnamed;

import android.location.Location;

import java.io.File;

public final class FileOutputConfig {
    public final long fileSizeLimit;
    public final long durationLimitMillis;
    public final Location location;
    public final File file;

    public FileOutputConfig(long fileSizeLimit, long durationLimitMillis, final Location location, final File file) {
        this.fileSizeLimit = fileSizeLimit;
        this.durationLimitMillis = durationLimitMillis;
        this.location = location;
        this.file = file;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) return true;
        if (o instanceof FileOutputConfig) {
            FileOutputConfig other = (FileOutputConfig) o;
            // Location is compared null-safely, but file is not, so a config with a null file
            // throws NullPointerException here.
            return (this.fileSizeLimit == other.fileSizeLimit)
                    && (this.durationLimitMillis == other.durationLimitMillis)
                    && ((this.location == null) ? (other.location == null) : this.location.equals(other.location))
                    && (this.file.equals(other.file));
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int h$ = 1;
        h$ *= 1000003;
        // Each long is folded into an int by XORing its high and low 32-bit halves. For example,
        // 0x100000002 gives 1 ^ 2 = 3.
        h$ ^= (int) ((fileSizeLimit >>> 32) ^ fileSizeLimit);
        h$ *= 1000003;
        h$ ^= (int) ((durationLimitMillis >>> 32) ^ durationLimitMillis);
        h$ *= 1000003;
        h$ ^= (location == null) ? 0 : location.hashCode();
        h$ *= 1000003;
        h$ ^= file.hashCode();
        return h$;
    }

    @Override
    public final String toString() {
        return "FileOutputOptionsInternal{"
                + "fileSizeLimit=" + fileSizeLimit + ", "
                + "durationLimitMillis=" + durationLimitMillis + ", "
                + "location=" + location + ", "
                + "file=" + file
                + "}";
    }
}
