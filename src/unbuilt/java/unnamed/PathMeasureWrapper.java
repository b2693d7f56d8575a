/*
 * Lets a PathMeasure work with ml objects by reading the android.graphics.Path stored in their
 * field a, both to set the measured path and to copy segments out.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PathMeasure;

public final class PathMeasureWrapper {
    public final PathMeasure measure;

    public PathMeasureWrapper(PathMeasure pathMeasure) {
        this.measure = pathMeasure;
    }

    public final boolean extractSegment(float startD, float stopD, ml path) {
        if (!(path instanceof ml)) {
            Logs.fail("Unable to obtain android.graphics.Path");
            return false;
        }

        Path androidPath = path.a;
        // Copies the stretch from startD to stopD into the target path, beginning it with a
        // move-to; the result is getSegment's boolean.
        return this.measure.getSegment(startD, stopD, androidPath, true);
    }

    public final void setPath(ml path, boolean forceClosed) {
        Path androidPath = null;

        if (path != null) {
            if (!(path instanceof ml)) {
                Logs.fail("Unable to obtain android.graphics.Path");
                return;
            }
            androidPath = path.a;
        }
        this.measure.setPath(androidPath, forceClosed);
    }
}
