/*
 * A Runnable that executes the task when kind is 0 and, for any other kind, calls cancel(true) on
 * the task's future.
 */
package unnamed;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Task target;

    public TaskRunnable(Task task, int kind) {
        this.kind = kind;
        this.target = task;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0:
                this.target.execute();
                break;
            default:
                this.target.future.cancel(true);
                break;
        }
    }
}
