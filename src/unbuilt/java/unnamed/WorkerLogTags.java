/*
 * Holds the log tag that LogUtils builds for WorkerFactory.
 */
package unnamed;

public abstract class WorkerLogTags {
    public static final String TAG = LogUtils.createTag("WorkerFactory");
}
