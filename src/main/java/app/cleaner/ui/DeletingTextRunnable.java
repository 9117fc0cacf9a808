/*
 * Shows the name of the file being deleted and advances the shared done counter, writing it as
 * done/total, for example 2/5 for the second of five files.
 */
package app.cleaner.ui;

import com.zaltetia.ragib.corruptedfilescleaner.R;

public class DeletingTextRunnable implements Runnable{

    public final String fileName;

    public final DeleteWorker task;

    public final int[] doneCount, totalCount;

    public DeletingTextRunnable(DeleteWorker task, String fileName, int[] doneCount, int[] totalCount) {
        this.task = task;
        this.fileName = fileName;
        this.doneCount = doneCount;
        this.totalCount = totalCount;
    }

    @Override
    public void run() {
        task.statusText.setText(task.owner.parent.activity.getString(R.string.deleting_str) + ": " + this.fileName);
        // This pre-increment is what advances doneCount; SetProgressRunnable reads the result
        // afterwards.
        task.countText.setText(++doneCount[0] + "/" + totalCount[0]);
    }
}
