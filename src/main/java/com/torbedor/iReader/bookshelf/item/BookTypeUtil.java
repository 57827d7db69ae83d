package com.torbedor.iReader.bookshelf.item;

import java.util.Locale;

/**
 * Book types of local files, by extension, and the groups the shelf treats alike.
 */
public class BookTypeUtil {

    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_TXT = 1;
    public static final int TYPE_CHM = 3;
    public static final int TYPE_HTML = 4;
    public static final int TYPE_PDF = 12;
    // Office documents, opened by the Office module
    public static final int TYPE_DOC = 14;
    public static final int TYPE_DOCX = 15;
    public static final int TYPE_WPS = 16;
    public static final int TYPE_XLS = 17;
    public static final int TYPE_XLSX = 18;
    public static final int TYPE_ET = 19;
    public static final int TYPE_PPT = 20;
    public static final int TYPE_PPTX = 21;
    public static final int TYPE_DPS = 22;
    // audio books, opened by the player
    public static final int TYPE_AUDIO = 26;
    public static final int TYPE_CLUB_AUDIO = 27;

    /**
     * The type for a file extension (without the dot, any case); TYPE_UNKNOWN for others.
     */
    public static int getBookType(String ext) {
        if (ext == null) {
            return TYPE_UNKNOWN;
        }
        switch (ext.toLowerCase(Locale.ROOT)) {
            case "txt":
                return TYPE_TXT;
            case "chm":
                return TYPE_CHM;
            case "htm":
            case "html":
                return TYPE_HTML;
            case "pdf":
                return TYPE_PDF;
            case "doc":
                return TYPE_DOC;
            case "docx":
                return TYPE_DOCX;
            case "wps":
                return TYPE_WPS;
            case "xls":
                return TYPE_XLS;
            case "xlsx":
                return TYPE_XLSX;
            case "et":
                return TYPE_ET;
            case "ppt":
                return TYPE_PPT;
            case "pptx":
                return TYPE_PPTX;
            case "dps":
                return TYPE_DPS;
            default:
                return TYPE_UNKNOWN;
        }
    }

    public static boolean isOfficeType(int type) {
        return type >= TYPE_DOC && type <= TYPE_DPS;
    }

    public static boolean isOfficeBook(int type) {
        return isOfficeType(type);
    }

    /**
     * Books that open outside the reader (Office module, audio player): no cover-opening
     * animation.
     */
    public static boolean isNoAnimType(int type) {
        return isOfficeType(type) || type == TYPE_AUDIO || type == TYPE_CLUB_AUDIO;
    }
}
