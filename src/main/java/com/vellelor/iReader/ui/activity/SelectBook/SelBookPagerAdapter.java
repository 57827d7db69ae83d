package com.vellelor.iReader.ui.activity.SelectBook;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pages of fixed views. The list is kept by reference: after adding or removing views call
 * notifyDataSetChanged().
 */
public class SelBookPagerAdapter extends PagerAdapter {

    private final List<View> pages;

    public SelBookPagerAdapter(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = pages.get(position);
        if (page.getParent() instanceof ViewGroup) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * A page no longer in the list is dropped; the others stay where they are.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        int index = pages == null ? -1 : pages.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }
}
