/*
 * Reports storage usage as plain-text log messages through LogSender. reportStorage first sends SD
 * card and internal free space. It then parses a signed JSON scan config into rules grouped by
 * resolved root path. scanPaths feeds each root's rules into a FileScanReport, and sendScanReports
 * turns its summarized maps into text sections, each sent as its own message. isMonitorErrStream
 * reads one boolean flag from the same signed format.
 */
package log.upload;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.PathPlaceholderUtil;
import com.torbedor.iReader.tools.RsaUtil;
import com.torbedor.iReader.tools.StorageUtil;
import com.torbedor.iReader.tools.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import log.upload.ScanConfig.ScanRule;
import log.upload.ScanConfig.ScanRuleType;

import org.json.JSONArray;
import org.json.JSONObject;

public class StorageReporter {


    /**
     * 添加相同规则的统计配置，归类于同一key即可，扫描时会提取同一key的规则进行筛选扫描
     * @param ruleMap
     * @param key
     * @param rule
     */
    private void addRuleEntry(Map<String,List<ScanRule>> ruleMap, String key, ScanRule rule) {
        // A null map is ignored silently; an existing key gets the rule appended, so rules keep
        // their config order.
        if (ruleMap == null) {
            return;
        }

        if (!ruleMap.containsKey(key)) {
            ruleMap.put(key, new ArrayList<ScanRule>());
        }

        List<ScanRule> list = ruleMap.get(key);
        list.add(rule);
    }

    /**
     * Formats one kind of file list as a text section with a header label from the type. Each path
     * is followed by two lines per file: the absolute path, then the modified time and length
     * joined by "|".
     */
    private String buildFileListReport(ScanRuleType type, Map<String,List<File>> fileListMap) {
        // Returns null for a null or empty map, and sendScanReports then skips that section.
        if (fileListMap == null) {
            return null;
        }

        if (fileListMap.isEmpty()) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        builder.append("==========");
        switch (type) {
            case FileListCount:
                builder.append("Dir List Count");
                break;
            case FileList:
                builder.append("Dir List");
                break;
            case FileListLimitSize:
                builder.append("Dir FileList Limit Size");
                break;
            case FileListLimitExt:
                builder.append("Dir FileList Limit Ext");
                break;
            case FileListLimitSizeExt:
                builder.append("Dir FileList Limit Size Ext");
                break;
            default:
        }
        builder.append("");

        Set<String> pathSet = fileListMap.keySet();
        Iterator<String> iter = pathSet.iterator();
        while (iter.hasNext()) {
            String path = iter.next();
            if (TextUtils.isEmpty(path)) {
                continue;
            }

            // The path header is written before the list check, so a null list still leaves an
            // empty path block.
            builder.append("===Path:").append(path).append("===\r\n");
            List<File> list = fileListMap.get(path);
            if (list == null) {
                continue;
            }

            Iterator<File> fileIter = list.iterator();
            while (fileIter.hasNext()) {
                File file = fileIter.next();
                if (file == null) {
                    continue;
                }

                builder.append(file.getAbsolutePath());
                builder.append("\r\n");
                builder.append(Util.getyyyy_MM_dd_HH_mm_ss(file.lastModified()));
                builder.append("|");
                builder.append(file.length());
                builder.append("\r\n");
            }
        }
        builder.append("==========END=========");
        return builder.toString();
    }

    /**
     * Formats directory counts as one "path|count" line per non-empty path, between header and END
     * lines.
     */
    private String buildDirCountReport(Map<String,Integer> dirCountMap) {
        if (dirCountMap == null) {
            return null;
        }

        if (dirCountMap.isEmpty()) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        builder.append("==========Dir List==========\r\n");

        Set<String> pathSet = dirCountMap.keySet();
        Iterator<String> iter = pathSet.iterator();
        while (iter.hasNext()) {
            String path = iter.next();
            if (TextUtils.isEmpty(path)) {
                continue;
            }

            builder.append(path);
            builder.append("|");
            builder.append(dirCountMap.get(path));
            builder.append("\r\n");
        }

        builder.append("==========END=========");
        return builder.toString();
    }

