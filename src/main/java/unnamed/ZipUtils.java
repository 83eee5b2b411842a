package unnamed;

import com.raldelor.android.tools.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    /**
     * 压缩文件或文件夹
     *
     * @param targetPath 目标路径
     * @param zipFile    压缩包路径
     * @throws Exception
     */
    public static void zipPath(String targetPath, String zipFile) throws Exception {
        // 删除目标文件
        FileUtils.deleteFile(null, zipFile);

        // Exceptions from addToZip are printed and swallowed. The archive is still finished and
        // closed, so it may be partial.
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));

        File source = new File(targetPath);
        // 获取要打包的父目录+名字
        String prefix = source.getParent() + File.separator;
        // Entry names are relative to targetPath's parent, so the archive root holds the folder
        // itself.
        String name = source.getName();
        try {
            addToZip(prefix, name, out);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            out.finish();
            out.close();
        }
    }

    /**
     * 递归压缩文件
     *
     * @param prefix 目录前缀
     * @param name   文件的名字
     * @param zos    zip压缩流
     * @throws Exception
     */
    private static void addToZip(String prefix, String name, ZipOutputStream zos) throws Exception {
        if (zos == null) {
            return;
        }

        // 跳过zip文件
        if (name.contains(".zip")) {
            return;
        }

        File file = new File(prefix + name);

        // 判断是否是文件
        if (file.isFile()) {
            // 为File起名字
            ZipEntry entry = new ZipEntry(name);
            // 构建文件输入流
            FileInputStream fis = new FileInputStream(file);
            // 往压缩文件中写入File
            zos.putNextEntry(entry);
            int count;
            byte[] buffer = new byte[4096];
            // 读取到buffer中，count表示读取到的数据长度
            while ((count = fis.read(buffer)) != -1) {
                zos.write(buffer, 0, count);
            }
            zos.closeEntry();
            fis.close();
        } else {

            // 获取目录下的所有文件，建立children数组，防止重复调用
            String[] children = file.list();
            // 没有子文件直接打成ZipEntry
            if (children == null || children.length <= 0) {
                // An empty or unreadable directory still gets an entry. The trailing separator
                // marks it as a directory.
                ZipEntry entry = new ZipEntry(name + File.separator);
                zos.putNextEntry(entry);
                zos.closeEntry();
            }

            // 文件夹里的文件递归压缩
            if (children != null) {
                for (String child : children) {
                    addToZip(prefix, name + File.separator + child, zos);
                }
            }
        }
    }
}
