/*
 * Kotlin two-argument callback that unboxes two Long values and passes them to the task's I0. Both
 * mode branches do the same work, so mode does not change the result.
 */
package unnamed;

import expo.modules.filesystem.FileSystemUploadTask;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class UploadProgressListener implements Function2 {
    public final int mode;
    public final FileSystemUploadTask task;

    public UploadProgressListener(FileSystemUploadTask task, int mode) {
        this.mode = mode;
        this.task = task;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (mode) {
            case 0: {
                // Unboxing throws NullPointerException for a null argument, and the cast throws
                // ClassCastException for anything that is not a Long.
                long bytesSent = ((Long) p1).longValue();
                long bytesTotal = ((Long) p2).longValue();
                UploadTaskCompanion companion = FileSystemUploadTask.g;
                task.I0(bytesSent, bytesTotal);
                return Unit.INSTANCE;
            }
            default: {
                long bytesSent = ((Long) p1).longValue();
                long bytesTotal = ((Long) p2).longValue();
                UploadTaskCompanion companion = FileSystemUploadTask.g;
                task.I0(bytesSent, bytesTotal);
                return Unit.INSTANCE;
            }
        }
    }
}
