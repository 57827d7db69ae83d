/*
 * Cached vote state of one chapter; expire is in seconds after startTime, which is in
 * milliseconds.
 */
package talrerio;

public class ChapterVoteRecord {
    public String bookId;
    public int chapIndex;
    public int expire;
    public int isShow;
    public int voteCount;
    public boolean isVoted;
    public boolean isDissed;
    public long startTime;
}
