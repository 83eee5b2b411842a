package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

/**
 * Files that the screens write (cropped and compressed pictures): a file is made with its folders
 * when missing, and a picked picture's Uri is turned into the path of its file where it has one.
 */
public class FileHelper {

    public static void createFile(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            Logger.error("cannot make " + dir);
            return;
        }
        try {
            if (!file.exists() && !file.createNewFile()) {
                Logger.error("cannot make " + file);
            }
        } catch (IOException e) {
            Logger.error(e);
        }
    }

    public static void ensureFile(Context context, String path) {
        createFile(context, path);
    }

    /**
     * The file path of the Uri: a file Uri's own path, a content Uri's file as the media store
     * knows it; null when it has none.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                        if (column >= 0) {
                            return cursor.getString(column);
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return null;
    }

    public static String getPathFromUri(Context context, Uri uri) {
        return getPath(context, uri);
    }
}
