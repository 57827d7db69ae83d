/*
 * Orders spans by start only, so spans with the same start compare as equal.
 */
package span;

import java.util.Comparator;

public class StartComparator implements Comparator<Span> {
    public int compare(Span s1, Span s2) {
        return s1.getStart() - s2.getStart();
    }
}
