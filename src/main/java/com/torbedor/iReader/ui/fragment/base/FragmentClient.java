package com.torbedor.iReader.ui.fragment.base;

/**
 * The fragment that shows a channel's page; a channel keeps it while the page is up
 * (Channel.mFragmentClient).
 */
public interface FragmentClient {
}
