package app.permissions;

import com.qq.e.ads.cfg.VideoOption;

/**
 * Builds the GDT video options of a slot.
 */
public class VideoOptionHelper {

    public static VideoOption buildVideoOption(int width, int height) {
        return new VideoOption(width, height);
    }
}
