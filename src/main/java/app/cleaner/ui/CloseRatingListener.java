package app.cleaner.ui;

import com.zaltetia.ragib.corruptedfilescleaner.MainActivity;

/**
 * "Close" of the rating dialog: leaves the app without rating, as "close app" does.
 */
public class CloseRatingListener extends CloseAppListener {

    public CloseRatingListener(MainActivity act) {
        super(act);
    }
}
