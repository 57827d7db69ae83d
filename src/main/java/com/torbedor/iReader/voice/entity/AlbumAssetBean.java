package com.torbedor.iReader.voice.entity;

import java.io.Serializable;

/**
 * A downloaded asset file of an album chapter.
 */
public class AlbumAssetBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public int bookId;
    public int chapterId;
    public String filePath;
}
