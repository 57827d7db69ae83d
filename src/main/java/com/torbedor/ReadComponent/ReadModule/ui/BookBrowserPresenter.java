package com.torbedor.ReadComponent.ReadModule.ui;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.torbedor.ReadComponent.CommonLayer.Download.serializedEpub.bean.FeeButton;
import com.torbedor.ReadComponent.CommonLayer.Download.serializedEpub.bean.ReadOrder;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.vellelor.xingmei.R;
import com.torbedor.iReader.Platform.Collection.behavior.repair.CollectionRepair;
import com.torbedor.iReader.read.Config.ConfigChanger;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import app.promo.VoiceBookInfo;
import app.promo.VoucherUseApi;
import kd.VoucherManager;
import kotlin.Unit;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.net.AbstractHttpRequest;
import com.torbedor.net.HttpChannel;
import com.torbedor.net.HttpEventListener;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The reading screen's presenter: fetches a chapter's read order (what the fee server says about
 * it) and builds the fee page HTML from it.
 */
public class BookBrowserPresenter extends FragmentPresenter<BookBrowserFragment> {

    /** bookId + (chapter index + 1) -> the chapter's read order as the server answered it */
    public static final Map<String, ReadOrder> readOrderStorage = new ConcurrentHashMap<>();
    public static int rechargeActivityType = 1;
    public static int couponActivityType = 2;
    public static boolean needRefreshAfterRecharge;
    public static long rechargeRefreshDelay = 1000L;

    /** The fee pop-ups' activity types and refresh timing, for the Kotlin side. */
    public static final StaticAccess STATIC_ACCESS = new StaticAccess();

    public static final class StaticAccess {

        /** the activity whose claim answers with a command to run (recharge) */
        public int getCommandType() {
            return rechargeActivityType;
        }

        /** the activity whose claim is followed by fetching the chapter again (coupon) */
        public int getReceiveType() {
            return couponActivityType;
        }

        public long getPostDelay() {
            return rechargeRefreshDelay;
        }

        public void setNeedRefresh(boolean needRefresh) {
            needRefreshAfterRecharge = needRefresh;
        }
    }

    public interface ReadOrderCallback {
        void onReadOrder(ReadOrder order);
    }

    private final BookBrowserFragment view;

    public BookBrowserPresenter(BookBrowserFragment view) {
        super(view);
        this.view = view;
    }

    /** The related audio book of the open book (RelatedBookLoader), null until it loaded. */
    private VoiceBookInfo audioBean;

    public BookBrowserFragment getView() {
        return view;
    }

    public VoiceBookInfo getAudioBean() {
        return audioBean;
    }

    public void setAudioBean(VoiceBookInfo audioBean) {
        this.audioBean = audioBean;
    }

    /** Shows the related audio book on the reading screen (the fragment keeps it for its audio bar). */
    public void updateVoiceBook(VoiceBookInfo info) {
        if (view.getAdPageDrawer() != null) {
            view.getAdPageDrawer().bindAudioBean(info);
        }
    }

    public boolean isViewAttached() {
        return view.getActivity() != null && !view.getActivity().isFinishing();
    }

    /** The read-order route of the fee server, by book id (bid) and one-based chapter (cid). */
    public static String readOrderUrl(String bookId, int chapter) {
        return URL.URL_BASE_PHP + "/zybk/api/chapter/order?bid=" + bookId + "&cid=" + chapter;
    }

