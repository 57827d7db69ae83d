/*
 * Singleton sleep timer that counts down in one-second ticks and notifies registered TimerCallback
 * listeners on each tick and when it finishes. startTimer begins a fresh countdown and records its
 * total. pause cancels the CountDownTimer but keeps remainingMillis, which start2 later resumes
 * from. reset clears both counts and timer.TimerStore. Every start cancels any existing countdown
 * first, so at most one runs at a time. A target chapter ID can also be stored and checked with
 * isTargetChapter.
 */
package com.torbedor.iReader.voice.media;

import android.os.CountDownTimer;

import java.util.ArrayList;
import java.util.List;

public class SleepTimer {

    public boolean enabled;
    private long totalMillis;
    //章节和关闭时间的关联
    private long targetChapterId;
    private long remainingMillis;
    private CountDownTimer countDownTimer;
    private boolean running;
    /**
     * Iterated by index on every tick and on finish; each listener is called as many times as it
     * was added.
     */
    private List<TimerCallback> listeners = new ArrayList<TimerCallback>();

    private SleepTimer()
    {
    }

    private static SleepTimer sInstance = new SleepTimer();

    public static SleepTimer getInstance()
    {
        return sInstance;
    }


    /**
     * A value of zero or less cancels any countdown and sets the counts to that value but starts
     * nothing. For example, startTimer(90000) ticks down from 90000 about once a second, then
     * onFinish zeroes both counts.
     */
    public void startTimer(long timer){
        if(countDownTimer != null)
        {
            countDownTimer.cancel();
        }
        running = true;
        totalMillis = timer;
        this.remainingMillis = timer;
        if (remainingMillis > 0)
        {
            countDownTimer = new CountDownTimer(remainingMillis, 1000){
                @Override
                public void onFinish() {
                    running = false;
                    remainingMillis = 0;
                    totalMillis = 0;
                    for(int i = 0; i < listeners.size(); i++)
                    {
                        listeners.get(i).clockTimerFinish();
                    }
                }

                @Override
                public void onTick(long i) {
                    remainingMillis = i;
                    for(int k = 0; k < listeners.size(); k++)
                    {
                        listeners.get(k).clockTimer(i);
                    }
                }
            };
            countDownTimer.start();
        }
    }
    /**
     * Unlike startTimer, this resumes from remainingMillis and leaves totalMillis as it was, so
     * the remaining-to-total ratio carries on. Its onFinish clears the remaining time but not the
     * total.
     */
    public void start2() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        running = true;
        //取上次保存的剩余时间
        if (remainingMillis > 0) {
            countDownTimer = new CountDownTimer(remainingMillis, 1000) {
                @Override
                public void onFinish() {
                    running = false;
                    remainingMillis = 0;
                    for (int i = 0; i < listeners.size(); i++) {
                        listeners.get(i).clockTimerFinish();
                    }
                }

                @Override
                public void onTick(long i) {
                    remainingMillis = i;
                    for (int k = 0; k < listeners.size(); k++) {
                        listeners.get(k).clockTimer(i);
                    }
                }
            };
            countDownTimer.start();
        }
    }


    public long getTotalMillis() {
        return totalMillis;
    }

    public long getRemainingMillis() {
        return remainingMillis;
    }

    public boolean isTargetChapter(long chapterId) {
        // A stored 0 means no target, so chapter ID 0 never matches.
        return targetChapterId != 0 && targetChapterId == chapterId;
    }

    public boolean hasRemaining() {
        return remainingMillis > 0;
    }

    /**
     * 定时器暂停
     */
    public void pause()
    {
        // remainingMillis still holds the value from the last tick and becomes the resume point.
        // Up to a second of time elapsed since that tick is counted again on resume.
        running = false;
        if(countDownTimer != null)
        {
            countDownTimer.cancel();
        }
    }

    public void reset()
    {
        running = false;
        remainingMillis = 0;
        totalMillis = 0;
        timer.TimerStore.clear();
        if(countDownTimer != null)
        {
            countDownTimer.cancel();
        }
    }

    public void addListener(TimerCallback l)
    {
        if(l != null)
        {
            // Duplicates are allowed, so adding the same callback twice delivers every tick twice.
            listeners.add(l);
        }
    }

    public void removeListener(TimerCallback l)
    {
        if(l != null)
        {
            // List.remove drops only the first matching entry, so a callback added twice needs two
            // removals.
            listeners.remove(l);
        }
    }

    public void setTargetChapter(long targetChapterId) {
        this.targetChapterId = targetChapterId;
    }

    /**
     * Sets both counts to the same value without starting a countdown; a later start2 resumes from
     * it.
     */
    public void setRemainingMillis(long timer)
    {
        this.remainingMillis = timer;
        //顺便保存总时间
        totalMillis = timer;
    }

    public interface TimerCallback
    {
        void clockTimer(long i);
        void clockTimerFinish();
    }
}
