package bookmodel;

/**
 * The "add books" row at the top of the book-list picker's add mode (it opens the search).
 */
public class AddEntry {
}
