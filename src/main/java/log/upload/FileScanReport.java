package log.upload;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import log.upload.ScanConfig.ScanRule;

/**
 * The scan of one root path by its rules: summarize() walks each rule's directory and files what
 * it finds under the rule's path.
 */
public class FileScanReport {

    private final String rootPath;
    private final List<ScanRule> rules = new ArrayList<>();
    private final Map<String, Integer> dirCounts = new LinkedHashMap<>();
    private final Map<String, List<File>> fileList = new LinkedHashMap<>();
    private final Map<String, List<File>> fileListLimitSize = new LinkedHashMap<>();
    private final Map<String, List<File>> fileListLimitExt = new LinkedHashMap<>();
    private final Map<String, List<File>> fileListLimitSizeExt = new LinkedHashMap<>();

    public FileScanReport(String rootPath) {
        this.rootPath = rootPath;
    }

    public void addRule(ScanRule rule) {
        rules.add(rule);
    }

    public void summarize() {
        dirCounts.clear();
        fileList.clear();
        fileListLimitSize.clear();
        fileListLimitExt.clear();
        fileListLimitSizeExt.clear();
        for (ScanRule rule : rules) {
            File[] files = new File(rule.path).listFiles();
            if (files == null) {
                continue;
            }
            switch (rule.type) {
                case FileListCount:
                    dirCounts.put(rule.path, files.length);
                    break;
                case FileList:
                    pick(fileList, rule, files, false, false);
                    break;
                case FileListLimitSize:
                    pick(fileListLimitSize, rule, files, true, false);
                    break;
                case FileListLimitExt:
                    pick(fileListLimitExt, rule, files, false, true);
                    break;
                case FileListLimitSizeExt:
                    pick(fileListLimitSizeExt, rule, files, true, true);
                    break;
                default:
            }
        }
    }

    private static void pick(Map<String, List<File>> into, ScanRule rule, File[] files, boolean bySize, boolean byExt) {
        List<File> list = new ArrayList<>();
        String ext = rule.limitExt == null ? "" : rule.limitExt.toLowerCase(Locale.US);
        for (File file : files) {
            if (!file.isFile()) {
                continue;
            }
            if (bySize && file.length() < rule.limitSize) {
                continue;
            }
            if (byExt && !file.getName().toLowerCase(Locale.US).endsWith(ext)) {
                continue;
            }
            list.add(file);
        }
        if (!list.isEmpty()) {
            into.put(rule.path, list);
        }
    }


    public Map<String, Integer> getDirCounts() {
        return dirCounts;
    }

    public Map<String, List<File>> getFileList() {
        return fileList;
    }

    public Map<String, List<File>> getFileListLimitSize() {
        return fileListLimitSize;
    }

    public Map<String, List<File>> getFileListLimitExt() {
        return fileListLimitExt;
    }

    public Map<String, List<File>> getFileListLimitSizeExt() {
        return fileListLimitSizeExt;
    }
}