    /**
     * 发送扫描结果
     * @param report
     */
    private void sendScanReports(FileScanReport report) {

        // first, summarize statistic result, otherwise, nothing to get in return
        report.summarize();

        // obtain statistic result
        Map<String,Integer> dirCountMap =  report.getDirCounts();
        // These four maps feed buildFileListReport with matching types, so each section header
        // names its own kind of list.
        Map<String,List<File>> fileListMap = report.getFileList();
        Map<String,List<File>> fileListLimitSizeMap = report.getFileListLimitSize();
        Map<String,List<File>> fileLimitExtMap = report.getFileListLimitExt();
        Map<String,List<File>> fileLimitSizeExtMap = report.getFileListLimitSizeExt();

        // build report string
        String content_dir_count = buildDirCountReport(dirCountMap);
        String content_file_list = buildFileListReport(ScanRuleType.FileList, fileListMap);
        String content_file_limit_size = buildFileListReport(ScanRuleType.FileListLimitSize, fileListLimitSizeMap);
        String content_file_limit_ext = buildFileListReport(ScanRuleType.FileListLimitExt, fileLimitExtMap);
        String content_file_limit_size_ext = buildFileListReport(ScanRuleType.FileListLimitSizeExt, fileLimitSizeExtMap);

        // send reports
        if (!TextUtils.isEmpty(content_dir_count)) {
            // Sections go out in a fixed order, dir counts first and then the file lists, and each
            // is a separate message; empty ones are skipped.
            sendLog(content_dir_count);
        }

        if (!TextUtils.isEmpty(content_file_list)) {
            sendLog(content_file_list);
        }

        if (!TextUtils.isEmpty(content_file_limit_size)) {
            sendLog(content_file_limit_size);
        }

        if (!TextUtils.isEmpty(content_file_limit_ext)) {
            sendLog(content_file_limit_ext);
        }

        if (!TextUtils.isEmpty(content_file_limit_size_ext)) {
            sendLog(content_file_limit_size_ext);
        }
    }

    private static final String EMPTY_STRING = "";
    /**
     * Wraps the text in a LogMessage with type code 2. Any failure in sending is swallowed, so one
     * failed section does not stop the rest.
     */
    private void sendLog(String data) {
        try {
            LogSender sender = LogSender.getInstance();
            LogMessage message = new LogMessage(2, data);
            sender.send(message);
        }catch (Exception e) {
            // do nothing
        }
    }

    /**
     * 获取内部存储空间信息
     * @return
     */
    private String getInternalSpaceInfo() {
        // Reads free space on the data partition through StatFs.
        StatFs sf = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = sf.getBlockSize();
        long blockCount = sf.getAvailableBlocks();
        // Both factors are already long, so the product cannot overflow int. For example,
        // 4096-byte blocks times 1,000,000 free blocks gives 4,096,000,000 bytes.
        long avaliableBlockLen = blockCount * blockSize;

        String info = "Internal Space:" + Util.getFileSizeFormatStr(avaliableBlockLen);
        return info;
    }

    /**
     * 获取sdcard存储空间信息
     * @return
     */
    private String getSdcardSpaceInfo() {

        return "Sdcard Space(MB):" + StorageUtil.getSdcardSpaceMb();
    }

    /**
     * Builds one FileScanReport per root path and adds that root's rules in list order before
     * sending. Null or empty maps, empty paths and empty rule lists are skipped.
     */
    private void scanPaths(Map<String,List<ScanRule>> pathMap) {
        if (pathMap == null) {
            return;
        }

        if (pathMap.isEmpty()) {
            return;
        }

        Set<String> pathSet = pathMap.keySet();
        Iterator<String> iter = pathSet.iterator();
        while (iter.hasNext()) {
            String path = iter.next();
            if (TextUtils.isEmpty(path)) {
                continue;
            }

            List<ScanRule> rules = pathMap.get(path);
            if (rules == null || rules.isEmpty()) {
                continue;
            }

            FileScanReport report = new FileScanReport(path);
            Iterator<ScanRule> ruleIter = rules.iterator();
            while (ruleIter.hasNext()) {
                ScanRule rule = ruleIter.next();
                report.addRule(rule);
            }
            sendScanReports(report);
        }
    }

