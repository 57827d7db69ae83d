package app.diagnostics;

import com.galtedor.adsdk.GaltedorSDK;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {

    private static final String TAG = GaltedorSDK.TAG_PREFIX + "ZipUtil";

    /**
     * 把指定文件压缩成zip
     * @param srcPath 文件路径
     * @param zipPath 压缩包路径
     * @return 是否成功
     */
    public static boolean zip(String  srcPath,String zipPath) throws IOException {
        // zipPath is created or emptied up front. If srcPath is not a regular file, an archive
        // with no entries is left behind and false is returned.
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipPath));
        boolean success;
        try {
            File srcFile = new File(srcPath);
            // Splitting srcPath this way names the entry by file name only, with no directories in it.
            success = addToZip(srcFile.getParent() + File.separator, srcFile.getName(), zos);
            // finish writes the archive's closing directory. Errors here propagate to the caller.
            zos.finish();
        } finally {
            zos.close();
        }
        return success;
    }

    /**
     * 压缩单个文件
     *
     * @param parentPath  父目录
     * @param relativePath 相对路径
     * @param zos 压缩流
     * @return 是否压缩成功
     * @throws IOException 文件异常
     */
    private static boolean addToZip(String parentPath, String relativePath, ZipOutputStream zos) throws IOException {
        if (zos == null) return false;

        // 获得文件或文件夹的完整路径
        File file = new File(parentPath + relativePath);
        // Only regular files are added. Directories and missing paths return false and are not
        // walked.
        if (file.isFile()) {
            // 为文件时，直接压缩
            ZipEntry entry = new ZipEntry(relativePath);
            FileInputStream fis = new FileInputStream(file);
            try {
                zos.putNextEntry(entry);
                int bytesRead;
                byte[] buffer = new byte[4096];
                while ((bytesRead = fis.read(buffer)) != -1) {
                    zos.write(buffer, 0, bytesRead);
                }

                zos.closeEntry();
            } finally {
                // The input stream is closed even when a write fails, and the IOException still
                // propagates to the caller.
                fis.close();
            }
            return true;
        } else {
            // 不是文件
            return false;
        }

    }


}
