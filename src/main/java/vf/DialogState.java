package vf;

import com.torbedor.iReader.plugin.GlobalFieldRely;

/**
 * Whether a dialog is up on the shelf, so guides and other pop-ups wait.
 */
public class DialogState {

    private static final DialogState INSTANCE = new DialogState();

    private DialogState() {
    }

    public static DialogState getInstance() {
        return INSTANCE;
    }

    public boolean isShowing() {
        return GlobalFieldRely.isShowingDialogOnBookshelf();
    }
}
