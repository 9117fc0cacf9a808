/*
 * Sets the progress bar's maximum to the checked-file total that DeleteWorker read before its
 * loop.
 */
package app.cleaner.ui;

public class SetMaxRunnable implements Runnable{
    public final DeleteWorker task;

    public final int[] total;

    public SetMaxRunnable(DeleteWorker task, int[] total) {
        this.task = task;
        this.total = total;
    }

    @Override
    public void run() {
        task.progressBar.setMax(total[0]);
    }
}
