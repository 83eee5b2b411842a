package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.StatFs;
import android.support.v4.content.ContextCompat;

/**
 * The storage that the program keeps its data and backups on: whether it may write to it, and
 * whether enough of it is free (50 MB).
 */
public class StorageUtils {

    private static final long MIN_FREE_BYTES = 50L * 1024 * 1024;

    public static boolean isStorageGranted(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasEnoughSpace() {
        StatFs stat = new StatFs(AppManager.getContext().getFilesDir().getAbsolutePath());
        return stat.getAvailableBytes() >= MIN_FREE_BYTES;
    }
}
