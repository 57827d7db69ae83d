package pf;

/**
 * Same as stats.BookOperationStats; the static members are reached through this name too.
 */
public class BookOperationStats extends stats.BookOperationStats {

    private BookOperationStats() {
    }
}
