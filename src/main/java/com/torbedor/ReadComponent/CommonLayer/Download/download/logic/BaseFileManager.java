package com.torbedor.ReadComponent.CommonLayer.Download.download.logic;

import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.voice.entity.AlbumAssetBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloaded chapter files of one kind of audio, laid out by its path provider. A chapter is
 * downloaded when its file <album folder>/<chapterId>.aac exists; an album's status is kept in
 * <album folder>/status.
 */
public abstract class BaseFileManager implements FileManager {

    private final BasePathProvider paths;

    protected BaseFileManager(BasePathProvider paths) {
        this.paths = paths;
    }

    private String chapterFile(int bookId, int chapterId) {
        return paths.getIdPath(bookId) + paths.getFileName(String.valueOf(chapterId));
    }

    @Override
    public void loadItems(String parentDir, BatchDownloaderManager.ItemLoadHandler handler) {
        List<AlbumAssetBean> items = new ArrayList<>();
        File dir = new File(parentDir);
        int bookId;
        try {
            bookId = Integer.parseInt(dir.getName());
        } catch (NumberFormatException e) {
            bookId = 0;
        }
        for (Integer chapterId : paths.getTaskIds(parentDir)) {
            String file = chapterFile(bookId, chapterId);
            if (FILE.isExist(file)) {
                AlbumAssetBean bean = new AlbumAssetBean();
                bean.bookId = bookId;
                bean.chapterId = chapterId;
                bean.filePath = file;
                items.add(bean);
            }
        }
        if (handler != null) {
            handler.onItemsLoaded(parentDir, items);
        }
    }

    @Override
    public void delete(String parentDir) {
        FILE.deleteDirectory(new File(parentDir));
    }

    @Override
    public void delete(String bookId, int chapterId) {
        FILE.delete(paths.getChapterPath(bookId, chapterId));
    }

    @Deprecated
    @Override
    public void clearAll() {
        FILE.deleteDirectory(new File(paths.getRootDir()));
    }

    @Override
    public AlbumAssetBean getAsset(int bookId, int chapterId) {
        String file = chapterFile(bookId, chapterId);
        if (!FILE.isExist(file)) {
            return null;
        }
        AlbumAssetBean bean = new AlbumAssetBean();
        bean.bookId = bookId;
        bean.chapterId = chapterId;
        bean.filePath = file;
        return bean;
    }

    @Override
    public boolean hasChapter(int bookId, int chapterId) throws Exception {
        return FILE.isExist(chapterFile(bookId, chapterId));
    }

    @Override
    public void updateStatus(String parentDir, int status) {
        FILE.createDir(parentDir);
        FILE.writeFile(String.valueOf(status).getBytes(), parentDir + "status");
    }

    @Override
    public List<Integer> filterIds(int bookId, List<Integer> ids) {
        List<Integer> downloaded = new ArrayList<>();
        if (ids == null) {
            return downloaded;
        }
        for (Integer id : ids) {
            if (id != null && FILE.isExist(chapterFile(bookId, id))) {
                downloaded.add(id);
            }
        }
        return downloaded;
    }

    /**
     * Moves a finished download into its place in the album folder.
     */
    @Override
    public void saveAsset(AlbumAssetBean asset) {
        if (asset == null || asset.filePath == null) {
            return;
        }
        String target = chapterFile(asset.bookId, asset.chapterId);
        if (!target.equals(asset.filePath)) {
            FILE.createDir(paths.getIdPath(asset.bookId));
            if (FILE.rename(asset.filePath, target)) {
                asset.filePath = target;
            }
        }
    }
}
