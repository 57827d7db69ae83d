package bookformat;

/**
 * The book file types the app opens, by extension.
 */
public class BookFormats {

    public static final String[] BOOK_EXTENSIONS = {"txt", "epub", "pdf", "umd", "ebk2", "ebk3", "mobi", "doc", "docx"};
}
