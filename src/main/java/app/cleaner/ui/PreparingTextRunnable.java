/*
 * First UI update posted by DeleteWorker: sets the status text to the preparing string followed by
 * the dots string.
 */
package app.cleaner.ui;

import com.zaltetia.ragib.corruptedfilescleaner.R;

public class PreparingTextRunnable implements Runnable{
    public final DeleteWorker task;

    public PreparingTextRunnable(DeleteWorker task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.statusText.setText(task.owner.parent.activity.getString(R.string.preparing_str) + task.owner.parent.activity.getString(R.string.dots_str));
    }
}
