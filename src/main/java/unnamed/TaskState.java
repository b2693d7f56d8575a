/*
 * Four task lifecycle states, declared in the order queued, running, cancelled, finished.
 */
package unnamed;

public enum TaskState {
    QUEUED,
    RUNNING,
    CANCELLED,
    FINISHED
}
