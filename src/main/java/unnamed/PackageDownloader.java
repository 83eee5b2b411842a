/*
 * Downloads an update package on a background thread into a temp file, then renames it to a name
 * built from the task key, version code and suffix, and passes the final file to a
 * DownloadListener. A class-wide set of running task keys, guarded by the class lock, lets
 * tryAcquire and release keep at most one download per key at a time across all instances. The
 * static helpers give callers the same final path so they can look for an existing file. They also
 * prune old package files in a directory, by total size or by age.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * 下载更新包文件，同一个 taskKey 同一时间只会有一个下载任务
 */
public class PackageDownloader {

    private boolean started = false;
    private int taskKey = 0;
    /**
     * Used only for the final file name; when empty, the suffix is taken from the url instead.
     */
    private String fileSuffix;

    /**
     * Keys of downloads now running, shared by all instances and touched only under the
     * PackageDownloader.class lock; release sets it to null once it is empty, and tryAcquire
     * recreates it.
     */
    private static SparseBooleanArray runningTasks = new SparseBooleanArray();

    public PackageDownloader(int taskKey, String fileSuffix) {
        this.taskKey = taskKey;
        this.fileSuffix = fileSuffix;
    }

    /**
     * Example: taskKey 5, versionCode 17050580, a url ending in app_17050580.apk and an empty
     * fileSuffix give mydPackage_5_V17050580.apk. A fileSuffix of zip gives
     * mydPackage_5_V17050580.zip, because a missing leading dot is added. The fixed locale keeps
     * the formatted digits independent of the device's default locale.
     */
    private static String buildFileName(int taskKey, int versionCode, String url, String fileSuffix) {
        String fileName = String.format(Locale.CHINESE, "mydPackage_%d_V%d", taskKey, versionCode);
        // With no fileSuffix, the suffix is everything from the url's last dot, so such a url must
        // contain a dot or substring(-1) throws.
        String suffix = TextUtils.isEmpty(fileSuffix) ? url.substring(url.lastIndexOf(".")) : fileSuffix;
        if (suffix.startsWith(".")) {
            fileName = fileName + suffix;
        } else {
            fileName = fileName + "." + suffix;
        }
        return fileName;
    }

    /**
     * The body is written under this name first and renamed only after it has been read in full,
     * so a partial download never carries the final name that findValidFile and getFilePath look
     * for.
     */
    private static String buildTempFileName(int taskKey, int versionCode) {
        return String.format(Locale.CHINESE, "tempMydPackage_%d_V%d.tmp", taskKey, versionCode);
    }

    private static String getDefaultDir(Context context) {
        return UpgradeUtils.getStorageDir(context) + File.separator;
    }

    /**
     * 根据参数直接生成目标文件的路径
     *
     * @param context     当传入的 dir 为空时，用于获取默认目录
     * @param dir         指定存储的目录，为空时存储到默认路径
     * @param taskKey     任务key，用于区分不同的下载任务
     * @param versionCode 文件的版本号
     * @param url         下载地址
     * @param fileSuffix  文件后缀，为空时使用下载地址中的后缀
     * @return 目标文件的绝对路径
     */
    public static String getFilePath(Context context, String dir, int taskKey, int versionCode, String url, String fileSuffix) {
        String fileName = buildFileName(taskKey, versionCode, url, fileSuffix);
        // The given dir is joined to the name with no separator added, so it must end with one for
        // the result to match the file that doDownload writes with new File(dir, fileName); the
        // default dir already ends with File.separator.
        return TextUtils.concat(TextUtils.isEmpty(dir) ? getDefaultDir(context) : dir, fileName).toString();
    }

