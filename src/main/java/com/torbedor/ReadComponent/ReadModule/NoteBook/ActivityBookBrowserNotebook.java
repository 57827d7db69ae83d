package com.torbedor.ReadComponent.ReadModule.NoteBook;

import com.torbedor.iReader.app.ui.ActivityBase;

/**
 * The reader of handwritten notebooks (book type 29). Only the start target is here; the screen
 * itself is later work.
 */
public class ActivityBookBrowserNotebook extends ActivityBase {
}