    /**
     * Parses the signed server config into a map from resolved root path to its scan rules. It
     * returns null on a failed signature, a missing or empty file_system array, or any JSON error.
     * It returns an empty map when every entry is skipped.
     */
    private Map<String,List<ScanRule>> parseScanConfig(String result) {
        try {

            ArrayMap<String,List<ScanRule>> pathMap = new ArrayMap<String,List<ScanRule>>();
            // Placeholder names mapped to app directories, so root_path and rule paths in the
            // config can refer to them.
            ArrayMap<String,String> globalConfig = new ArrayMap<String, String>();
            globalConfig.put("path_ireader", PATH.getWorkDir());
            globalConfig.put("path_books", PATH.getBookDir());
            globalConfig.put("path_chap", PATH.getChapDir());
            globalConfig.put("path_backup", PATH.getBackupDir());
            globalConfig.put("path_cache", PATH.getCacheDir());
            globalConfig.put("path_skin", PATH.getSkinDir());
            globalConfig.put("path_font", PATH.getFontDir());
            globalConfig.put("path_cover", PATH.getCoverDir());
            globalConfig.put("path_recommend", PATH.getRecommend());
            globalConfig.put("path_plugin", PATH.getPluginBaseDir());
            globalConfig.put("path_image_save", PATH.getImageSaveDir());
            globalConfig.put("path_note_book", PATH.getNoteBook());
            globalConfig.put("path_database", PATH.getDataBaseDir());
            globalConfig.put("path_datadata", PATH.getDataDataRoot());

            JSONObject jsonObj = new JSONObject(result);
            // getString throws when sign or data is missing, which ends up in the catch and
            // returns null.
            String sign = jsonObj.getString("sign");
            String data = jsonObj.getString("data");
            // The inner data string is parsed only when its signature check passes.
            boolean pass = RsaUtil.verify(data, sign, "");
            if (!pass) {
                return null;
            }

            jsonObj = new JSONObject(data);
            JSONArray rootArray = jsonObj.getJSONArray("file_system");
            if (null == rootArray || 0 >= rootArray.length()) {
                return null;
            }

            for (int i = 0; i < rootArray.length(); i++) {
                JSONObject rootObj = rootArray.getJSONObject(i);
                if (null == rootObj) {
                    continue;
                }

                String rootPath = rootObj.optString("root_path");
                // An entry is dropped if its root path is empty after resolving.
                rootPath = PathPlaceholderUtil.resolve(rootPath, globalConfig);
                if (TextUtils.isEmpty(rootPath)) {
                    continue;
                }

                JSONArray rulesArray = rootObj.optJSONArray("scan_rules");
                if (null == rulesArray || 0 >= rulesArray.length()) {
                    continue;
                }

                for (int index = 0; index < rulesArray.length(); index++) {
                    JSONObject ruleObj = rulesArray.getJSONObject(index);
                    if (null == ruleObj) {
                        continue;
                    }

                    ScanRule rule = new ScanRule();
                    rule.path = ruleObj.optString("path");
                    rule.path = PathPlaceholderUtil.resolve(rule.path, globalConfig);
                    // A missing type gives 0 from optInt. An unknown code gives null and the rule
                    // is skipped below.
                    rule.type = ScanRuleType.fromCode(ruleObj.optInt("type"));
                    // Missing limit_size and limit_ext default to 0 and an empty string through
                    // optInt and optString.
                    rule.limitSize= ruleObj.optInt("limit_size");
                    rule.limitExt = ruleObj.optString("limit_ext");

                    if (TextUtils.isEmpty(rule.path)) {
                        continue;
                    }

                    if (rule.type == null) {
                        continue;
                    }

                    addRuleEntry(pathMap, rootPath, rule);
                }
            }

            return pathMap;
        } catch (Exception e) {
            LOG.e(e);
        }
        return null;
    }

    /**
     * 服务器返回的数据是否为监控数据
     * @param result
     * @return
     */
    public boolean isMonitorErrStream(String result) {
        try {
            JSONObject jsonObj = new JSONObject(result);
            String sign = jsonObj.getString("sign");
            String data = jsonObj.getString("data");
            boolean pass = RsaUtil.verify(data, sign, "");
            if (!pass) {
                return false;
            }

            jsonObj = new JSONObject(data);
            boolean monitor_err_stream = jsonObj.getBoolean("monitor_err_stream");
            return monitor_err_stream;
        }catch (Exception e) {
            LOG.e(e);
            return false;
        }
    }

    /**
     * 上报所有存储单元使用情况、各个内部业务存储空间占用
     * @param data
     */
    public void reportStorage(String data) {

        sendLog("=====Space Info=====");
        String space = getSdcardSpaceInfo();
        sendLog(space);

        space = getInternalSpaceInfo();
        sendLog(space);

        // parse scan rules
        Map<String,List<ScanRule>> ruleMap =  parseScanConfig(data);

        // scan and summarize by path
        scanPaths(ruleMap);

    }
}
