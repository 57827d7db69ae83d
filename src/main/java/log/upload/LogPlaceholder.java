/*
 * Declares an empty public class in this package with no members.
 */
package log.upload;

public class LogPlaceholder {
}
