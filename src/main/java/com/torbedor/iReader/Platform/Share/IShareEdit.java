package com.torbedor.iReader.Platform.Share;

/**
 * Told when the user finished the note editor: the note typed and the path of the picture taken
 * of the edited content ("" when none).
 */
public interface IShareEdit {

    void onEdit(String note, String imagePath);
}
