package app.cleaner.ui;

import java.io.Serializable;
import java.util.List;

/*
This class acts as a container for passing chooser data between activities (like a regular struct)
*/

public class ChooserData implements Serializable {
    public List<String> folders;
    public int mode;

    /**
     * Sent as an Intent extra, so the folders list must itself be Serializable.
     */
    public ChooserData(List<String> folders, int mode) {
        this.folders = folders;
        this.mode = mode;
    }
}
