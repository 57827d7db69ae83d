/*
 * Binds a list of NewUserBookItem to recycled NewUserPreferenceBookView rows. Cover clicks and
 * first-action clicks go to the two listener interfaces, and both are filtered by a quick-click
 * guard. Items and listeners are set through setters after construction, and the list is held by
 * reference, not copied.
 */
package ui.newuser;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.view.newuserundertake.NewUserPreferenceBookView;
import com.torbedor.iReader.ui.view.newuserundertake.widget.BookImageView;

import java.util.List;

import preferencemodel.NewUserBookItem;

public class NewUserBookAdapter extends BaseAdapter {

	private Context             context;
	private List<NewUserBookItem> items;

	private boolean             checkable;

	private OnCoverClickListener  coverClickListener;
	private OnBookActionListener  actionListener;
	public List<NewUserBookItem> getItems() {
		return items;
	}

	public NewUserBookAdapter(Context context) {
		this.context = context;
	}

	public void setActionListener(OnBookActionListener actionListener) {
		this.actionListener = actionListener;
	}

	public void setCheckable(boolean checkable) {
		this.checkable = checkable;
	}

	public void setCoverClickListener(OnCoverClickListener coverClickListener) {
		this.coverClickListener = coverClickListener;
	}

	public void setItems(List<NewUserBookItem> items) {
		this.items = items;
	}

	@Override public int getCount() {
		// A null list reports zero rows, so the list view never calls getItem or getView in that
		// state.
		return items == null ? 0 : items.size();
	}

	@Override public Object getItem(int position) {
		return items.get(position);
	}

	@Override public long getItemId(int position) {
		return position;
	}

	@Override public View getView(int position, View convertView, ViewGroup parent) {
		BookViewHolder holder;
		View view;
		// A new row keeps its child views in a holder stored as the tag, and recycled rows read
		// them back without looking them up again.
		if (convertView == null) {
			holder = new BookViewHolder();
			NewUserPreferenceBookView newUserPreferenceBookView = new NewUserPreferenceBookView(context);
			view  =  newUserPreferenceBookView;
			holder.cover = newUserPreferenceBookView.getCover();
			holder.firstAction  = newUserPreferenceBookView.getFirstAction();
			holder.secondAction = newUserPreferenceBookView.getSecondAction();
			view.setTag(holder);
		}else {
			holder = (BookViewHolder) convertView.getTag();
			view  =  convertView;
		}

		final NewUserBookItem  item = items.get(position);
		if (view instanceof NewUserPreferenceBookView) {
			final NewUserPreferenceBookView  bookView = (NewUserPreferenceBookView) view;
			bookView.setData(item);


			// Listeners are set again on every bind, so a recycled row always reports the item it
			// currently shows.
			holder.cover.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View view) {
					// 防止快速点击
					if (PluginRely.inQuickClick()) {
						return;
					}
					if (coverClickListener != null) {
						coverClickListener.onCoverClick(item, bookView);
					}
				}
			});

			holder.firstAction.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View view) {
					// 防止快速点击
					if (PluginRely.inQuickClick()) {
						return;
					}
					if (actionListener != null) {
						actionListener.onAction(item, bookView);
					}
				}
			});
		}
		return view;
	}

	public class BookViewHolder {

		public BookImageView cover;
		public View          firstAction;
		public View          secondAction;
	}

	public interface OnCoverClickListener {

		void onCoverClick(NewUserBookItem item, NewUserPreferenceBookView view);
	}

	public interface OnBookActionListener {

		void onAction(final NewUserBookItem item, final NewUserPreferenceBookView view);
	}
}
