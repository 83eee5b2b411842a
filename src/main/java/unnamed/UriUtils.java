/*
 * Resolves content URIs to file paths by querying the content resolver for the media DATA column,
 * choosing the query by URI pattern and authority. getPathFromUri first probes the URI itself and
 * takes a separate path for media-document images. It then branches on document URIs and plain
 * content URIs, with queryDataColumn doing the shared first-row lookup. getFileFromUri does a
 * similar lookup through a CursorLoader on the app context. Temp-file and MIME helpers sit
 * alongside.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.util.Log;

import com.raldelor.android.pos.base.AppContextHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.UUID;

public class UriUtils {
    public static String getPathFromUri(Context context, Uri uri) {
        String filePath = "";
        ContentResolver cr = context.getContentResolver();
        String path = uri.toString();
        Cursor cursor = cr.query(uri, null, null, null, null);
        // When the resolver returns no cursor, the URI's own path is returned unchanged.
        if (cursor == null) {
            return uri.getPath();
        }
        if (path.contains("content://com.android.providers.media.documents/document/image")) {
            String surl = Uri.decode(uri.toString());
            // The id is whatever follows the last colon of the decoded string, e.g.
            // ".../document/image:42" gives "42", used as _id in the images table.
            String temp = surl.substring(surl.lastIndexOf(":") + 1);
            Cursor imageCursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, " _id = ?", new String[]{temp}, null);
            filePath = null;
            if (imageCursor != null && imageCursor.moveToFirst()) {
                filePath = imageCursor.getString(imageCursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
            }
            if (imageCursor != null && !imageCursor.isClosed()) {
                imageCursor.close();
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
            return filePath;
        }
        // The probe cursor only checks that the URI can be queried; its rows are never read.
        cursor.close();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // Media document ids have the form type:id; only the id is kept, and the images
                // table is queried whatever the type.
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=?";
                filePath = queryDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection, new String[]{id});
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                try {
                    // Download document ids must be numeric; a non-numeric one is logged, and
                    // filePath keeps its initial value.
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));

                    filePath = queryDataColumn(context, contentUri, null);
                } catch (NumberFormatException e) {
                    Log.d("UriUtils", uri.toString() + " parse failed. -> 2");
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            String authority = uri.getAuthority();
            // Only the media authority and one file-provider authority are handled; other content
            // URIs return filePath unchanged.
            if (authority.equals("media")) {
                filePath = queryDataColumn(context, uri, null);
            } else if (authority.equals("com.pcb.mall.fileprovider")){
                // The file name is the last path segment, placed under Pictures in external
                // storage.
                filePath = Environment.getExternalStorageDirectory()+"/Pictures/" + uri.getLastPathSegment();
            }
        }
        return filePath;
    }

    private static String queryDataColumn(Context context, Uri contentUri, String selection) {
        return queryDataColumn(context, contentUri, selection, null);
    }

    private static String queryDataColumn(Context context, Uri contentUri, String selection, String[] selectionArgs) {
        String filePath = null;
        Cursor cursor = context.getContentResolver().query(contentUri, null, selection, selectionArgs, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Reads the DATA column of the first row only; the result is null when the cursor
                // is missing or empty.
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                filePath = cursor.getString(columnIndex);
            }
            cursor.close();
        }
        return filePath;
    }


    public static File getFileFromUri(Uri uri) {
        CursorLoader loader = new CursorLoader(AppContextHolder.getAppContext());
        loader.setUri(uri);
        String[] projection = {
                MediaStore.Images.Media.DATA
        };
        loader.setProjection(projection);
        Cursor cursor = null;
        try {
            // loadInBackground runs the query synchronously on the calling thread.
            cursor = loader.loadInBackground();
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            // A missing cursor or an empty result throws here; the catch logs it and returns null.
            return new File(cursor.getString(column_index));
        } catch (Exception e) {
            Log.d("UriUtils", uri.toString() + " parse failed. -> 1");
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static File saveBitmapToTempFile(Bitmap bitmap) {
        File file = null;
        try {
            // Created in the default temp directory with a random UUID name and a .jpg suffix.
            file = File.createTempFile(UUID.randomUUID().toString(), ".jpg");
            FileOutputStream outPut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outPut);
            outPut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }


    public static String getMimeType(File file) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        // Guessed from the file name's extension only; null when the map has no entry for it.
        return fileNameMap.getContentTypeFor(file.getName());
    }
}
