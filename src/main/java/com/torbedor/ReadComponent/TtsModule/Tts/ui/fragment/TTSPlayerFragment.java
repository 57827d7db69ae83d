package com.torbedor.ReadComponent.TtsModule.Tts.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.ReadComponent.CommonLayer.JniEngine.Book.BookModel;
import com.torbedor.ReadComponent.TtsModule.Tts.PlayerPresenter;
import com.torbedor.ReadComponent.TtsModule.Tts.bean.HolderBean;
import com.torbedor.ReadComponent.TtsModule.Tts.bean.TTSPlayPage;
import com.torbedor.ReadComponent.TtsModule.Tts.holder.BaseHolder;
import com.torbedor.ReadComponent.TtsModule.Tts.holder.PlayerRecommendHolder;
import com.torbedor.ReadComponent.TtsModule.Tts.ui.view.BottomDialogView;
import com.torbedor.ReadComponent.TtsModule.Tts.ui.view.PlayerSelectTimingView;
import com.torbedor.ReadComponent.TtsModule.Tts.utils.TtsManager;
import com.torbedor.ReadComponent.TtsModule.Tts.utils.TtsPlayer;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.voice.media.SleepTimer;
import com.vellelor.xingmei.R;

import java.util.ArrayList;
import java.util.List;

import app.promo.ChapterLoader;
import app.promo.VipBookStatus;
import timer.TimerStore;

/**
 * The listening page over the reader: the book and chapter read aloud, previous / play-pause /
 * next, the sleep timer and exit. Closing the page leaves the book playing; exit stops it.
 * An online book is read aloud once the server's VIP state of the book allows it: a super-VIP
 * book only for a super-VIP user (otherwise the buy-VIP alert shows); a member whose membership
 * ends within three days is asked to renew.
 */
public class TTSPlayerFragment extends BaseFragment<PlayerPresenter> implements TtsPlayer.Listener, SleepTimer.TimerCallback {

    /** VIP kinds, as bits: member and super member */
    public static final int VIP = 1;
    public static final int SUPER_VIP = 2;
    private static final long RENEW_BEFORE_MILLIS = 3L * 24 * 60 * 60 * 1000;
    private static final int REQUEST_VIP = 12298;

    private BookModel book;
    private final List<HolderBean> rows = new ArrayList<>();
    private final RecyclerView.Adapter<BaseHolder> rowAdapter = new RecyclerView.Adapter<BaseHolder>() {
        @Override
        public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PlayerRecommendHolder(parent.getContext(), mPresenter);
        }

        @Override
        public void onBindViewHolder(BaseHolder holder, int position) {
            holder.bind(rows.get(position), position);
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    };
    private TextView chapterText;
    private TextView playText;
    private TextView timingText;
    private BottomDialogView timingDialog;

