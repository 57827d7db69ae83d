package com.torbedor.iReader.ui.window;

/**
 * What the auto-scroll panel asks of the reader.
 */
public interface ListenerAutoScroll {

    /**
     * The run/stop button was tapped.
     */
    void changeScrollStatus(boolean toggle);

    /**
     * The speed is now speed; direction is 1 when it went up, -1 otherwise.
     */
    void changeSpeed(int speed, int direction);
}
