package com.torbedor.ReadComponent.TtsModule.Tts.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.torbedor.ReadComponent.CommonLayer.Download.serializedEpub.bean.ReadOrder;
import com.torbedor.ReadComponent.CommonLayer.JniEngine.Book.BookModel;
import com.torbedor.ReadComponent.ReadModule.ui.BookBrowserFragment;
import com.torbedor.ReadComponent.ReadModule.ui.BookBrowserPresenter;
import com.torbedor.ReadComponent.TtsModule.Tts.NewTTSService;
import com.torbedor.ReadComponent.TtsModule.Tts.TtsCatalogLoader;
import com.torbedor.ReadComponent.TtsModule.Tts.TtsStatusListener;
import com.torbedor.ReadComponent.TtsModule.Tts.bean.TTSPosition;
import com.torbedor.ReadComponent.TtsModule.Tts.bean.TTSSaveBean;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.Plug.Tts.TTSStatus;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.JNI.parser.ChapterItem;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.service.AudioNotificationServiceBase;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.voice.media.AudioFocusManager;
import com.torbedor.iReader.voice.media.IFocusPlayer;
import com.torbedor.iReader.voice.media.SleepTimer;

import java.util.ArrayList;
import java.util.List;

/**
 * The listen-to-book (TTS) player: reads the open book aloud with the device's speech engine,
 * chapter after chapter from the reader's chapter, and keeps its notification (NewTTSService) up
 * to date. The notification's buttons and the sleep timer act on it, and its AudioFocusManager
 * pauses it for a phone call, an unplugged headset or a lost audio focus.
 */
public final class TtsPlayer implements IFocusPlayer {

    private static final TtsPlayer INSTANCE = new TtsPlayer();

    private volatile boolean playing;
    private volatile int bookId;
    private BookModel book;
    private TtsCatalogLoader catalogLoader;
    private TextToSpeech tts;
    private boolean ttsReady;
    private Listener listener;
    /** the reader showing the book read aloud (its page marks the span read) */
    private TtsStatusListener statusListener;
    /** the span being read: its paragraph, from its start to the next one's */
    private TTSPosition readInfo;
    /** holds the audio focus and the call and headset watch while a book is read aloud */
    private AudioFocusManager focus;
    /** how many paragraphs of the chapter are queued (the title counts as one) */
    private int chapterParts;
    private BroadcastReceiver receiver;
    private final SleepTimer.TimerCallback timerCallback = new SleepTimer.TimerCallback() {
        @Override
        public void clockTimer(long i) {
        }

        @Override
        public void clockTimerFinish() {
            pause();
        }
    };

    /**
     * Hears the chapter and the play state change.
     */
    public interface Listener {
        void onChapterChanged(int chapterIndex, String chapterName);

        void onPlayStateChanged(boolean playing);
    }

    private TtsPlayer() {
    }

