package app.cleaner.ui;

/**
 * One row of the main screen: a title, its description and the icon's drawable id.
 */
public class MainMenuItem {
    public final String text, description;
    public final int imageResId;

    public MainMenuItem(String text, String description, int imageResId) {
        this.text = text;
        this.description = description;
        this.imageResId = imageResId;
    }
}
