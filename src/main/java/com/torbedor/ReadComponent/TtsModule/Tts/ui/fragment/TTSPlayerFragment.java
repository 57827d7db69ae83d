package com.torbedor.ReadComponent.TtsModule.Tts.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbedor.ReadComponent.CommonLayer.JniEngine.Book.BookModel;
import com.torbedor.ReadComponent.TtsModule.Tts.ui.view.BottomDialogView;
import com.torbedor.ReadComponent.TtsModule.Tts.ui.view.PlayerSelectTimingView;
import com.torbedor.ReadComponent.TtsModule.Tts.utils.TtsManager;
import com.torbedor.ReadComponent.TtsModule.Tts.utils.TtsPlayer;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.voice.media.SleepTimer;
import com.vellelor.xingmei.R;

import timer.TimerStore;

/**
 * The listening page over the reader: the book and chapter read aloud, previous / play-pause /
 * next, the sleep timer and exit. Closing the page leaves the book playing; exit stops it.
 */
public class TTSPlayerFragment extends BaseFragment implements TtsPlayer.Listener, SleepTimer.TimerCallback {

    private TextView chapterText;
    private TextView playText;
    private TextView timingText;
    private BottomDialogView timingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_tts_player, container, false);
        chapterText = root.findViewById(R.id.tts_chapter_name);
        playText = root.findViewById(R.id.tts_play);
        timingText = root.findViewById(R.id.tts_timing);
        BookModel book = TtsPlayer.getInstance().getBook();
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
        return root;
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
