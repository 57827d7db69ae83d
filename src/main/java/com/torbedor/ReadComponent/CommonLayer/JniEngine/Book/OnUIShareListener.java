package com.torbedor.ReadComponent.CommonLayer.JniEngine.Book;

/**
 * A book model that knows whether its book takes reader comments (book reviews).
 */
public interface OnUIShareListener {

    CommentConfig getCommentConfig();

    interface CommentConfig {
        boolean isCommentEnabled();
    }
}
