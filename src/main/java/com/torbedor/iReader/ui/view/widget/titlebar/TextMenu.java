package com.torbedor.iReader.ui.view.widget.titlebar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * A title bar menu shown as text.
 */
public class TextMenu extends Menu {

    private CharSequence mText;
    private float mTextSize;
    private ColorStateList mTextColor;

    private TextMenu() {
    }

    @Override
    protected View onCreateView(Context context) {
        TextView textView = new TextView(context);
        textView.setText(mText);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine();
        if (mTextSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mTextSize);
        }
        if (mTextColor != null) {
            textView.setTextColor(mTextColor);
        }
        return textView;
    }

    public static class Builder {
        private final TextMenu mMenu = new TextMenu();

        public Builder setText(CharSequence text) {
            mMenu.mText = text;
            return this;
        }

        public Builder setPadding(int padding) {
            mMenu.mPadding = padding;
            return this;
        }

        /** Size in dip. */
        public Builder setTextSize(float size) {
            mMenu.mTextSize = size;
            return this;
        }

        public Builder setTextColor(ColorStateList color) {
            mMenu.mTextColor = color;
            return this;
        }

        public Builder setOnMenuClickListener(OnMenuClickListener listener) {
            mMenu.mOnMenuClickListener = listener;
            return this;
        }

        public TextMenu build() {
            return mMenu;
        }
    }
}
