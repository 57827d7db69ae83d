package kj;

/**
 * Extra content a shelf can carry besides its books; the shelf holds at most one.
 */
public class ShelfExtension {
}
