/*
 * Resolves a Uri to a file path. File Uris give their path directly. Document Uris are split on
 * ':' into a volume or media type and an id, then mapped according to their authority. Download
 * and media ids, and plain content Uris, are looked up in the _data column through the
 * ContentResolver. Unknown authorities and schemes yield null.
 */
package com.obdero.ebk.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class FileUtil {

    /**
     * The file-system path behind a file:// or content:// Uri (including document-provider Uris
     * for external storage, downloads and media), or null when none can be found.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // The id is treated as "prefix:rest"; for example, "primary:Download/a.pdf" splits
            // into "primary" and "Download/a.pdf".
            String[] split = docId.split(":");
            switch (uri.getAuthority()) {
                case "com.android.externalstorage.documents":
                    // Non-primary volumes are placed under /storage/<volume id>; for example,
                    // "1234-ABCD:Movies" gives "/storage/1234-ABCD/Movies".
                    if (!"primary".equalsIgnoreCase(split[0])) {
                        return "/storage/" + split[0] + "/" + (split.length > 1 ? split[1] : "");
                    }
                    return Environment.getExternalStorageDirectory() + "/" + (split.length > 1 ? split[1] : "");
                case "com.android.providers.downloads.documents":
                    // A "raw:" id already carries the path after its four-character prefix.
                    if (docId.startsWith("raw:")) {
                        return docId.substring(4);
                    }
                    // Otherwise the id must be numeric; a non-numeric id returns null instead of
                    // throwing.
                    try {
                        Uri downloads = ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                        return getDataColumn(context, downloads, null, null);
                    } catch (NumberFormatException e) {
                        return null;
                    }
                case "com.android.providers.media.documents":
                    Uri contentUri;
                    if ("image".equals(split[0])) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(split[0])) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    // split[1] is the row id within the chosen media table; any type other than
                    // image or video falls through to the audio table.
                    return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                default:
                    return null;
            }
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        // try-with-resources closes the cursor on every path. A missing _data column makes
        // getColumnIndexOrThrow throw IllegalArgumentException, which is caught, and the method
        // returns null.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }
}
