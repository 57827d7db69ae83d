package log.upload;

import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;

/**
 * Uploads the saved net-error log files (PATH.getMonitorHttpChannelErrLogPath(), named by index)
 * oldest first as log messages of type 1; each file is removed once it was handed to the sender.
 */
public class UploadStrategy {

    public void upload() {
        File[] files = new File(PATH.getMonitorHttpChannelErrLogPath()).listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (!file.isFile()) {
                continue;
            }
            if (file.length() > 0) {
                try {
                    LogSender.getInstance().send(new LogMessage(1, read(file)));
                } catch (Exception e) {
                    LOG.e(e);
                    continue;
                }
            }
            FILE.delete(file.getAbsolutePath());
        }
    }

    private static String read(File file) throws Exception {
        FileInputStream in = new FileInputStream(file);
        try {
            byte[] bytes = new byte[(int) file.length()];
            int off = 0;
            while (off < bytes.length) {
                int n = in.read(bytes, off, bytes.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return new String(bytes, 0, off, "UTF-8");
        } finally {
            in.close();
        }
    }
}
