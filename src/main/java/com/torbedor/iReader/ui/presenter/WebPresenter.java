package com.torbedor.iReader.ui.presenter;

import com.torbedor.iReader.online.ui.CustomWebView;
import com.torbedor.iReader.online.ui.OnWebViewEventListener;
import com.torbedor.iReader.ui.fragment.WebFragment;

/**
 * Drives a WebFragment from its web view's events: the progress bar follows EVENT_PROGRESS and goes
 * away when a page finishes, and the title bar shows the page title.
 */
public class WebPresenter extends FragmentPresenter<WebFragment> {

    private final OnWebViewEventListener webViewEventListener = new OnWebViewEventListener() {
        @Override
        public void onWebViewEvent(CustomWebView view, int event, Object param) {
            WebFragment fragment = getView();
            if (fragment == null) {
                return;
            }
            switch (event) {
                case CustomWebView.EVENT_PAGE_STARTED:
                    fragment.setProgress(0);
                    break;
                case CustomWebView.EVENT_PROGRESS:
                    fragment.setProgress((Integer) param);
                    break;
                case CustomWebView.EVENT_PAGE_FINISHED:
                    fragment.setProgress(100);
                    break;
                case CustomWebView.EVENT_TITLE:
                    fragment.setTitle((String) param);
                    break;
                default:
                    break;
            }
        }
    };

    public WebPresenter(WebFragment view) {
        super(view);
    }

    public OnWebViewEventListener getWebViewEventListener() {
        return webViewEventListener;
    }

    /**
     * Takes the progress bar off the page for hosts that show their own loading state.
     */
    public void removeProgressBar() {
        if (getView() != null) {
            getView().removeProgressBar();
        }
    }
}
