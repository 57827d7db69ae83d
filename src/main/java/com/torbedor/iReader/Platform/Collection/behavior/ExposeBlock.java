package com.torbedor.iReader.Platform.Collection.behavior;

import java.util.List;

/**
 * A block of a page that was shown to the user, with the resources it held.
 */
public class ExposeBlock {
    public String id;
    public String name;
    public String type;
    public String pos;
    public List<BlockRes> res;
}
