/*
 * Walks the storage trees chosen for a scan through the Storage Access Framework, collects files
 * of the selected media type that fail to decode, play or parse, and then posts a completion
 * notification. run() loads the Android-folder and hidden-file flags into the service, calls
 * scanTree on each root, sorts the findings by file name and finally clears
 * SharedState.isScanning. scanTree lists one folder's children, tests the files and recurses into
 * subfolders unless isExcluded finds them. Findings are appended to SharedState.selectedFiles
 * rather than returned.
 */
package app.cleaner.ui;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.provider.DocumentFile;
import android.util.Log;
import android.util.Pair;

import com.zaltetia.ragib.corruptedfilescleaner.CorruptedMediaRemoverService;
import com.zaltetia.ragib.corruptedfilescleaner.CorruptedMediaRemoverServiceFinalizerService;
import com.zaltetia.ragib.corruptedfilescleaner.CorruptedMediaRemoverServiceStopperService;
import com.zaltetia.ragib.corruptedfilescleaner.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ScanTask implements Runnable{

    public final CorruptedMediaRemoverService service;
    public final NotificationCompat.Builder builder;
    public final NotificationManagerCompat notifier;

    public ScanTask(CorruptedMediaRemoverService service, NotificationCompat.Builder builder, NotificationManagerCompat notifier){
        this.service = service;
        this.builder = builder;
        this.notifier = notifier;
    }

    /**
     * Binary search for path in exceptionData.folders, so that list must be sorted in
     * String.compareTo order, and only an exact match counts. Example with folders [/a, /b, /c]
     * and path /c: m=1 gives /c > /b, so l=2; then m=2 matches and true is returned. An empty list
     * sets r to -1 and returns false at once. Folders below an excluded one are never reached,
     * because the scan does not enter the excluded parent.
     */
    public final boolean isExcluded(String path){
        int l = 0;
        int r = service.exceptionData.folders.size() - 1;
        while(l <= r){
            int m = (l + r) / 2;
            String arrValue = service.exceptionData.folders.get(m);
            int cmp = path.compareTo(arrValue);
            if(cmp < 0){
                r = m - 1;
            }
            else if(cmp > 0) {
                l = m + 1;
            }
            else{
                return true;
            }
        }
        return false;
    }

    /**
     * Lists the direct children of rootFolder with one DocumentsContract query for their document
     * IDs and wraps each one as a single-URI DocumentFile. It then handles them in order: files
     * that fail their media test are added to SharedState.selectedFiles, and folders are scanned
     * recursively, depth first.
     */
    public final void scanTree(DocumentFile rootFolder){

        ContentResolver resolver = service.getContentResolver();
        // The children URI pairs the tree URI with this folder's own document ID, so the query
        // returns one level only.
        Uri rootChildrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(rootFolder.getUri(), DocumentsContract.getDocumentId(rootFolder.getUri()));

        List<Uri> resultUri = new ArrayList<>();
        Cursor c = null;
        try{
            c = resolver.query(rootChildrenUri, new String[] { DocumentsContract.Document.COLUMN_DOCUMENT_ID }, null, null, null);
            // A null cursor makes moveToNext throw; the catch below logs it and the folder is
            // treated as empty, as with any other query failure.
            while(c.moveToNext()){
                final String documentId = c.getString(0);
                final Uri documentUri = DocumentsContract.buildDocumentUriUsingTree(rootFolder.getUri(), documentId);
                resultUri.add(documentUri);
            }
        }
        catch (Exception e){
            Log.w("DocumentFile", "Failed query: " + e);
        }
        finally {
            if(c != null) c.close();
        }
        Uri[] uriList = resultUri.toArray(new Uri[resultUri.size()]);

        DocumentFile[] children = new DocumentFile[uriList.length];
        for(int i = 0; i < uriList.length; i++){
            children[i] = DocumentFile.fromSingleUri(service, uriList[i]);
        }

        for(int i = 0; i < children.length; i++){
            // Each child is mapped to a java.io.File through its absolute path, and the hidden,
            // file, exclusion and name checks below use that File.
            File file = new File(FileUtils.getAbsolutePath(children[i], service));
            // Hidden entries are skipped unless scanHiddenFiles is set; run() sets it when
            // hiddenFilesScanFlagFile holds "1".
            if(file.isHidden() && !service.scanHiddenFiles) continue;

            if(file.isFile()){
                // only files of the chosen media type that fail to open are collected
                switch(service.mediaTypeId){
                    // Only JPEG, PNG, GIF and BMP types are checked; an image counts as damaged
                    // when decodeFile returns null or throws.
                    case 3:
                        String mimeType = children[i].getType();
                        if(mimeType == null || !(mimeType.equals("image/jpeg") || mimeType.equals("image/png")
                                || mimeType.equals("image/gif") || mimeType.equals("image/bmp") )) continue;
                        boolean decodable = true;
                        try{
                            if(BitmapFactory.decodeFile(FileUtils.getAbsolutePath(children[i], service)) == null) decodable = false;
                        }
                        catch (Exception e){
                            e.printStackTrace();
                            decodable = false;
                        }
                        if(decodable) continue;
                        break;
                    case 4:
                        mimeType = children[i].getType();
                        if(mimeType == null || !(mimeType.equals("audio/mpeg") || mimeType.equals("audio/mp4")
                                || mimeType.equals("audio/aac") || mimeType.equals("audio/amr")
                                || mimeType.equals("audio/x-wav") || mimeType.equals("audio/flac")
                                || mimeType.equals("audio/midi") || mimeType.equals("audio/3gpp")
                                || mimeType.equals("audio/ogg") || mimeType.equals("audio/x-matroska"))) continue;
                        boolean audioPlayable;
                        try{
                            // create returns null when the media cannot be prepared; release() on
                            // null then throws into the empty catch, and the null check marks the
                            // file as unplayable.
                            MediaPlayer player = MediaPlayer.create(service, children[i].getUri());
                            try{
                                player.release();
                            }
                            catch (Exception e){}
                            audioPlayable = player != null;
                        }
                        catch (Exception e){
                            audioPlayable = false;
                        }
                        if(audioPlayable) continue;
                        break;
                    case 5:
                        mimeType = children[i].getType();
                        if(mimeType == null || !(mimeType.equals("video/mp4") || mimeType.equals("video/3gpp")
                                || mimeType.equals("video/webm") || mimeType.equals("video/x-matroska")
                                || mimeType.equals("video/avi") || mimeType.equals("video/quicktime"))) continue;
                        boolean videoPlayable;
                        try{
                            MediaPlayer player = MediaPlayer.create(service, children[i].getUri());
                            try{
                                player.release();
                            }
                            catch (Exception e){}
                            videoPlayable = player != null;
                        }
                        catch (Exception e){
                            videoPlayable = false;
                        }
                        if(videoPlayable) continue;
                        break;
                    // An APK counts as damaged when getPackageArchiveInfo returns null for it or
                    // throws.
                    case 6:
                        mimeType = children[i].getType();
                        if(mimeType == null || !(mimeType.equals("application/vnd.android.package-archive"))) continue;
                        boolean installable = true;
                        try{
                            if(service.packageManager
                                    .getPackageArchiveInfo(FileUtils.getAbsolutePath(children[i], service), 0) == null) installable = false;
                        }
                        catch (Exception e){
                            installable = false;
                        }
                        if(installable) continue;
                        break;
                    default:
                        continue;
                }
                // Reached only through a break above, that is, for a file of the chosen type that
                // failed its test; the pair keeps both the document handle and the File.
                SharedState.selectedFiles.add(new Pair<>(children[i], file));
                continue;
            }

            if(isExcluded(file.getAbsolutePath())) continue;

            // A folder named "Android" is entered only when scanAndroidFolder is set; run() sets it
            // when androidFolderScanFlagFile holds "1".
            if(file.getName().equals("Android")){
                if(service.scanAndroidFolder){
                    scanTree(children[i]);
                }
            }
            else scanTree(children[i]);
        }
    }

    /**
     * In-place quicksort of res[l..r] by File.getName(), with the last element as pivot; every
     * name not greater than the pivot is moved to the front. Example with names [b, a, c]: the
     * pivot is c, both b and a move left, i ends at 2 and c stays; the left part [b, a] then
     * pivots on a and becomes [a, b]. When l >= r, including the empty call with r = -1, nothing
     * happens.
     */
    public final void sortByName(List<Pair<DocumentFile, File>> res, int l, int r){
        if(l < r){
            String pivot = res.get(r).second.getName();
            int i = l;
            for(int j = l; j < r; j++){
                if(res.get(j).second.getName().compareTo(pivot) <= 0){
                    Pair<DocumentFile, File> temp = res.get(i);
                    res.set(i, res.get(j));
                    res.set(j, temp);
                    i++;
                }
            }
            Pair<DocumentFile, File> temp = res.get(i);
            res.set(i, res.get(r));
            res.set(r, temp);
            sortByName(res, l, i - 1);
            sortByName(res, i + 1, r);
        }
    }

    @Override
    public void run(){
        // Each flag is on only when its file reads exactly "1"; any other content turns it off.
        service.scanAndroidFolder = FileUtils.readText(SharedState.androidFolderScanFlagFile).equals("1");
        service.scanHiddenFiles = FileUtils.readText(SharedState.hiddenFilesScanFlagFile).equals("1");
        for(int i = 0; i < service.storageData.folders.size(); i++){
            DocumentFile tree = DocumentFile.fromTreeUri(service, Uri.parse(service.storageData.folders.get(i)));
            File node = new File(FileUtils.getAbsolutePath(tree, service));
            // A root that exactly matches an excluded path is skipped before any of its tree is
            // read.
            if(isExcluded(node.getAbsolutePath())) continue;

            if(node.getName().equals("Android")){
                if(service.scanAndroidFolder){
                    scanTree(tree);
                }
            }
            else if(!node.isHidden() || service.scanHiddenFiles) { //ensuring that hidden folder won't be scanned unless explicitly instructed.
                scanTree(tree);
            }
        }
        sortByName(SharedState.selectedFiles, 0, SharedState.selectedFiles.size() - 1);
        Intent intent = new Intent(service, CorruptedMediaRemoverServiceFinalizerService.class);
        intent.putExtra("media_type_id", Integer.toString(service.mediaTypeId));
        // The millisecond time is cut to an int, which can be negative, before the remainder is
        // taken, so request codes lie between -9998 and 9998.
        int requestCode = (int)Calendar.getInstance().getTimeInMillis() % 9999;
        // With FLAG_ONE_SHOT, each pending intent can be sent only once.
        PendingIntent viewResultIntent = PendingIntent.getService(service, requestCode, intent, PendingIntent.FLAG_ONE_SHOT);
        intent = new Intent(service, CorruptedMediaRemoverServiceStopperService.class);
        requestCode = (int)Calendar.getInstance().getTimeInMillis() % 9999;
        PendingIntent stopIntent = PendingIntent.getService(service, requestCode, intent, PendingIntent.FLAG_ONE_SHOT);
        if(SharedState.selectedFiles.size() == 0) {
            builder.setContentTitle(service.getString(R.string.scan_complete_str));
            builder.setContentText(service.getString(R.string.corrupted_media_not_found_str));
        }
        else{
            // The title uses the plural string when there is more than one file: 1 gives file, 3
            // gives files.
            builder.setContentTitle(service.getString(R.string.found_str) + " " + SharedState.selectedFiles.size() + " "
            + service.getString((SharedState.selectedFiles.size() > 1) ? R.string.files_str : R.string.file_str));
            builder.setContentText(service.getString(R.string.tap_to_see_details_str));
        }
        // A maximum of 0 with indeterminate off removes the progress bar from the notification.
        builder.setProgress(0, 0, false);
        builder.setContentIntent(viewResultIntent);
        // Swiping the notification away sends the same stop intent as the Dismiss action.
        builder.setDeleteIntent(stopIntent);
        builder.addAction(new NotificationCompat.Action(R.drawable.stop_icon, service.getString(R.string.dismiss_str), stopIntent));
        notifier.notify(service.notificationId, builder.build());
        // The scanning flag is cleared only after the results are sorted and posted.
        SharedState.isScanning = false;
    }
}
