/*
 * Stand-in for the bookstore plugin's ClubPlayerFragment (see BookStoreFragment): a plain page showing its
 * title, key and id arguments.
 */
package com.torbedor.iReader.plugin.bookstore;

public class ClubPlayerFragment extends BookStoreFragment {
}
