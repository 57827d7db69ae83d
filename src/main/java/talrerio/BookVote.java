/*
 * Holds one chapter's stored like and diss flags as integers, where nonzero means set.
 */
package talrerio;

public class BookVote {
    public String bookId;
    public int chapter;
    public int isVoted;
    public int isDissed;
}
