package preferencemodel;

import java.util.List;
import java.util.Map;

/**
 * The new-user preference page's data: tags and categories (name to id), the user's selection
 * (id to name), and the books offered.
 */
public class PreferenceInfo {
    public Map<String, String> tagMap;
    public Map<String, String> categoryMap;
    public Map<String, String> selectedMap;
    public List<NewUserBookItem> books;
}
