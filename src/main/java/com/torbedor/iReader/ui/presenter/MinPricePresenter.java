package com.torbedor.iReader.ui.presenter;

/**
 * The presenter that asks for the bookstore channel's minimum price
 * (FloatMessageFetcher.loadMinPrice answers on the UI thread only while it is non-null).
 */
public class MinPricePresenter {
}
