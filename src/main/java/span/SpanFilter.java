/*
 * Wraps an interval tree built from the given spans to answer overlap queries and to drop
 * overlapping spans.
 */
package span;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class SpanFilter {
    private IntervalNode root = null;

    public SpanFilter(List<Span> spans) {
        root = new IntervalNode(spans);
    }

    public List<Span> query(Span span) {
        return root.query(span);
    }

    public List<Span> removeCovered(List<Span> spans) {
        // Sorting largest first means each span not yet marked keeps itself and marks every
        // smaller or equal span that overlaps it. The list passed in is reordered, reduced and
        // returned.
        Collections.sort(spans, new SizeComparator());
        // A TreeSet uses compareTo, so spans with equal start and end are counted only once.
        Set<Span> covered = new TreeSet<Span>();
        for(Span s : spans) {
            if(covered.contains(s)) continue;
            covered.addAll(this.query(s));
        }
        for(Span s : covered) {
            spans.remove(s);
        }
        // Restores start order for the surviving spans.
        Collections.sort(spans, new StartComparator());
        return spans;
    }
}
