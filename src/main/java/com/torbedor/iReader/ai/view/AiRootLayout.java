package com.torbedor.iReader.ai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * The root of the book-boy window over the reader (window_ai_book_boy_layout): its title bar with
 * the close button above the chat.
 */
public class AiRootLayout extends LinearLayout {

    public AiRootLayout(Context context) {
        super(context);
    }

    public AiRootLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AiRootLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
