/*
 * Deletes every checked list entry on a background thread and reports progress through small
 * runnables posted to the UI thread. The counters live in one-element arrays shared with those
 * runnables, so each runnable reads the value current when it runs. The posting order is the
 * preparing text, then the bar maximum, then for each file its name and count followed by the bar
 * position, and finally the result summary.
 */
package app.cleaner.ui;

import android.support.v4.provider.DocumentFile;
import android.util.Pair;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;

public class DeleteWorker implements Runnable {

    public final ConfirmDeleteListener owner;

    public final TextView statusText, countText, finishButton;

    public final ProgressBar progressBar;

    public DeleteWorker(ConfirmDeleteListener owner, TextView statusText, ProgressBar progressBar, TextView countText, TextView finishButton) {
        this.owner = owner;
        this.statusText = statusText;
        this.progressBar = progressBar;
        this.countText = countText;
        this.finishButton = finishButton;
    }

    @Override
    public void run() {

        owner.parent.activity.runOnUiThread(new PreparingTextRunnable(this));

        final int[] doneCount = {0}, deletedCount = {0}, failedCount = {0};
        final int[] total = {owner.parent.activity.adapter.checkedCount()};
        owner.parent.activity.runOnUiThread(new SetMaxRunnable(this, total));

        int count = owner.parent.activity.adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Absent positions read as false, so only checked entries are deleted. For example, 3
            // checked files with one failed delete give a bar maximum of 3, counts 1/3 to 3/3, and
            // 2 deleted, 1 failed.
            if (owner.parent.activity.adapter.checkedItems.get(i)) {
                Pair<DocumentFile, File> temp = owner.parent.activity.adapter.getItem(i);
                String name = temp.second.getName();
                owner.parent.activity.runOnUiThread(new DeletingTextRunnable(this, name, doneCount, total));

                // deletes the file, false on failure
                if (temp.first.delete()) {
                    deletedCount[0]++;
                } else {
                    failedCount[0]++;
                }

                // doneCount is advanced by the DeletingTextRunnable posted just before this one.
                // Posted runnables run in order on the UI thread, so the bar receives the new
                // count.
                owner.parent.activity.runOnUiThread(new SetProgressRunnable(this, doneCount));

            }
        }
        owner.parent.activity.runOnUiThread(new ResultTextRunnable(this, deletedCount, failedCount));
    }
}
