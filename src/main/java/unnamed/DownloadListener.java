/*
 * Receives the final file once a package download has been saved under its final name.
 */
package unnamed;

import java.io.File;

public interface DownloadListener {

    /**
     * 文件下载完成后的回调，文件下载失败，该回调不会触发
     */
    void onDownloadFinish(File downloadedFile);
}
