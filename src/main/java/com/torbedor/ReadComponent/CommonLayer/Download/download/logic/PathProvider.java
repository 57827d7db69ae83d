/*
 * Locates an album type's storage: root, temp and album folders, album info and chapter files,
 * progress and id paths. The legacy methods and getXmlPath point at older layouts, which
 * DownloadStorage reads during migration to move tasks and files into the current paths; one
 * shared instance per type comes from DownloadStorage.
 */
package com.torbedor.ReadComponent.CommonLayer.Download.download.logic;

import com.torbedor.iReader.reject.VersionCode;

import java.util.List;

public interface PathProvider {

    /**
     * 获取对应book_id和type的有效的路径
     */
    String resolvePath(String bookId, int type);

    List<Integer> getTaskIds(String parentDir);

    String getRootDir();

    /**
     * Location of the old XML task list that loadTasks reads and migrateDownloadTaskSilently
     * deletes.
     */
    @VersionCode(710)
    @Deprecated
    String getXmlPath();

    String getTempDir();

    String resolveFile( String  albumId, int type);
    String resolveDir( String albumId, int type);

    String getAlbumInfoPath(String bookId);

    List<String> listAllPaths();

    String resolveTempFile(String id, int type);

    String getChapterPath(String bookId);

    /**
     * The chapter list (chapters info) of an album.
     */
    String getChaptersInfoPath(String bookId);

    /**
     * The file of one downloaded chapter.
     */
    String getChapterPath(String bookId, int chapterId);

    /**
     * Ids of the chapters downloaded into an album folder.
     */
    List<Integer> getChapterIds(String bookId);
    String getProgressPath(String bookId);

    String getFileName(String id);

    @Deprecated
    String getLegacyDir(int type);
    String getIdPath(int id);

    @Deprecated
    List<String> listLegacyPaths();

    @Deprecated
    String getLegacyAlbumPath(int bookId);

    @Deprecated
    String getLegacyChapterPath(int bookId);
}
