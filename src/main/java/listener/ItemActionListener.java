package listener;

import com.torbedor.iReader.idea.bean.IdeaItem;

/**
 * What a row of the notes list reports: the row was tapped.
 */
public interface ItemActionListener {

    void onItemClick(IdeaItem item, int position);
}
