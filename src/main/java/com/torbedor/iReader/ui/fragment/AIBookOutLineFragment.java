/*
 * Shows a book outline screen. The constructor attaches a presenter, and onCreateView builds the
 * title bar and header from the presenter's bookName and totalCount as they stand at that moment.
 * Later, showOutLine fills the outline view and wires each row's buttons. A read click opens
 * ActivityAIRead for that chapter. A download click goes through downloadChapter, which fetches
 * chapter data behind a progress dialog that can be cancelled and passes the response body to
 * PluginRely as a JavaScript command.
 */
package com.torbedor.iReader.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellelor.xingmei.R;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.bean.BookOutLineResBean;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.activity.ActivityAIRead;
import com.torbedor.iReader.ui.adapter.AIBookOutLineAdapter;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.presenter.AIBookOutLinePresenter;
import com.torbedor.iReader.ui.view.AIBookOutLineView;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;
import com.torbedor.net.AbstractHttpRequest;
import com.torbedor.net.CachedHttpRequest;
import com.torbedor.net.HttpEventListener;

import org.json.JSONObject;

public class AIBookOutLineFragment extends BaseFragment<AIBookOutLinePresenter> {

    private View rootView;
    private TitleBar titleBar;
    private TextView bookNameView;
    private TextView chapterNumView;
    private AIBookOutLineView outLineView;

    public AIBookOutLineFragment() {
        super();
        // Set in the constructor so mPresenter exists before onCreateView reads from it.
        setPresenter(new AIBookOutLinePresenter(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root's layout_* attributes from the XML are not applied.
        rootView = inflater.inflate(R.layout.fragment_ai_book_out_line, null);
        titleBar = rootView.findViewById(R.id.title_bar);
        outLineView = rootView.findViewById(R.id.ai_book_out_line_view);
        bookNameView = rootView.findViewById(R.id.tv_book_name);
        bookNameView.setText(mPresenter.bookName);
        chapterNumView = rootView.findViewById(R.id.tv_book_chapter_nums);
        // For example, a totalCount of 12 gives 共12章.
        chapterNumView.setText("共" + mPresenter.totalCount + "章");
        titleBar.setTitle("小阅大纲");
        titleBar.setNavigationIcon(R.drawable.icon_ai_back);
        titleBar.setImmersive(getIsImmersive());
        titleBar.setNavigationOnClickListener(view -> finish());
        return rootView;
    }

    public void showOutLine(BookOutLineResBean bean) {
        // If this is called before onCreateView has found the view, the data is dropped.
        if (outLineView != null) {
            outLineView.setData(bean);
            // Rows are looked up by position from the outline view at click time.
            outLineView.setOnItemClickListener(new AIBookOutLineAdapter.OnItemClickListener() {
                @Override
                public void onDownloadClick(int position) {
                    BookOutLineResBean.BaseOutLineBean bean = outLineView.getItem(position);
                    downloadChapter(bean);
                }

                @Override
                public void onReadClick(int position) {
                    BookOutLineResBean.BaseOutLineBean bean = outLineView.getItem(position);
                    ActivityAIRead.Companion.start(getContext(), bean.bookExtId, bean.chapterSeq, mPresenter.bookName, mPresenter.authorName, bean.encStr);
                }
            });
        }
    }

    private void downloadChapter(BookOutLineResBean.BaseOutLineBean bean) {
        // A missing row ends here quietly, before any request or dialog.
        if (bean == null) {
            return;
        }
        String encodeChapterId = bean.encStr;
        CachedHttpRequest request = new CachedHttpRequest();
        request.setListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(AbstractHttpRequest absHttpRequest, int event, Object param) {
                // Event 0 only hides the dialog, and events other than 0 and 5 are ignored.
                if (event == 0) {
                    PluginRely.hideProgressDialog();
                } else if (event == 5) {
                    // The cast sits outside the try. Inside it, a response without a string "body"
                    // makes getString throw, and the catch hides the dialog.
                    final String originJson = (String) param;
                    try {
                        JSONObject jsonObject = new JSONObject(originJson);
                        String body = jsonObject.getString("body");
                        LOG.D("hchy", "gotoDownloadChapter:" + body);
                        // Only chapter-outline rows get BeginContent, so a body of {"a":1} becomes
                        // an object with a and BeginContent set to the row's beginContent.
                        if (bean instanceof BookOutLineResBean.ChapterOutlineBean) {
                            BookOutLineResBean.ChapterOutlineBean chapterBean = (BookOutLineResBean.ChapterOutlineBean) bean;
                            JSONObject bodyObject = new JSONObject(body);
                            bodyObject.put("BeginContent", chapterBean.beginContent);
                            body = bodyObject.toString();
                        }
                        PluginRely.hideProgressDialog();
                        PluginRely.invokeJavascriptActionDoCommend(body);
                    } catch (Exception e) {
                        // On any JSON failure the dialog still closes, but no command is sent.
                        e.printStackTrace();
                        PluginRely.hideProgressDialog();
                    }

                }
            }
        });
        // For example, an encStr of abc gives
        // URL_READ_BOOK?dk=abc&pk=client_clgChap_order&pca=bkChapters.list, with encStr inserted
        // as is.
        String requestUrl = URL.URL_READ_BOOK + "?" + "dk=" + encodeChapterId + "&pk=client_clgChap_order&pca=bkChapters.list";
        requestUrl = URL.appendURLParamNoSign(requestUrl);
        request.fetch(requestUrl);
        // Shown after fetch starts, and cancelling the dialog cancels the same captured request.
        PluginRely.showProgressDialog("加载中...", new PluginRely.IPluginOnDialogEventListener() {
            @Override
            public void onCancel(Object dialog) {
                request.cancel();
            }
        });
    }
}
