package com.torbedor.iReader.batch.model;

import java.util.List;

/**
 * The server's asset list of an audio album: the ids of its chapters the user holds.
 */
public class AssetsAudio {
    public List<Integer> assetList;
}
