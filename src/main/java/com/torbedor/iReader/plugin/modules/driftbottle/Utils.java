/*
 * Holds a shared mutable flag and key strings for drift bottle data; the flag is a plain static
 * field that is neither volatile nor synchronized.
 */
package com.torbedor.iReader.plugin.modules.driftbottle;

public class Utils {
    public static boolean restrainDriftBottle = false;

    public static final String BOOK_NAME_KEY = "BOOK_NAME";
    public static final String CHAPTER_NAME_KEY = "CHAPTER_NAME";
    public static final String CREATE_BOTTLE_PERMISSION_KEY = "CREATE_BOTTLE_PERMISSION";

}
