package com.torbedor.ReadComponent.CommonLayer.Download.download.logic;

import com.torbedor.iReader.app.PATH;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Folder layout of one kind of downloaded audio, under voice/<kind>/ of the work folder:
 * one folder per album (book id) holding the album info, the chapter list and one file per
 * chapter (<chapterId>.aac); partial downloads in temp/. Versions before 7.1 kept albums under
 * voice_legacy/<type>/ with an XML task list.
 */
public abstract class BasePathProvider implements PathProvider {

    public static final String CHAPTER_EXT = ".aac";

    private final String kind;
    private final int type;

    protected BasePathProvider(String kind, int type) {
        this.kind = kind;
        this.type = type;
    }

    @Override
    public String getRootDir() {
        return PATH.getWorkDir() + "voice/" + kind + "/";
    }

    @Override
    public String getTempDir() {
        return getRootDir() + "temp/";
    }

    @Override
    public String resolvePath(String bookId, int type) {
        return getRootDir() + bookId + "/";
    }

    @Override
    public String resolveDir(String albumId, int type) {
        return resolvePath(albumId, type);
    }

    @Override
    public String resolveFile(String albumId, int type) {
        return resolveDir(albumId, type) + "album.info";
    }

    @Override
    public String getAlbumInfoPath(String bookId) {
        return getRootDir() + bookId + "/album.info";
    }

    @Override
    public String getChapterPath(String bookId) {
        return getRootDir() + bookId + "/chapters.json";
    }

    @Override
    public String getChaptersInfoPath(String bookId) {
        return getChapterPath(bookId);
    }

    @Override
    public String getChapterPath(String bookId, int chapterId) {
        return getRootDir() + bookId + "/" + getFileName(String.valueOf(chapterId));
    }

    @Override
    public List<Integer> getChapterIds(String bookId) {
        return getTaskIds(getRootDir() + bookId + "/");
    }

    /**
     * Last played chapter of the book (ChapterBean as JSON), kept outside the album folders so
     * deleting downloads keeps it.
     */
    @Override
    public String getProgressPath(String bookId) {
        return PATH.getWorkDir() + "voice/progress/" + kind + "/" + bookId + ".json";
    }

    @Override
    public String getFileName(String id) {
        return id + CHAPTER_EXT;
    }

    @Override
    public String getIdPath(int id) {
        return getRootDir() + id + "/";
    }

    @Override
    public String resolveTempFile(String id, int type) {
        return getTempDir() + id + ".tmp";
    }

    /**
     * Ids of the numeric entries (album folders or chapter files) in parentDir.
     */
    @Override
    public List<Integer> getTaskIds(String parentDir) {
        List<Integer> ids = new ArrayList<>();
        File[] files = parentDir == null ? null : new File(parentDir).listFiles();
        if (files == null) {
            return ids;
        }
        for (File file : files) {
            String name = file.getName();
            int dot = name.indexOf('.');
            String id = dot < 0 ? name : name.substring(0, dot);
            try {
                ids.add(Integer.parseInt(id));
            } catch (NumberFormatException ignore) {
                // not an album or chapter entry
            }
        }
        return ids;
    }

    @Override
    public List<String> listAllPaths() {
        return listDirs(getRootDir());
    }

    @Override
    public String getXmlPath() {
        return getLegacyDir(type) + "downtasker.xml";
    }

    @Override
    public String getLegacyDir(int type) {
        return PATH.getWorkDir() + "voice_legacy/" + type + "/";
    }

    @Override
    public List<String> listLegacyPaths() {
        return listDirs(getLegacyDir(type));
    }

    @Override
    public String getLegacyAlbumPath(int bookId) {
        return getLegacyDir(type) + bookId + ".album";
    }

    @Override
    public String getLegacyChapterPath(int bookId) {
        return getLegacyDir(type) + bookId + ".chapters";
    }

    private static List<String> listDirs(String root) {
        List<String> paths = new ArrayList<>();
        File[] files = new File(root).listFiles();
        if (files == null) {
            return paths;
        }
        for (File file : files) {
            if (file.isDirectory() && !"temp".equals(file.getName())) {
                paths.add(file.getAbsolutePath() + "/");
            }
        }
        return paths;
    }
}
