/*
 * Holds one shared set of file managers and path providers per album type (26 media, 27 club, 28
 * asset) and migrates download tasks from older storage layouts. Migration starts in
 * migrateDownloadTaskSilently, which reads each type's old XML task list through loadTasks; each
 * entry goes through loadTask, which rebuilds a SelectionItem from current-layout album and
 * chapter files (buildTask) or from legacy files (loadLegacyTask), rewriting legacy files to the
 * current paths on the way. Parsed album info and chapter lists are memoised by file path so many
 * tasks of one album read its files once. The merged tasks are saved to BatchDownloadTable and the
 * old XML files deleted.
 */
package com.torbedor.ReadComponent.CommonLayer.Download.download.logic;

import android.text.TextUtils;

import assetdownload.AssetFileManager;
import assetdownload.AssetPathProvider;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.batch.model.ClubAlbumItem;
import com.torbedor.iReader.batch.model.ClubAudioItem;
import com.torbedor.iReader.batch.model.VoiceAlbumInfo;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.StringUtil;
import com.torbedor.iReader.voice.down.DownloadStatus;
import com.torbedor.iReader.voice.entity.ChapterBean;
import com.torbedor.iReader.voice.entity.MediaBookItem;
import com.torbedor.iReader.voice.entity.MediaChapterItem;
import com.torbedor.iReader.voice.util.CacheCleaner;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import mediaparser.MediaChapterParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DownloadStorage {
    public static final String TAG = "";
    /**
     * MAX_SIZE and MAX_COUNT are only handed to CacheCleaner after each chapter cache write.
     */
    private static final int MAX_SIZE = 1000;
    private static final int MAX_COUNT = 10;
    /**
     * Keyed by the file path the data was read from, not by album id; nothing here removes
     * entries, and the LinkedHashMaps are not synchronised.
     */
    private Map<String, VoiceAlbumInfo> albumInfoCache = new LinkedHashMap<>();
    private Map<String, List<ChapterBean>> chapterCache = new LinkedHashMap<>();
    private FileManager mediaFileManager;
    private FileManager clubFileManager;
    private FileManager assetFileManager;
    private PathProvider clubPathProvider;
    private PathProvider mediaPathProvider;
    private PathProvider assetPathProvider;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile DownloadStorage instance;
    private DownloadStorage() {
        mediaFileManager = new MediaFileManager();
        clubFileManager = new ClubFileManager();
        assetFileManager = new AssetFileManager();

        clubPathProvider = new ClubPathProvider();
        mediaPathProvider = new MediaPathProvider();
        assetPathProvider = new AssetPathProvider();
    }

    @Deprecated
    private VoiceAlbumInfo toAlbumInfo(ClubAlbumItem item) {
        if (item == null) return null;
        VoiceAlbumInfo voiceAlbumInfo = new VoiceAlbumInfo();
        voiceAlbumInfo.mVoiceAlbumId = item.mAlbumId;
        voiceAlbumInfo.mAlbumName = item.mAlbumName;
        voiceAlbumInfo.mTotalPrograms = String.valueOf(item.mAudioMaxCount);
        voiceAlbumInfo.mAuthor = "";
        String picUrl = item.mPicUrl;
        voiceAlbumInfo.mPicUrl = picUrl;
        voiceAlbumInfo.mPlayer = item.mPlayer;
        voiceAlbumInfo.mCoverPic = item.mCoverPic;
        voiceAlbumInfo.count = item.count;
        voiceAlbumInfo.storageSpace = item.storageSpace;
        voiceAlbumInfo.mAlbumType = String.valueOf(27);
        return voiceAlbumInfo;
    }

    @Deprecated
    private List<ChapterBean> toChapters(int bookId,String bookName,List<ClubAudioItem> items, String oldCacheDelPath, String newCachePath) {
        List<ChapterBean> chapterBeans = new ArrayList<>();
        ChapterBean temp;
        for(ClubAudioItem item : items){
            temp = new ChapterBean();
            temp.mBookId = bookId;
            temp.mChapterId = item.mAudioId;
            temp.mChapterName = item.mAudioName;
            temp.mBookName = bookName;
            temp.mType = 26;
            temp.mDuration = item.mDuration;
            temp.isFree = item.mIsFree ? 1:0;
            temp.mSize = String.valueOf(item.mSize);
            chapterBeans.add(temp);
        }
        //写入新缓存目录
        String content = JSON.toJSONString(chapterBeans);
        writeChapterCache(oldCacheDelPath,newCachePath,content);
        LOG.D(TAG, "" + content);
        return chapterBeans;
    }

    @Deprecated
    private VoiceAlbumInfo toAlbumInfo(MediaBookItem item) {
        VoiceAlbumInfo voiceAlbumInfo = new VoiceAlbumInfo();
        voiceAlbumInfo.mVoiceAlbumId = item.mBookId;
        voiceAlbumInfo.mAlbumName = item.mBookName;
        voiceAlbumInfo.mTotalPrograms = String.valueOf(item.mChapterCount);
        voiceAlbumInfo.mAuthor = item.mAuthor;
        String picUrl = item.mPicUrl;
        voiceAlbumInfo.mPicUrl = picUrl;
        voiceAlbumInfo.mPlayer = item.mPlayer;
        voiceAlbumInfo.mCoverPic = picUrl;
        voiceAlbumInfo.count = item.count;
        voiceAlbumInfo.storageSpace = item.storageSpace;
        voiceAlbumInfo.mAlbumType = String.valueOf(26);
        return voiceAlbumInfo;
    }

    @Deprecated
    private List<ChapterBean> toMediaChapters(int bookId,String bookName,List<MediaChapterItem> items, String oldCacheDelPath, String newCachePath) {
        List<ChapterBean> chapterBeans = new ArrayList<>();
        ChapterBean temp;
        for(MediaChapterItem item : items){
            temp = new ChapterBean();
            temp.mBookId = bookId;
            temp.mChapterId = item.mChapterId;
            temp.mChapterName = item.mChapterName;
            temp.mBookName = bookName;
            temp.mType = 26;
            temp.mDuration = item.getDuration();
            temp.isFree = item.mIsFree ? 1:0;
            temp.mSize = String.valueOf(item.mSize);
            chapterBeans.add(temp);
        }
        //写入新缓存目录
        String content = JSON.toJSONString(chapterBeans);
        writeChapterCache(oldCacheDelPath,newCachePath,content);
        LOG.D(TAG, "" + content);
        return chapterBeans;
    }

    /**
     * Reads current-layout album info; a missing or empty file, or a parse error (which is
     * logged), gives null.
     */
    private VoiceAlbumInfo readAlbumInfo(String oldAlbumPath) {
        if (FILE.isExist(oldAlbumPath)) {
            String albumInfo = FILE.read(oldAlbumPath);
            if (!TextUtils.isEmpty(albumInfo)) {
                try {
                    VoiceAlbumInfo info = PluginRely.jsonToObject(albumInfo, VoiceAlbumInfo.class);
                    return info;
                } catch (Exception e) {
                    LOG.e(e);
                }
            }
        }
        return null;
    }

    /**
     * Accepts two chapter file formats. Text that is a JSON object is read as a response whose
     * programList sits under body.detail; text that is not an object, such as a bare array
     * "[{...}]", makes the JSONObject constructor throw JSONException and is parsed as the chapter
     * array itself. Other exceptions propagate to the caller.
     */
    private List<ChapterBean> readChapters(String oldChapterPath) throws Exception {
        if (FILE.isExist(oldChapterPath)) {
            String chapterContent = FILE.read(oldChapterPath);
            if (!TextUtils.isEmpty(chapterContent)) {
                try {
                    //根据新的请求格式
                    JSONArray programsJson = new JSONObject(chapterContent).optJSONObject("body").optJSONObject("detail").optJSONArray("programList");
                    List<ChapterBean> chapterBeans = JSON.parseArray(programsJson.toString(), ChapterBean.class);
                    return chapterBeans;
                }catch (JSONException jsonException){
                    //根据旧的请求格式
                    List<ChapterBean> chapterBeans = JSON.parseArray(chapterContent, ChapterBean.class);
                    return chapterBeans;
                }
            }
        }
        return null;
    }

    @Deprecated
    private VoiceAlbumInfo readAlbumInfo(int type, String oldFilePath) {
        if (FILE.isExist(oldFilePath)) {
            String content = FILE.read(oldFilePath);
            if (!TextUtils.isEmpty(content)) {
                try {
                    if (27 == type) {//社团
                        ClubAlbumItem item = PluginRely.jsonToObject(content, ClubAlbumItem.class);
                        return toAlbumInfo(item);
                    } else if (26 == type) {//听书
                        MediaBookItem item = PluginRely.jsonToObject(content, MediaBookItem.class);
                        return toAlbumInfo(item);
                    }
                } catch (Exception e) {
                    LOG.e(e);
                }
            }
        }
        return null;
    }

    /**
     * @param bookId             专辑Id
     * @param albumName          专辑名称
     * @param type               专辑类型 26代表听书专辑 27代表社团专辑
     * @param oldChapterCacheDir 旧章节缓存路径
     * @return 旧缓存章节内容
     */
    @Deprecated
    private List<ChapterBean> readChapters(int bookId, String albumName, int type, String oldChapterCacheDir) throws Exception {
        // Converts a legacy chapter file to ChapterBeans and, through toChapters or
        // toMediaChapters, moves it to the album's current chapter path. A JSONException falls
        // back to reading the content as a ChapterBean array without rewriting; other types give
        // null.
        if (FILE.isExist(oldChapterCacheDir)) {
            String chapterContent = FILE.read(oldChapterCacheDir);
            if (!TextUtils.isEmpty(chapterContent)) {
                try {
                    String newChapterCacheDir = getPathProvider(type).getChapterPath(String.valueOf(bookId));
                    if (27 == type) {//社团
                        List<ClubAudioItem> clubAudioItems = PluginRely.jsonToArray(chapterContent, ClubAudioItem.class);
                        return toChapters(bookId, albumName, clubAudioItems, oldChapterCacheDir, newChapterCacheDir);
                    } else if (26 == type) {//听书
                        List<MediaChapterItem> mediaChapterItems = MediaChapterParser.parse(chapterContent, 0);
                        return toMediaChapters(bookId, albumName, mediaChapterItems, oldChapterCacheDir, newChapterCacheDir);
                    }
                } catch (JSONException jsonException) {
                    List<ChapterBean> chapterBeans = JSON.parseArray(chapterContent, ChapterBean.class);
                    return chapterBeans;
                }
            }
        }
        return null;
    }

    /**
     * 尝试从旧版下载缓存加载任务
     */
    @Deprecated
    private SelectionItem loadLegacyTask(int bookId, int chapterId, int type,
                                                String legacyAlbumPath, String legacyChapterPath) throws Exception {
        // Legacy album info is cached under its legacy path, then rewritten as JSON to the current
        // album info path, which deletes the legacy album file; chapters are read only when the
        // album info was found.
        VoiceAlbumInfo albumInfo = readAlbumInfo(type, legacyAlbumPath);
        List<ChapterBean> chapters = null;
        if (albumInfo != null) {
            albumInfoCache.put(legacyAlbumPath, albumInfo);
            writeChapterCache(
                    getPathProvider(type).getLegacyAlbumPath(bookId),
                    getPathProvider(type).getAlbumInfoPath(String.valueOf(bookId)),
                    JSON.toJSONString(albumInfo));
            chapters = readChapters(bookId, albumInfo.mAlbumName, type, legacyChapterPath);
            if (chapters != null) {
                chapterCache.put(legacyChapterPath, chapters);
            }
        }
        // A missing album type would make the parseInt below throw, so such tasks are dropped
        // along with those lacking info or chapters.
        if (albumInfo == null || StringUtil.isEmpty(albumInfo.mAlbumType) || chapters == null) {
            return null;
        }

        ChapterBean targetChapter = null;
        for (ChapterBean c : chapters) {
            if (c.mChapterId == chapterId) {
                targetChapter = c;
                break;
            }
        }

        // A chapter absent from the list gives no task; a found one is restored stopped with
        // progress reset to 0, so it must be started again.
        if (targetChapter != null) {
            SelectionItem newTask = new SelectionItem(bookId, albumInfo.mAlbumName,
                    chapterId, targetChapter.mChapterName, Integer.parseInt(albumInfo.mAlbumType));
            newTask.status = DownloadStatus.STOP;//暂停
            newTask.mDownloadInfo.progress = 0;//重置下载progress
            return newTask;
        }
        return null;
    }

    //读取旧的任务的索引，在升级到新版时用
    @Deprecated
    private SelectionItem loadTask(int bookId, int chapterId, int type) throws Exception {
        // Current-layout files are tried first and need both the album info and the chapter file.
        // Legacy files are consulted only when neither current file exists; if just one of the two
        // is present, the task is dropped.
        String folderPath = getPathProvider(type).getAlbumInfoPath(String.valueOf(bookId));
        String contentDir = getPathProvider(type).getChapterPath(String.valueOf(bookId));
        if (FILE.isExist(folderPath) && FILE.isExist(contentDir)) {
            return buildTask(bookId, chapterId, folderPath, contentDir);
        } else if (! (FILE.isExist(folderPath) || FILE.isExist(contentDir))){
            folderPath = getPathProvider(type).getLegacyAlbumPath(bookId);
            contentDir = getPathProvider(type).getLegacyChapterPath(bookId);
            if (FILE.isExist(folderPath) || FILE.isExist(contentDir)) {
                SelectionItem task = loadLegacyTask(bookId, chapterId, type,
                        folderPath, contentDir);
                return task;
            }
        }

        return null;
    }

    /**
     * Rebuilds a task from current-layout files, consulting the path-keyed caches first so
     * repeated chapters of one album parse its files once; a failed read is not cached and is
     * retried by the next call.
     */
    private SelectionItem buildTask(int bookId, int chapterId, String folderPath, String contentDir) throws Exception {
        VoiceAlbumInfo albumInfo = albumInfoCache.get(folderPath);
        List<ChapterBean> chapters = chapterCache.get(contentDir);
        if (albumInfo == null) {
            albumInfo = readAlbumInfo(folderPath);
            if (albumInfo != null) {
                albumInfoCache.put(folderPath, albumInfo);
            }
        }
        if (chapters == null) {
            chapters = readChapters(contentDir);
            if (chapters != null) {
                chapterCache.put(contentDir, chapters);
            }
        }
        if (albumInfo == null || StringUtil.isEmpty(albumInfo.mAlbumType) || chapters == null) {
            return null;
        }

        ChapterBean targetChapter = null;
        for (ChapterBean c : chapters) {
            if (c.mChapterId == chapterId) {
                targetChapter = c;
                break;
            }
        }

        if (targetChapter != null) {
            SelectionItem newTask = new SelectionItem(bookId, albumInfo.mAlbumName,
                    chapterId, targetChapter.mChapterName, Integer.parseInt(albumInfo.mAlbumType));
            newTask.status = DownloadStatus.STOP;
            newTask.mDownloadInfo.progress = 0;
            return newTask;
        }
        return null;
    }

    public static DownloadStorage getInstance() {
        // The unsynchronised first test skips the lock once the instance exists; the second test
        // inside the lock stops two racing threads from each creating one.
        if (instance == null) synchronized (DownloadStorage.class) {
            if (instance == null) {
                instance = new DownloadStorage();
            }
        }
        return instance;
    }


    private void replaceTasks(String mediaXmlPath, String clubXmlPath, List<SelectionItem> items) {
        // The cast below needs items to be an ArrayList at run time.
        FILE.deleteFileSafe(mediaXmlPath);
        FILE.deleteFileSafe(clubXmlPath);
        BatchDownloadTable table = BatchDownloadTable.getInstance();
        table.saveAll((ArrayList<SelectionItem>) items);
    }

    /**
     * @param oldCacheDelPath 删除旧缓存路径
     * @param newCachePath    写到新缓存路径
     * @param content         章节内容
     */
    @Deprecated
    private static void writeChapterCache(String oldCacheDelPath, String  newCachePath, String content) {
        // After writing, CacheCleaner is run over the new file with MAX_SIZE and MAX_COUNT as its
        // limits.
        FILE.deleteFileSafe(oldCacheDelPath);
        File writeCacheFile = FILE.createDirWithFile(newCachePath);
        FILE.writeFile(content.getBytes(), newCachePath);
        new CacheCleaner(writeCacheFile, "", MAX_SIZE, MAX_COUNT).clean();
    }

    /**
     * Returns the shared instance for type 26, 27 or 28; any other type throws RuntimeException,
     * so callers must pass a known type.
     */
    public FileManager getFileManager(int type) {
        switch (type) {
            case 26:
                return mediaFileManager;
            case 27:
                return clubFileManager;
            case 28:
                return assetFileManager;
        }
        throw new RuntimeException("createFileManager类型不对");
    }

    /**
     * Same type mapping as getFileManager, for path providers; unknown types throw.
     */
    public PathProvider getPathProvider(int type) {
        switch (type) {
            case 26:
                return mediaPathProvider;
            case 27:
                return clubPathProvider;
            case 28:
                return assetPathProvider;
        }
        throw new RuntimeException("");
    }

    /**
     * Where an album type's downloads are kept (chapters info, chapter files).
     */
    public PathProvider getStorage(int type) {
        // Alias of getPathProvider with the same type rules.
        return getPathProvider(type);
    }

    /**
     * Deletes downloaded chapters of an album type.
     */
    public FileManager getChapterRemover(int type) {
        // Alias of getFileManager; unknown types throw.
        return getFileManager(type);
    }

    /**
     * 从旧版xml文件获取下载的任务
     */
    @Deprecated
    public Map<String, SelectionItem> loadTasks(int type) throws Exception {

        // Order of DownTasker entries is kept; a later entry with the same task key replaces an
        // earlier one.
        Map<String, SelectionItem> tasks = new LinkedHashMap<String, SelectionItem>();

        String xmlPath = getPathProvider(type).getXmlPath();
        // No XML file means nothing to migrate for this type, so an empty map is returned.
        if (!FILE.isExist(xmlPath)) {
            return tasks;
        }

        File file = new File(xmlPath);
        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        Document document = builder.parse(file);

        Element root = document.getDocumentElement();
        NodeList list = root.getElementsByTagName("DownTasker");

        SelectionItem task;
        Element e;
        int bookId, chapterId;
        long fileSize;
        for (int i = 0; i < list.getLength(); ++i) {
            e = (Element) list.item(i);
            // Each DownTasker element must carry numeric book_id, chapter_id and file_size
            // attributes; a missing or non-numeric one throws and ends the whole load.
            bookId = Integer.parseInt(e.getAttribute("book_id"));
            chapterId = Integer.parseInt(e.getAttribute("chapter_id"));
            fileSize = Long.parseLong(e.getAttribute("file_size"));
            task = loadTask(bookId,chapterId,type);
            if (task != null) {
                // File size from the XML overrides whatever the rebuilt task had.
                task.fileSize = fileSize;
                tasks.put(task.key, task);
            }
        }
        return tasks;
    }

    /**
     * 将旧版xml中的下载任务合并到下载任务表,并删除旧版xml文件
     */
    @Deprecated
    void migrateDownloadTaskSilently() {
        try {
            // Media tasks are put after club tasks, so on a shared key the media entry wins.
            Map<String, SelectionItem> mediaTasks = loadTasks(26);
            Map<String, SelectionItem> tasks = loadTasks(27);
            tasks.putAll(mediaTasks);

            // With no old tasks the table is left untouched and the XML files are kept.
            if (tasks.isEmpty()) {
                return;
            }
            List<SelectionItem> list = new ArrayList<>(tasks.values());

            BatchDownloadTable table = BatchDownloadTable.getInstance();
            List<SelectionItem> res = table.getAll();
            boolean b;
            // Old tasks are appended only when the table has no entry with the same bookId and
            // chapterId, so entries already in the table keep their state; the check scans res,
            // which grows as tasks are added, so duplicates within the old list are skipped too.
            for (SelectionItem t : list) {
                b = false;
                for (SelectionItem item : res) {
                    if (item.bookId == t.bookId
                            && item.chapterId == t.chapterId) {
                        b = true;
                        break;
                    }
                }
                if (!b) {
                    res.add(t);
                }
            }
            replaceTasks(mediaPathProvider.getXmlPath(),  clubPathProvider.getXmlPath(),res);
        } catch (Exception e) {
            LOG.E(TAG, "migrateDownloadTaskSilently出错 " + e.getMessage());
        }
    }
}
