package com.torbedor.iReader.live;

import java.io.Serializable;

/**
 * A notice that a live room the user follows is on air.
 */
public class LiveNotice implements Serializable {
    private static final long serialVersionUID = 1L;

    public String title;
    /** The live room's page. */
    public String url;
}
