package com.vellelor.iReader.ui.activity.SelectBook.preference;

import com.torbedor.iReader.DB.SPHelper;

/**
 * The reading preference the user picked in the new-user guide: 0 boys, 1 girls, 2 published
 * books; -1 while none is picked.
 */
public final class SelectTypeManager {

    public static final int TYPE_NONE = -1;
    public static final int TYPE_BOY = 0;
    public static final int TYPE_GIRL = 1;
    public static final int TYPE_PUBLISH = 2;

    private static final String KEY_SELECT_TYPE = "key_new_user_select_book_type";

    private static int selectType = TYPE_NONE;

    private SelectTypeManager() {
    }

    /**
     * Reads the stored preference.
     */
    public static void init() {
        selectType = SPHelper.getInstance().getInt(KEY_SELECT_TYPE, TYPE_NONE);
    }

    public static void setSelectType(int type) {
        selectType = type;
        SPHelper.getInstance().setInt(KEY_SELECT_TYPE, type);
    }

    public static int getSelectType() {
        return selectType;
    }
}
