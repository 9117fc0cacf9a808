/*
 * Shows an About dialog when its menu item is clicked. The dialog is built on the main activity
 * and has a fixed title, the storage icon and a long fixed message about the app and how to get in
 * touch. Its close button has no listener, so tapping it only dismisses the dialog.
 */
package app.cleaner.ui;

import android.support.v7.app.AlertDialog;
import android.view.MenuItem;

import com.zaltetia.ragib.corruptedfilescleaner.MainActivity;
import com.zaltetia.ragib.corruptedfilescleaner.R;

public class AboutMenuListener implements MenuItem.OnMenuItemClickListener {

    public final MainActivity activity;
    public AboutMenuListener(MainActivity act){
        activity = act;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("About Damaged Files Cleaner");
        builder.setIcon(R.drawable.storage_icon);
        builder.setMessage("Damaged Files Cleaner is an application to find and remove damaged/corrupted files from the storage devices of your android device. It can not only work on the device storage, but also on SD Card and on whatever you can plug into your device (for example USB drives) :) !\n\nIf you have any feedback or any cooooooooool ( yes, not just cool, it has to be cooooooooool :) ) feature suggestion, I will be glad to implement it ! In any case, for any additional info or any kind of help regarding this app, email at dev@cleaner.example.\n\nAgain, Thanks for installing this app!\n\nDeveloper: Alex Example\nEmail: dev@cleaner.example\nFacebook: facebook.com/alex.example\nPhone: +1 555 0100");
        builder.setPositiveButton(R.string.close_str, null);
        builder.show();
        // Returning true marks the menu click as handled.
        return true;
    }
}
