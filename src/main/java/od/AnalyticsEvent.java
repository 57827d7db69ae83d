package od;

import java.util.HashMap;
import java.util.Map;

/**
 * One resource of a click or exposure report: its name, position, id and type ("button",
 * "book", "task"...). Any of them may be null.
 */
public class AnalyticsEvent {

    public final String name;
    public final String pos;
    public final String id;
    public final String type;

    public AnalyticsEvent(String name, String pos, String id, String type) {
        this.name = name;
        this.pos = pos;
        this.id = id;
        this.type = type;
    }

    /**
     * The event map of this resource inside the named block.
     */
    Map<String, String> toMap(String blockName) {
        Map<String, String> map = new HashMap<>();
        map.put("block_name", blockName == null ? "" : blockName);
        map.put("cli_res_name", name == null ? "" : name);
        map.put("cli_res_pos", pos == null ? "" : pos);
        map.put("cli_res_id", id == null ? "" : id);
        map.put("cli_res_type", type == null ? "" : type);
        return map;
    }
}