    /**
     * Asks the server for the read order of the chapter (zero-based index), keeps it in
     * readOrderStorage and hands it to the callback (null when it failed).
     */
    public static void requestReadOrder(final String bookId, final int chapIndex, final ReadOrderCallback callback) {
        HttpChannel channel = new HttpChannel();
        channel.setListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(AbstractHttpRequest sender, int event, Object data) {
                if (event == 0) {
                    callback.onReadOrder(null);
                } else if (event == 5) {
                    ReadOrder order = null;
                    try {
                        JSONObject json = new JSONObject((String) data);
                        JSONObject body = json.optJSONObject("body");
                        if (json.optInt("code", -1) == 0 && body != null) {
                            order = JSON.parseObject(body.toString(), ReadOrder.class);
                            // the fee page previews the chapter's beginning that the server sends
                            order.mPreReadValue = order.beginContent;
                            readOrderStorage.put(bookId + (chapIndex + 1), order);
                            requestVoucherUse(bookId, chapIndex + 1);
                        }
                    } catch (Exception e) {
                        LOG.e(e);
                    }
                    callback.onReadOrder(order);
                }
            }
        });
        channel.fetch(URL.appendURLParam(readOrderUrl(bookId, chapIndex + 1)));
    }

    /** Keeps whether the chapter's payment may use a voucher, under the key of its stored order. */
    private static void requestVoucherUse(String bookId, final int chapter) {
        new VoucherUseApi().fetchVoucherUseInfo(bookId, String.valueOf(chapter), (supportsVoucher, vipFree) -> {
            VoucherManager.chapterPayStates.put(chapter,
                    supportsVoucher ? VoucherManager.PayState.SupportVoucher : VoucherManager.PayState.NotSupportVoucher);
            return Unit.INSTANCE;
        });
    }

    /**
     * Fills the fee page template: "fee_price" with the chapter's price, "fee_buttons" with the
     * order's fee buttons as links (href = the button's type@@url), "fee_auto_buy" with the auto-buy switch.
     */
    public String buildFeeHtml(String template, ReadOrder order, boolean isVLayout, boolean isContinue, int pendingIndex,
                               boolean showFreeTips, int bookId) {
        if (template == null) {
            return null;
        }
        String price = order == null || order.chargingInfo == null ? "" : String.valueOf(order.chargingInfo.price);
        StringBuilder buttons = new StringBuilder();
        if (order != null && order.mFeePreInfo != null && order.mFeePreInfo.mFeeButtons != null) {
            for (FeeButton button : order.mFeePreInfo.mFeeButtons) {
                buttons.append("<a href=\"").append(button.mType).append("@@").append(button.mUrl).append("\">")
                        .append(button.mName).append("</a>");
            }
        }
        // the auto-buy switch: its link names the state shown ("on" turns it off)
        String autoBuy = "";
        if (order != null && order.mFeePreInfo != null) {
            boolean on = order.mFeePreInfo.mAutoBuySwitch;
            autoBuy = "<a href=\"auto_buy_check_" + (on ? "on" : "off") + "\">" + (on ? "\u2611 " : "\u2610 ")
                    + APP.getString(R.string.read_fee_auto_buy) + "</a>";
        }
        return template.replace("fee_price", price).replace("fee_buttons", buttons.toString()).replace("fee_auto_buy", autoBuy);
    }

    /** The preview text fitted on the fee page, as a paragraph. */
    public String buildPreviewContent(String content, boolean withTitle) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        return "<p class=\"text-content\">" + content + "</p>";
    }

    /**
     * After a reward video: forgets the chapter's stored order, so the reload asks the server again.
     */
    public void unlockChapterByVideo(int chapIndex) {
        readOrderStorage.remove(view.getBookIdString() + (chapIndex + 1));
    }
    private final ConfigChanger mConfigChanger = new ConfigChanger();

    public ConfigChanger getConfigChanger() {
        return mConfigChanger;
    }

    /** The audio bar of the book's audio edition was shown. */
    public void reportExposeClick(String bookId, String bookName, String audioBookId) {
        CollectionRepair.reportExpose(bookId, bookName, "listen_book_" + audioBookId);
    }

    /** The audio bar (at the place given) was tapped to listen to the audio edition. */
    public void reportListenBookClick(String bookId, String bookName, String audioBookId, String audioBookName, String place) {
        CollectionRepair.reportClick(bookId, audioBookName, "listen_book_" + place + "_" + audioBookId);
    }
}
