/*
 * Stand-in for the bookstore plugin's ClubDetailFragment (see BookStoreFragment): a plain page showing its
 * title, key and id arguments.
 */
package com.torbedor.iReader.plugin.bookstore;

public class ClubDetailFragment extends BookStoreFragment {
}
