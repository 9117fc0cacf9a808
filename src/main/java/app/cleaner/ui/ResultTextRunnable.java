/*
 * Last UI update posted by DeleteWorker. It writes the deleted and failed totals into the status
 * text, clears the count text and makes the finish button visible so the dialog can be closed.
 */
package app.cleaner.ui;

import android.view.View;

import com.zaltetia.ragib.corruptedfilescleaner.R;

public class ResultTextRunnable implements Runnable{

    public final int[] deletedCount, failedCount;

    public final DeleteWorker task;

    public ResultTextRunnable(DeleteWorker task, int[] deletedCount, int[] failedCount) {
        this.task = task;
        this.deletedCount = deletedCount;
        this.failedCount = failedCount;
    }

    @Override
    public void run() {
        // The plural string is chosen only above one: a count of 2 reads files, a count of 1 reads
        // file.
        task.statusText.setText(task.owner.parent.activity.getString(R.string.deleted_str) + " " + deletedCount[0] + " " + task.owner.parent.activity.getString(deletedCount[0] > 1 ? R.string.files_str : R.string.file_str) + " : " + task.owner.parent.activity.getString(R.string.failed_str) + ": " + failedCount[0]);
        task.countText.setText(null);
        task.finishButton.setVisibility(View.VISIBLE);
    }
}
