package preferencemodel;

/**
 * A reading-preference tag or category the new user can pick.
 */
public class TagItem {
    public String name;
    /** id sent to the server; "-1" for the hot-books item */
    public String value;
    public boolean checked;
    /** colour style of the tag's label on the tag planet */
    public int style;
}
