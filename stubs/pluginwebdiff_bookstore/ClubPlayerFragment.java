/*
 * Stand-in for the bookstore plugin's ClubPlayerFragment (see BookStoreFragment): a plain page showing its
 * title, key and id arguments.
 */
package pluginwebdiff_bookstore;

public class ClubPlayerFragment extends BookStoreFragment {
}
