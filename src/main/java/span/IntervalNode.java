/*
 * Centered interval tree over spans, used to find every span that overlaps a query span. Each node
 * picks a center point and keeps the spans that contain it. Spans lying wholly below the center go
 * to the left subtree, and those wholly above it go to the right subtree. A query visits only the
 * branches that can overlap it, and results never include spans equal to the query itself.
 */
package span;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IntervalNode {
    private IntervalNode left = null, right = null;
    private List<Span> spans = new ArrayList<Span>();
    private int center;


    /**
     * Children are built only from non-empty lists, so recursion stops once every span has been
     * placed at some node.
     */
    public IntervalNode(List<Span> spans) {
        center = computeCenter(spans);

        List<Span> lefts = new ArrayList<Span>();
        List<Span> rights = new ArrayList<Span>();

        for (Span i : spans) {
            // Example: for spans 2:4 and 8:10 the center is (2+10)/2 = 6. Since 4 < 6, 2:4 goes
            // left, and since 8 > 6, 8:10 goes right.
            if (i.getEnd() < center) {
                lefts.add(i);
            } else if (i.getStart() > center) {
                rights.add(i);
            } else {
                this.spans.add(i);
            }
        }

        if (lefts.size() > 0) {
            left = new IntervalNode(lefts);
        }
        if (rights.size() > 0) {
            right = new IntervalNode(rights);
        }
    }

    /**
     * Found Spans go in "into", minus anything equal to "span" itself (dups OK)
     */
    protected void addExcept(Span span, List<Span> into, List<Span> found) {
        for (Span i : found) {
            if (!i.equals(span)) {
                into.add(i);
            }
        }
    }

    private enum Side {
        LEFT, RIGHT
    }

    ;

    /**
     * Every span at this node contains center. When the query lies right of center, a node span
     * overlaps it only if its end reaches the query's start (RIGHT). When the query lies left, the
     * node span's start must not pass the query's end (LEFT).
     */
    protected List<Span> findOnSide(Span span, Side side) {
        List<Span> found = new ArrayList<Span>();
        for (Span i : spans) {
            switch (side) {
                case LEFT:
                    if (i.getStart() <= span.getEnd()) {
                        found.add(i);
                    }
                    break;
                case RIGHT:
                    if (i.getEnd() >= span.getStart()) {
                        found.add(i);
                    }
                    break;
            }
        }
        return found;
    }

    protected List<Span> findLeft(Span span) {
        return findOnSide(span, Side.LEFT);
    }

    protected List<Span> findRight(Span span) {
        return findOnSide(span, Side.RIGHT);
    }

    /**
     * Returns the midpoint of the smallest start and the largest end. The -1 values mark that no
     * span has been seen yet.
     */
    public int computeCenter(List<Span> spans) {
        int start = -1, end = -1;
        for (Span i : spans) {
            int s = i.getStart(), e = i.getEnd();
            if (start == -1 || s < start) {
                start = s;
            }
            if (end == -1 || e > end) {
                end = e;
            }
        }
        return ((start + end) / 2);
    }

    protected List<Span> queryChild(IntervalNode child, Span span) {
        if (child != null) {
            return child.query(span);
        }
        return Collections.emptyList();
    }

    public List<Span> query(Span span) {
        List<Span> found = new ArrayList<Span>();

        // The query lies wholly above center, so only the right subtree and this node's spans can
        // overlap it.
        if (center < span.getStart()) {
            addExcept(span, found, queryChild(right, span));
            addExcept(span, found, findRight(span));

        } else if (center > span.getEnd()) {
            addExcept(span, found, queryChild(left, span));
            addExcept(span, found, findLeft(span));

        } else {

            // Here center lies inside the query, so every span at this node overlaps it and both
            // subtrees must be searched.
            addExcept(span, found, spans);
            addExcept(span, found, queryChild(left, span));
            addExcept(span, found, queryChild(right, span));
        }

        return found;
    }
}
