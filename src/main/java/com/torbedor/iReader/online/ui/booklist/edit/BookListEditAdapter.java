package com.torbedor.iReader.online.ui.booklist.edit;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.iReader.cache.glide.ZyImageLoader;
import com.torbedor.iReader.cache.glide.ZyImageLoaderListener;
import com.torbedor.iReader.online.ui.booklist.add.BookListAddPresenter;
import com.vellelor.iReaderFree.databinding.BookListAddBookItemBinding;
import com.vellelor.iReaderFree.databinding.BookListAddHeaderBinding;
import com.vellelor.xingmei.R;

import java.util.ArrayList;
import java.util.List;

import bookmodel.AddEntry;
import bookmodel.BookItem;

/**
 * Rows of the book-list picker: the add entry (opens the search page) and books, which a tap
 * selects or unselects through the presenter.
 */
public class BookListEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ADD = 0;
    private static final int TYPE_BOOK = 1;

    private final BookListAddPresenter presenter;
    private final List<Object> items = new ArrayList<>();

    public BookListEditAdapter(BookListAddPresenter presenter) {
        this.presenter = presenter;
    }

    public void setItems(List<Object> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof AddEntry ? TYPE_ADD : TYPE_BOOK;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_ADD) {
            BookListAddHeaderBinding binding = BookListAddHeaderBinding.inflate(inflater, parent, false);
            binding.searchGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.openEditor();
                }
            });
            return new RecyclerView.ViewHolder(binding.getRoot()) {
            };
        }
        return new BookHolder(BookListAddBookItemBinding.inflate(inflater, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BookHolder) {
            ((BookHolder) holder).bind((BookItem) items.get(position));
        }
    }

    private class BookHolder extends RecyclerView.ViewHolder {
        private final BookListAddBookItemBinding binding;

        BookHolder(BookListAddBookItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bind(final BookItem book) {
            binding.name.setText(book.bookName);
            binding.author.setText(book.author);
            binding.select.setImageResource(presenter.isSelected(book)
                    ? R.drawable.bookshelf_edit_selected : R.drawable.bookshelf_edit_unselected);
            binding.cover.setImageDrawable(null);
            binding.cover.setTag(book.coverUrl);
            if (!TextUtils.isEmpty(book.coverUrl)) {
                ZyImageLoader.getInstance().get(book.coverUrl, new ZyImageLoaderListener() {
                    @Override
                    public void onResponse(Bitmap bitmap, String url, boolean isImmediate) {
                        if (url.equals(binding.cover.getTag())) {
                            binding.cover.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onError(Exception exception, String url, Drawable errorDrawable) {
                    }
                }, 0, 0);
            }
            binding.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.toggleBook(book, getBindingAdapterPosition());
                }
            });
        }
    }
}
