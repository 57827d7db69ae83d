/*
 * Orders spans largest first and breaks ties by the smaller start; for example, size 5 at 7 comes
 * before size 5 at 9.
 */
package span;

import java.util.Comparator;

public class SizeComparator implements Comparator<Span> {
    @Override
    public int compare(Span s1, Span s2) {
        int diff = s2.size() - s1.size();
        return diff == 0 ? s1.getStart() - s2.getStart() : diff;
    }
}