    /** the book to read aloud, set before the page is started */
    public void setBook(BookModel book) {
        this.book = book;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_tts_player, container, false);
        chapterText = root.findViewById(R.id.tts_chapter_name);
        playText = root.findViewById(R.id.tts_play);
        timingText = root.findViewById(R.id.tts_timing);
        if (book == null) {
            book = TtsPlayer.getInstance().getBook();
        }
        ((TextView) root.findViewById(R.id.tts_book_name)).setText(book == null ? "" : book.getBookName());
        if (book != null) {
            chapterText.setText(book.getCore().getChapterNameCur());
        }
        onPlayStateChanged(TtsPlayer.getInstance().isPlaying());
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TtsPlayer player = TtsPlayer.getInstance();
                int id = v.getId();
                if (id == R.id.tts_play) {
                    if (player.isPlaying()) {
                        player.pause();
                    } else {
                        player.resume();
                    }
                } else if (id == R.id.tts_next) {
                    player.next();
                } else if (id == R.id.tts_previous) {
                    player.previous();
                } else if (id == R.id.tts_timing) {
                    showTimingDialog();
                } else if (id == R.id.tts_exit) {
                    TtsManager.stop();
                    close();
                } else if (id == R.id.tts_close) {
                    close();
                }
            }
        };
        for (int id : new int[] {R.id.tts_play, R.id.tts_next, R.id.tts_previous, R.id.tts_timing, R.id.tts_exit, R.id.tts_close}) {
            root.findViewById(id).setOnClickListener(click);
        }
        TtsPlayer.getInstance().setListener(this);
        SleepTimer.getInstance().addListener(this);
        RecyclerView rowList = root.findViewById(R.id.tts_rows);
        rowList.setLayoutManager(new LinearLayoutManager(root.getContext()));
        rowList.setAdapter(rowAdapter);
        new PlayerPresenter(this);
        if (book != null && book.getBookId() > 0) {
            mPresenter.loadPlayPage(String.valueOf(book.getBookId()));
        }
        if (book != null && book != TtsPlayer.getInstance().getBook()) {
            if (book.getBookId() > 0) {
                checkVipState();
            } else {
                TtsPlayer.getInstance().start(getActivity(), book);
            }
        }
        return root;
    }

    /**
     * Shows the page's recommendation rows under the player.
     */
    public void showPlayPage(TTSPlayPage page) {
        rows.clear();
        for (TTSPlayPage.RecommendBean row : new TTSPlayPage.RecommendBean[] {page.bookTypeRecommend, page.recommendBook}) {
            if (row != null) {
                rows.add(row);
            }
        }
        rowAdapter.notifyDataSetChanged();
    }

    private void checkVipState() {
        new ChapterLoader(new ChapterLoader.ChapterCallback() {
            @Override
            public void onLoaded(VipBookStatus status) {
                if (getActivity() == null) {
                    return;
                }
                if (status == null) {
                    onLoadFail();
                    return;
                }
                onVipState(status);
            }

            @Override
            public void onLoadFail() {
                APP.showToast(R.string.tts_vip_state_fail);
            }
        }).requestChapter(String.valueOf(book.getBookId()), String.valueOf(book.getCurrChapIndex() + 1));
    }

    private void onVipState(VipBookStatus status) {
        boolean superBook = status.svip != null && status.svip.vipBook == 1;
        int mask = (status.vipBook == 1 ? VIP : 0) | (superBook ? SUPER_VIP : 0);
        int held = (status.vipUser == 1 ? VIP : 0) | (status.svip != null && status.svip.vipUser == 1 ? SUPER_VIP : 0);
        if (superBook && (held & SUPER_VIP) == 0) {
            getHandler().post(new VipBuyAlertRunnable(this, mask, ~held));
            return;
        }
        TtsPlayer.getInstance().start(getActivity(), book);
        long endsAt = status.vipExpireTime * 1000;
        if ((mask & held) != 0 && endsAt > System.currentTimeMillis()
                && endsAt - System.currentTimeMillis() < RENEW_BEFORE_MILLIS) {
            getHandler().post(new VipContinueBuyRunnable(this, status.vipExpireTime, mask, held));
        }
    }

    /**
     * Opens the page that sells the VIP kinds given (bits VIP, SUPER_VIP); the server decides.
     */
    public void buyVip(int kinds) {
        String url = URL.getVipUrl("TTS", "&logOrderOrigin=vip_tts_" + kinds);
        PluginRely.startActivityOrFragmentForResult(getActivity(), URL.appendURLParam(url), null, REQUEST_VIP, true);
    }

    private void showTimingDialog() {
        ViewGroup root = (ViewGroup) getView();
        if (root == null) {
            return;
        }
        if (timingDialog == null) {
            timingDialog = new BottomDialogView(root.getContext());
            root.addView(timingDialog);
        }
        PlayerSelectTimingView timing = new PlayerSelectTimingView(root.getContext());
        timing.setSelectedIndex(TimerStore.get());
        timing.setOnTimingSelectListener(new PlayerSelectTimingView.OnTimingSelectListener() {
            @Override
            public void onTimingSelected(int position, long duration) {
                if (duration <= 0) {
                    SleepTimer.getInstance().reset();
                    timingText.setText(R.string.timing);
                } else {
                    SleepTimer.getInstance().startTimer(duration * 60 * 1000);
                    TimerStore.save(position);
                    clockTimer(duration * 60 * 1000);
                }
                timingDialog.dismiss();
            }
        });
        timingDialog.setContentView(timing, ViewGroup.LayoutParams.WRAP_CONTENT);
        timingDialog.show();
    }

    private void close() {
        if (getCoverFragmentManager() != null) {
            getCoverFragmentManager().finishFragment(this);
        }
    }

    @Override
    public boolean onBackPress() {
        close();
        return true;
    }

    @Override
    public void onChapterChanged(int chapterIndex, String chapterName) {
        chapterText.setText(chapterName);
    }

    @Override
    public void onPlayStateChanged(boolean playing) {
        playText.setText(playing ? R.string.tts_pause : R.string.tts_play);
    }

    @Override
    public void clockTimer(long left) {
        timingText.setText(getString(R.string.tts_timing_left, TtsManager.formatTime(left)));
    }

    @Override
    public void clockTimerFinish() {
        timingText.setText(R.string.timing);
    }

    @Override
    public void onDestroyView() {
        TtsPlayer.getInstance().setListener(null);
        SleepTimer.getInstance().removeListener(this);
        super.onDestroyView();
    }
}
