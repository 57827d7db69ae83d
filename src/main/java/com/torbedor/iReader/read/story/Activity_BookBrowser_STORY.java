package com.torbedor.iReader.read.story;

import androidx.fragment.app.Fragment;

import com.torbedor.ReadComponent.ReadModule.MelneLia.StoryContainerFragment;
import com.torbedor.ReadComponent.ReadModule.ui.Activity_BookBrowser_TXT;

/**
 * The reader for short stories (shelf books with mIsMelneLia == 1); it takes the same start extras
 * as the text reader.
 */
public class Activity_BookBrowser_STORY extends Activity_BookBrowser_TXT {

    @Override
    protected Fragment createReadFragment() {
        return new StoryContainerFragment();
    }
}