    /**
     * Prunes package files that sit beside targetFile, never deleting a file with targetFile's
     * name; a null targetFile is ignored.
     */
    public static void cleanOldFiles(File targetFile) {
        if (targetFile == null) return;
        File dir = targetFile.getParentFile();
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if (files != null && files.length > 0) {
                // 400 * 1024 * 1024 is 419430400 bytes, summed over every entry in the directory,
                // not just package files.
                if (totalLength(files) > 400 * 1024 * 1024) {  // 超过 400M 时开始清理文件
                    deleteOldFiles(dir, targetFile, 3, "mydPackage"); //只保留最近的几个下载文件
                } else {
                    //文件量未超过限制时，清理过期文件
                    for (File fp : files) {
                        // Below the size limit, a file is removed only if its name has one of the
                        // two prefixes, it is not the target, and it was last modified more than 7
                        // days ago, which is 604800000 ms.
                        if ((fp.getName().startsWith("mydPackage") || fp.getName().startsWith("mwPosDinner"))
                                && !TextUtils.equals(fp.getName(), targetFile.getName())
                                && (System.currentTimeMillis() - fp.lastModified()) > 7L * 24 * 60 * 60 * 1000) {
                            fp.delete();
                        }
                    }
                }
            }
        }
    }

    /**
     * 删除{@code dir}目录下的旧文件，只有名称带有指定前缀的文件才会被清理
     *
     * @param dir           要删除的目录
     * @param excludeFile   排除的文件，可以为 null
     * @param reserveNum    需要保留的个数
     * @param enableNameStr 文件名称以此字段开头时才操作。 可为 null
     */
    private static void deleteOldFiles(File dir, File excludeFile, int reserveNum, String enableNameStr) {
        // After sorting oldest first, the first size minus reserveNum entries are deletion
        // candidates; with 10 files and reserveNum 3, the 7 oldest are. A candidate is deleted
        // only when it matches the prefix (any name if the prefix is empty) and is not the
        // excluded file. With a null excludeFile, every candidate is deleted regardless of prefix.
        if (dir == null || !dir.exists()) return;
        File[] files = dir.listFiles();
        if (files != null && files.length > 0) {
            ArrayList<File> tmpArrayList = new ArrayList<>();
            Collections.addAll(tmpArrayList, files);
            Collections.sort(tmpArrayList, (file1, file2) -> compareByModified(file1, file2));
            // 按修改时间从旧到新排列，删除最旧的文件，保留最近的 reserveNum 个
            int needDelCount = 1;
            if (tmpArrayList.size() > reserveNum) {
                needDelCount = tmpArrayList.size() - reserveNum;
            }
            for (int i = 0; i < needDelCount; i++) {
                File fp = tmpArrayList.get(i);
                if (excludeFile == null) {
                    fp.delete();
                } else {
                    if ((TextUtils.isEmpty(enableNameStr) || fp.getName().startsWith(enableNameStr))
                            && !TextUtils.equals(fp.getName(), excludeFile.getName())) {
                        fp.delete();
                    }
                }
            }
        }
    }

    private static long totalLength(File[] files) {
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        return total;
    }

    /**
     * Orders by last-modified time, oldest first, using the difference in whole seconds, so files
     * changed within the same second compare equal.
     */
    private static int compareByModified(File f1, File f2) {
        return (int) ((f1.lastModified() - f2.lastModified()) / 1000);
    }

    /**
     * Claims this instance's taskKey field; returns false without changing anything when that key
     * is already marked running, so a second download for the same key just ends.
     */
    private boolean tryAcquire() {
        synchronized (PackageDownloader.class) {
            if (runningTasks == null) {
                runningTasks = new SparseBooleanArray();
                runningTasks.put(taskKey, true);
                return true;
            }
            if (!runningTasks.get(taskKey)) {
                runningTasks.put(taskKey, true);
                return true;
            }
            return false;
        }
    }

    private void release() {
        synchronized (PackageDownloader.class) {
            if (runningTasks != null) {
                runningTasks.delete(taskKey);
                // Dropping the emptied map means the next tryAcquire starts from a fresh one.
                if (runningTasks.size() == 0) {
                    runningTasks = null;
                }
            }
        }
    }

    private void runDownload(Context context, String url, int taskKey, int versionCode, String dir, DownloadListener downloadListener) {
        doDownload(context, url, taskKey, versionCode, dir, downloadListener);
    }

    /**
     * Start download a file
     *
     * @param dir 不传时使用默认路径
     */
    public void startDownload(final Context context, final String url, final int taskKey, final int versionCode, final String dir, final DownloadListener downloadListener) {
        // Returns at once; the download and the listener call both run on the new thread, so UI
        // work in the listener has to be posted to the main thread.
        new Thread(() -> PackageDownloader.this.runDownload(context, url, taskKey, versionCode, dir, downloadListener)).start();
    }

    private void doDownload(Context context, String url, int taskKey, int versionCode, String dir, DownloadListener downloadListener) {
        // Every exit after a successful acquire calls release, either directly on the directory
        // failure or through the finally block, which also covers the early return when the temp
        // file cannot be created.
        if (!tryAcquire()) return;

        if (TextUtils.isEmpty(dir)) {
            dir = getDefaultDir(context);
        }
        String tmpFileName = buildTempFileName(taskKey, versionCode);
        // File names use the taskKey argument, while the running-task lock uses the taskKey field
        // set in the constructor.
        String fileName = buildFileName(taskKey, versionCode, url, fileSuffix);

        File dirFile = new File(dir);
        if (!dirFile.exists() && !dirFile.mkdirs()) {
            UpgradeLog.logErrorMessage("", "创建目录失败[" + dirFile.getName() + "]");
            release();
            return;
        }

        FileOutputStream fileOut = null;
        HttpURLConnection urlConn = null;
        InputStream inputStream = null;

        try {
            File tmpFile = new File(dir, tmpFileName);
            UpgradeLog.logDebug("MWUpgrade_Downloader", String.format("download file save path:%s", tmpFile.getAbsolutePath()));
            if (!tmpFile.exists() && !tmpFile.createNewFile()) {
                UpgradeLog.logErrorMessage("", "创建文件失败[" + tmpFile.getName() + "]");
                return;
            }
            url = UpgradeUtils.urlEncodeNonAscii(url);    //将url中的中文转换为UTF-8编码
            URL targetUrl = new URL(url);
            UpgradeLog.logDebug("MWUpgrade_Downloader", String.format("download file url:%s", url));
            urlConn = (HttpURLConnection) targetUrl.openConnection();
            urlConn.setConnectTimeout(30000);
            urlConn.setReadTimeout(600000); // 读取超时为10分钟

            int responseCode = urlConn.getResponseCode();
            // Any status other than 200 only logs; no file is produced and the listener is not
            // called.
            if (responseCode != 200) {
                String responseMessage = urlConn.getResponseMessage();
                UpgradeLog.logErrorMessage("MWUpgrade_Downloader", String.format(Locale.CHINESE, "download file connect failed... | responseCode:%d;responseMsg:%s", responseCode, responseMessage));
            } else {
                inputStream = urlConn.getInputStream();
                // Passing false for append truncates any temp file left by an earlier attempt, so
                // the body always starts at offset 0.
                fileOut = new FileOutputStream(tmpFile, false);
                byte[] buff = new byte[4096];
                UpgradeLog.logDebug("MWUpgrade_Downloader", "download file start...");
                int byteread = 0;
                // read returns -1 at end of stream, which ends the loop; each pass writes only the
                // bytes actually read.
                while ((byteread = inputStream.read(buff)) > 0) {
                    fileOut.write(buff, 0, byteread);
                }
                fileOut.flush();
                UpgradeLog.logDebug("MWUpgrade_Downloader", "download file finish...");
                File targetFile = new File(dir, fileName);
                // The listener is called only when the rename succeeds; a failed rename leaves the
                // complete data in the temp file and reports nothing.
                if (tmpFile.renameTo(targetFile)) {
                    downloadListener.onDownloadFinish(targetFile);
                }
            }
        } catch (Exception e) {
            UpgradeLog.logException(e);
        } finally {
            // The key is released before the streams are closed, so another download for the same
            // key may start while this one is still closing.
            release();
            if (fileOut != null) {
                try {
                    fileOut.close();
                } catch (Exception e) {
                    UpgradeLog.logException(e);
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    UpgradeLog.logException(e);
                }
            }
            if (urlConn != null) {
                try {
                    urlConn.disconnect();
                } catch (Exception e) {
                    UpgradeLog.logException(e);
                }
            }
        }
    }
}
