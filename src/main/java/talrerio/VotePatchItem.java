/*
 * Chapter patch item carrying rendered vote HTML, with forbidSelfPage cleared on construction.
 */
package talrerio;

import com.torbedor.iReader.JNI.ui.JNIChapterPatchItem;

public class VotePatchItem extends JNIChapterPatchItem {

    public VotePatchItem(String href, String desc, byte[] data) {
        super(href, desc, data);
        forbidSelfPage = false;
    }
}
