package com.torbedor.iReader.ui.view;

/**
 * The view side of a presenter pair; the presenter hands itself over when it is created.
 */
public interface BaseView<P> {
    void setPresenter(P presenter);
}
