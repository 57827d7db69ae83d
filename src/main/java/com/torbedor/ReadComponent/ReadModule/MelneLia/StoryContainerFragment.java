package com.torbedor.ReadComponent.ReadModule.MelneLia;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torbedor.ReadComponent.ReadModule.MelneLia.Continue.BookInfo2;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;

/**
 * The short-story reader's screen: the story's page (MelneLiaBrowserFragment) under a bar naming
 * the book the "continue reading" carousel rests on.
 */
public class StoryContainerFragment extends BaseFragment {

    private TextView continueBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        continueBar = new TextView(getActivity());
        root.addView(continueBar);
        FrameLayout page = new FrameLayout(getActivity());
        page.setId(android.R.id.content);
        root.addView(page, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null) {
            MelneLiaBrowserFragment story = new MelneLiaBrowserFragment();
            story.setArguments(getArguments());
            getChildFragmentManager().beginTransaction().add(android.R.id.content, story).commitNow();
        }
    }

    /** Back goes to the story's page first. */
    @Override
    public boolean onBackPress() {
        Fragment story = getChildFragmentManager().findFragmentById(android.R.id.content);
        return story instanceof MelneLiaBrowserFragment && ((MelneLiaBrowserFragment) story).onBackPress();
    }

    /** Names the book the carousel rests on (nothing when none). */
    public void updateContinueBook(BookInfo2 book) {
        continueBar.setText(book == null ? "" : book.getBookName());
    }
}
