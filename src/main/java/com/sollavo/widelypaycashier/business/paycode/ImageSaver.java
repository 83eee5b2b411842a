/*
 * Writes a bitmap as a full-quality JPEG into a "cashier" folder on external storage, registers it
 * with the system image store, broadcasts a media-scan request for the file, and finally shows a
 * success toast. Any failure up to and including writing the JPEG logs or prints the error and
 * returns early with no toast. A failure while inserting into the media store is only printed, and
 * the scan and toast still go ahead.
 */
package com.sollavo.widelypaycashier.business.paycode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.raldelor.android.pos.base.AppContextHolder;
import com.raldelor.android.pos.util.ToastUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.WcLog;

public class ImageSaver {
    public static void saveBitmapToGallery(Bitmap bm, String picName) {
        if (bm == null) {
            WcLog.logErrorText("图片为空");
            return;
        }

        // mkdirs runs only when the folder is missing, so an existing folder passes; a false
        // return here means the folder could not be created.
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/cashier");
        if (!dir.exists() && !dir.mkdirs()) {
            WcLog.logErrorText("创建文件" + dir.getPath() + "失败");
            return;
        }

        // A file that already has this name is reused and overwritten, not renamed.
        File f = new File(dir, picName);
        try {
            if (!f.exists() && !f.createNewFile()) {
                WcLog.logErrorText("创建文件" + f.getPath() + "失败");
                return;
            }
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(f));
            try {
                // Quality 100 is the highest JPEG setting; the close in finally releases the
                // stream even if compressing or flushing throws.
                bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
            } finally {
                bos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        WcLog.debug("图片已存入：" + f.getAbsolutePath());

        try {
            // 其次把文件插入到系统图库
            String url = f.getAbsolutePath();
            // picName is passed as the title of the media-store entry; errors here are caught
            // separately so the scan broadcast below still runs.
            MediaStore.Images.Media.insertImage(AppContextHolder.getAppContext().getContentResolver(),
                    url, picName, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 最后通知图库更新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(f);
        intent.setData(uri);
        AppContextHolder.getAppContext().sendBroadcast(intent);

        // Reached whenever the JPEG was written, even if the media-store insert failed.
        ToastUtil.showToast("图片已成功保存至相册");
    }

}
