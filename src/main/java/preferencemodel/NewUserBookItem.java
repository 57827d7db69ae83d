package preferencemodel;

/**
 * A book offered to a new user for the chosen preferences.
 */
public class NewUserBookItem {
    public String bookId;
    public String bookName;
    public String author;
    public String picUrl;
}
