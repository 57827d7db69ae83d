package be;

/**
 * One AI radio episode: the talk about a book, with its audio address.
 */
public class AudioItem {
    public int id;
    public String url;
    public int bookId;
    public String bookName;
    public String author;
    public String coverUrl;
}
