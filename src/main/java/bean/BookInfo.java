package bean;

/**
 * The book an AI radio episode talks about.
 */
public class BookInfo {
    public int bookId;
    public String bookName;
    public String author;
    public String coverUrl;

    public int getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getAuthor() {
        return author;
    }

    public String getCoverUrl() {
        return coverUrl;
    }
}
