package bookmodel;

/**
 * A book of a book list (or offered for one): id, name, author and cover address, with the
 * picker's selection. Two items with the same book id are the same book.
 */
public class BookItem {

    public String bookId;
    public String bookName;
    public String author;
    public String coverUrl;
    public boolean selected;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BookItem)) {
            return false;
        }
        return bookId != null && bookId.equals(((BookItem) o).bookId);
    }

    @Override
    public int hashCode() {
        return bookId == null ? 0 : bookId.hashCode();
    }
}
