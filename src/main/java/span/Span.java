/*
 * Contract for an interval with a start, an end and a size.
 */
package span;

public interface Span extends Comparable {
    public int getStart();

    public int getEnd();

    public int size();
}
