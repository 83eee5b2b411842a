package com.raldelor.android.tools;

import java.io.File;

/**
 * 文件操作
 */
public class FileUtils {

    /**
     * 删除文件；dir 为 null 时 path 按完整路径处理
     */
    public static void deleteFile(String dir, String path) {
        File file = dir == null ? new File(path) : new File(dir, path);
        if (file.exists()) {
            file.delete();
        }
    }
}
