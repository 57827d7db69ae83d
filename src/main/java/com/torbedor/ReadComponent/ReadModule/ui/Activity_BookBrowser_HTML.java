package com.torbedor.ReadComponent.ReadModule.ui;

/**
 * The reader for web (HTML/EPUB-like) books; it takes the same start extras as the text reader.
 */
public class Activity_BookBrowser_HTML extends Activity_BookBrowser_TXT {
}
