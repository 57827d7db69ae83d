/*
 * Closed integer interval: both ends are inclusive in contains, overlaps and size, so 3:5 contains
 * 3 and 5 and has size 3. Spans compare by start and then by end.
 */
package span;

public class IntSpan implements Span {
    private int start, end;

    public IntSpan(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public boolean contains(int other) {
        return this.start <= other && other <= this.end;
    }

    public int getEnd() {
        return end;
    }

    public boolean overlaps(IntSpan other) {
        return this.start <= other.getEnd() &&
                this.end >= other.getStart();
    }

    public int compareTo(Object other) {
        // Returns -1 for a non-Span, so such objects always sort as greater than this span.
        if(!(other instanceof Span)) return -1;
        Span s = (Span) other;
        int diff = this.start - s.getStart();
        return diff == 0 ? this.end - s.getEnd() : diff;
    }

    public boolean equals(Object other) {
        if(!(other instanceof Span)) return false;
        Span s = (Span) other;
        return this.start == s.getStart() && this.end == s.getEnd();
    }

    public int getStart() {
        return start;
    }

    /**
     * Spans that are equal have the same start and end, so they get the same hash. For example,
     * 3:105 hashes to 3 + 5 = 8.
     */
    public int hashCode() {
        return (start % 100) + (end % 100);
    }

    public int size() {
        return end - start + 1;
    }

    public String toString() {
        return start + ":" + end;
    }
}
