package com.torbedor.iReader.Platform.Collection.behavior;

import java.util.List;
import java.util.Map;

/**
 * The fields of one show/click event: the page, the clicked resource, the block it sits in and
 * free-form extras. Util.showEvent/clickEvent turn it into the event map.
 */
public class EventMapData {
    public String station_uid;
    public String page_type;
    public String page_name;
    public String page_key;
    public String cli_res_type;
    public String cli_res_name;
    public String cli_res_id;
    public String cli_res_pos;
    public String block_type;
    public String block_name;
    public String block_id;
    public String source;
    public Map<String, String> ext;
    public List<ExposeBlock> blocks;
}
