/*
 * Checks whether external storage is mounted and whether it has enough free space, logging why a
 * check fails; UpgradeUtils.isStorageAvailable combines the two.
 */
package unnamed;

import android.os.Environment;

import java.io.File;

class SdcardUtil {

    public static boolean isSdcardMounted() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return true;
        } else {
            UpgradeLog.logDebug("SdcardUtil", " not Mounted");
            return false;
        }
    }


    /**
     * 有足够的剩余空间吗
     */
    public static boolean hasEnoughFreeSpace() {
        File storageFile = Environment.getExternalStorageDirectory();
        if (storageFile == null) {
            UpgradeLog.logDebug("SdcardUtil", "SdcardUtil no Storage");
            return false;
        }
        // Integer division rounds down to whole MB: 31457279 free bytes is 29 MB and fails the 30
        // MB minimum.
        long freeSize = storageFile.getFreeSpace() / (1024 * 1024);

        UpgradeLog.logDebug("SdcardUtil", "SdcardUtil isSDCardHasEnoughFreeSpace=" + freeSize + "MB");
        return freeSize >= 30;
    }

}
