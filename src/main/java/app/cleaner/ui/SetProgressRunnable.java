/*
 * Moves the progress bar to the current done count, which the DeletingTextRunnable posted just
 * before has advanced.
 */
package app.cleaner.ui;

public class SetProgressRunnable implements Runnable{

    public final DeleteWorker task;

    public final int[] doneCount;

    public SetProgressRunnable(DeleteWorker task, int[] doneCount) {
        this.task = task;
        this.doneCount = doneCount;
    }

    @Override
    public void run() {
        task.progressBar.setProgress(doneCount[0]);
    }
}
