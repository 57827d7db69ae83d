package com.torbedor.ReadComponent.ReadModule.MelneLia;

import org.json.JSONObject;

/**
 * The short-story reader's presenter (the short-story twin of ReadModule.ui.BookBrowserPresenter).
 */
public class BookBrowserPresenter2 {

    private final MelneLiaBrowserFragment view;

    public BookBrowserPresenter2(MelneLiaBrowserFragment view) {
        this.view = view;
    }

    public MelneLiaBrowserFragment getView() {
        return view;
    }

    public boolean isViewAttached() {
        return view.getActivity() != null && !view.getActivity().isFinishing();
    }

    /**
     * Shows the recommendation retain dialog of a billboard.
     *
     * @param type        the billboard's mode (1 or 2)
     * @param billboardId the billboard
     * @param billboard   the group of the billboard shown
     * @param groupIndex  the one-based number of that group
     */
    public void showStoryRecRetainDialog(int type, String billboardId, JSONObject billboard, int groupIndex) {
        if (isViewAttached()) {
            view.showStoryRecRetainDialog(type, billboardId, billboard, groupIndex);
        }
    }
}
