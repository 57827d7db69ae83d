/*
 * Stand-in for the bookstore plugin's MyBooksFragment (see BookStoreFragment): a plain page showing its
 * title, key and id arguments.
 */
package com.torbedor.iReader.plugin.bookstore;

public class MyBooksFragment extends BookStoreFragment {
}
