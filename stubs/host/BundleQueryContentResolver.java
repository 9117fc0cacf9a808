// Stand-in for what Android supplies and Robolectric lacks (see README, Stand-ins).
package host;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * Stand-in for what Android's ContentResolver does and Robolectric's doesn't: a query in the
 * selection form reaches the provider in the Bundle form, which DocumentsProvider answers.
 */
@Implements(ContentResolver.class)
public class BundleQueryContentResolver extends ShadowContentResolver {
    @Implementation
    @Override
    protected Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        ContentProvider provider = getProvider(uri);
        if (provider == null) return super.query(uri, projection, selection, selectionArgs, sortOrder);
        return provider.query(uri, projection, ContentResolver.createSqlQueryBundle(selection, selectionArgs, sortOrder), null);
    }
}