    public static TtsPlayer getInstance() {
        return INSTANCE;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * @return the book being played, 0 when none
     */
    public int getBookId() {
        return playing ? bookId : 0;
    }

    /** the book listened to, or null when the player is stopped */
    public BookModel getBook() {
        return book;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public TtsStatusListener getStatusListener() {
        return statusListener;
    }

    public void setStatusListener(TtsStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    /** the span being read, null while none is */
    public TTSPosition getReadInfo() {
        return readInfo;
    }

    private void notifyStatus(TTSStatus status) {
        if (statusListener != null) {
            statusListener.onStatusChanged(status);
        }
    }

    /**
     * Starts reading the book aloud from its current chapter. An EBK3 or serialized EPUB book first
     * hands its catalog to the core; reading starts when the catalog is there.
     */
    public void start(Context context, BookModel book) {
        stop();
        final Context app = context.getApplicationContext();
        this.book = book;
        bookId = book.getBookId();
        playing = true;
        registerReceiver(app);
        focus = new AudioFocusManager(this);
        focus.requestFocus();
        SleepTimer.getInstance().addListener(timerCallback);
        save();
        showNotification(NewTTSService.ACTION_SHOW_NOTIFICATION);
        notifyStatus(TTSStatus.Play);
        if (listener != null) {
            listener.onPlayStateChanged(true);
        }
        catalogLoader = TtsCatalogLoader.create(book);
        if (catalogLoader == null || catalogLoader.loadCatalog(new CatalogReady(app))) {
            openEngine(app);
        }
    }

    /**
     * Opens the catalog once it has loaded later.
     */
    private class CatalogReady implements TtsCatalogLoader.CatalogListener {
        private final Context app;
        private final TtsCatalogLoader loader = catalogLoader;

        CatalogReady(Context app) {
            this.app = app;
        }

        @Override
        public void onSuccess(List<ChapterItem> list) {
            if (loader != catalogLoader) {
                return;
            }
            openEngine(app);
        }

        @Override
        public void onCatalogUpdate(List<ChapterItem> list) {
        }

        @Override
        public void onFail(int type, String msg) {
            if (loader != catalogLoader) {
                return;
            }
            LOG.e("tts catalog failed: " + msg);
            stop();
        }
    }

    private void openEngine(Context app) {
        if (book == null) {
            return;
        }
        if (tts != null) {
            tts.stop();
            tts.shutdown();
            tts = null;
        }
        ttsReady = false;
        final TextToSpeech[] engine = new TextToSpeech[1];
        tts = engine[0] = new TextToSpeech(app, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (tts != engine[0]) {
                    return;
                }
                if (status != TextToSpeech.SUCCESS) {
                    LOG.e("tts engine failed: " + status);
                    stop();
                    return;
                }
                ttsReady = true;
                if (playing) {
                    speakChapter();
                }
            }
        });
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(final String utteranceId) {
                APP.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        onUtteranceStart(utteranceId);
                    }
                });
            }

            @Override
            public void onDone(final String utteranceId) {
                APP.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        onUtteranceDone(utteranceId);
                    }
                });
            }

            @Override
            public void onError(final String utteranceId) {
                LOG.e("tts error at " + utteranceId);
                APP.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        onUtteranceDone(utteranceId);
                    }
                });
            }
        });
    }

    /**
     * Queues the current chapter paragraph by paragraph; the last one's id ends with "end". An
     * online book's chapter is spoken only where its read order lets the reader show its text; at
     * a chapter not bought (or with no order) the speech stops, and the reader shows its fee page.
     */
    private void speakChapter() {
        if (tts == null || !ttsReady || book == null) {
            return;
        }
        final int chapter = book.getCurrChapIndex();
        if (book.getBookId() <= 0) {
            speakChapter(chapter);
            return;
        }
        BookBrowserPresenter.requestReadOrder(String.valueOf(book.getBookId()), chapter, new BookBrowserPresenter.ReadOrderCallback() {
            @Override
            public void onReadOrder(final ReadOrder order) {
                APP.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!playing || book == null || book.getCurrChapIndex() != chapter) {
                            return;
                        }
                        if (order != null) {
                            order.isOpenTTS = true;
                        }
                        if (order != null && !BookBrowserFragment.showsFeePage(order)) {
                            speakChapter(chapter);
                        } else {
                            pause();
                        }
                    }
                });
            }
        });
    }

    private void speakChapter(int chapter) {
        List<String> parts = new ArrayList<>();
        parts.add(book.getCore().getChapterNameCur());
        for (String line : book.getCore().getChapterContent().split("\n")) {
            if (!TextUtils.isEmpty(line.trim())) {
                parts.add(line.trim());
            }
        }
        chapterParts = parts.size();
        for (int i = 0; i < parts.size(); i++) {
            String id = chapter + ":" + (i == parts.size() - 1 ? "end" : String.valueOf(i));
            tts.speak(parts.get(i), i == 0 ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD, null, id);
        }
        if (listener != null) {
            listener.onChapterChanged(chapter, book.getCore().getChapterNameCur());
        }
    }

    /**
     * A paragraph ("chapter:index" or "chapter:end" for the last) is being read: its span is
     * asked for on the reader's page.
     */
    private void onUtteranceStart(String utteranceId) {
        if (!playing || book == null || !utteranceId.startsWith(book.getCurrChapIndex() + ":")) {
            return;
        }
        int chapter = book.getCurrChapIndex();
        String part = utteranceId.substring(utteranceId.indexOf(':') + 1);
        int index = part.equals("end") ? chapterParts - 1 : Integer.parseInt(part);
        readInfo = new TTSPosition(core.createPosition(chapter, index, false), core.createPosition(chapter, index + 1, false));
        if (statusListener != null) {
            statusListener.onRequestChapter(readInfo.positionStart, readInfo.positionEnd, readInfo.positionStart);
        }
    }

    private void onUtteranceDone(String utteranceId) {
        if (!playing || book == null || !utteranceId.equals(book.getCurrChapIndex() + ":end")) {
            return;
        }
        if (!next()) {
            stop();
        }
    }

    /**
     * Goes on with the next chapter; false at the last one.
     */
    public boolean next() {
        return gotoChapter(book == null ? -1 : book.getCurrChapIndex() + 1);
    }

    public boolean previous() {
        return gotoChapter(book == null ? -1 : book.getCurrChapIndex() - 1);
    }

    private boolean gotoChapter(int index) {
        if (book == null || index < 0 || index >= book.getChapterList(false).size()) {
            return false;
        }
        book.getCore().onGotoChap(index);
        save();
        showNotification(NewTTSService.ACTION_UPDATE_NOTIFICATION);
        if (playing) {
            speakChapter();
        }
        // told even while the speech engine is not up yet (speakChapter then reads nothing)
        if (listener != null) {
            listener.onChapterChanged(index, book.getCore().getChapterNameCur());
        }
        return true;
    }

    public void pause() {
        if (!playing || book == null) {
            return;
        }
        playing = false;
        if (tts != null) {
            tts.stop();
        }
        SleepTimer.getInstance().pause();
        showNotification(NewTTSService.ACTION_UPDATE_NOTIFICATION);
        notifyStatus(TTSStatus.Pause);
        if (listener != null) {
            listener.onPlayStateChanged(false);
        }
    }

    /**
     * Reads the current chapter again from its start.
     */
    public void resume() {
        if (playing || book == null) {
            return;
        }
        playing = true;
        if (SleepTimer.getInstance().hasRemaining()) {
            SleepTimer.getInstance().start2();
        }
        speakChapter();
        showNotification(NewTTSService.ACTION_UPDATE_NOTIFICATION);
        notifyStatus(TTSStatus.Play);
        if (listener != null) {
            listener.onPlayStateChanged(true);
        }
    }

    /** Goes on reading (after a call or the audio focus came back). */
    @Override
    public void start() {
        resume();
    }

    @Override
    public void stop() {
        boolean wasOpen = book != null;
        playing = false;
        bookId = 0;
        if (tts != null) {
            tts.stop();
            tts.shutdown();
            tts = null;
        }
        ttsReady = false;
        if (receiver != null) {
            APP.getAppContext().unregisterReceiver(receiver);
            receiver = null;
        }
        if (focus != null) {
            focus.releaseFocus();
            focus.onDestroy();
            focus = null;
        }
        SleepTimer.getInstance().removeListener(timerCallback);
        SleepTimer.getInstance().reset();
        if (wasOpen) {
            showNotification(NewTTSService.ACTION_CLEAR_NOTIFICATION);
        }
        book = null;
        catalogLoader = null;
        readInfo = null;
        if (wasOpen) {
            notifyStatus(TTSStatus.Stop);
        }
        if (wasOpen && listener != null) {
            listener.onPlayStateChanged(false);
        }
    }

    /**
     * Keeps the book, chapter and file listened to (TtsManager.getSavedBean), for the shelf.
     */
    private void save() {
        TTSSaveBean bean = new TTSSaveBean();
        bean.setFilePath(book.getBookItem().mFile);
        bean.setBookID(book.getBookId());
        bean.setCurChapterIndex(book.getCurrChapIndex());
        bean.setCurChapterName(book.getCore().getChapterNameCur());
        SPHelperTemp.getInstance().setString(TtsManager.KEY_SAVED_BEAN, JSON.toJSONString(bean));
    }

    private void showNotification(String action) {
        Context app = APP.getAppContext();
        Intent intent = new Intent(app, NewTTSService.class).setAction(action);
        if (book != null) {
            intent.putExtra(AudioNotificationServiceBase.EXTRA_TITLE, book.getBookName());
            intent.putExtra(AudioNotificationServiceBase.EXTRA_TEXT, book.getCore().getChapterNameCur());
            intent.putExtra(AudioNotificationServiceBase.EXTRA_PLAYING, playing);
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !NewTTSService.ACTION_CLEAR_NOTIFICATION.equals(action)) {
                app.startForegroundService(intent);
            } else {
                app.startService(intent);
            }
        } catch (RuntimeException e) {
            LOG.e(e);
        }
    }

    /**
     * The notification's buttons: play toggles pause and resume.
     */
    private void registerReceiver(Context app) {
        // only read for the action names its notification sends
        final NewTTSService actions = new NewTTSService();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (actions.getPlayAction().equals(action)) {
                    if (playing) {
                        pause();
                    } else {
                        resume();
                    }
                } else if (actions.getNextAction().equals(action)) {
                    next();
                } else if (actions.getPreviousAction().equals(action)) {
                    previous();
                } else if (actions.getExitAction().equals(action)) {
                    stop();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(actions.getPlayAction());
        filter.addAction(actions.getNextAction());
        filter.addAction(actions.getPreviousAction());
        filter.addAction(actions.getExitAction());
        if (Build.VERSION.SDK_INT >= 33) {
            app.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            app.registerReceiver(receiver, filter);
        }
    }
}
